package com.quavifen.flow.evaluation;

import com.quavifen.expressions.Expression;
import com.quavifen.flow.FlowState;

/**
 * A flow's place in a tree: its state, its tree and the next step.
 */
public class FlowContext {

    /**
     * Told of each step the evaluator looks at.
     */
    public interface Listener {
        void onEvaluate(Expression expression, boolean expressionResult, Object value);
    }

    private final FlowState state;
    final Tree tree;
    int next;
    Listener listener;

    FlowContext(FlowState state, Tree tree) {
        this.state = state;
        this.tree = tree;
    }

    public FlowState getState() {
        return state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
