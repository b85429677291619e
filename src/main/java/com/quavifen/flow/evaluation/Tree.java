package com.quavifen.flow.evaluation;

import com.quavifen.expressions.LogicExpression;
import com.quavifen.flow.FlowState;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of one state of a flow, in order. Each step has an optional condition and a value:
 * an Execution, a FlowInfo, a FlowInfoSet or a Goto.
 */
public class Tree {
    private final FlowState state;
    private final String name;
    final List<LogicExpression> conditions = new ArrayList<LogicExpression>();
    final List<Object> values = new ArrayList<Object>();

    public Tree(FlowState state, String name) {
        this.state = state;
        this.name = name;
    }

    /**
     * Adds a step.
     *
     * @param condition the condition under which the step is taken, null for none
     * @param value the step's value
     * @return this tree
     */
    public Tree add(LogicExpression condition, Object value) {
        conditions.add(condition);
        values.add(value);
        return this;
    }

    public FlowState getState() {
        return state;
    }

    public String getName() {
        return name;
    }
}
