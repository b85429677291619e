package com.quavifen.flow.evaluation;

import com.quavifen.expressions.LogicExpression;
import com.quavifen.flow.FlowState;
import com.quavifen.flow.MessageFlowImpl;

/**
 * Walks a flow through the trees of its root context.
 */
public class FlowEvaluator {
    private final RootContext rootContext;

    public FlowEvaluator(RootContext rootContext) {
        this.rootContext = rootContext;
    }

    public RootContext getRootContext() {
        return rootContext;
    }

    /**
     * Puts the flow at the start of the given state's tree; a state without a tree has nothing to evaluate.
     */
    public void setState(MessageFlowImpl flow, FlowState state) {
        flow.setFlowContext(new FlowContext(state, rootContext.getTree(state)));
    }

    /**
     * Puts the flow at the start of the given tree, in its state.
     */
    public void goTo(MessageFlowImpl flow, Tree tree) {
        flow.setFlowContext(new FlowContext(tree.getState(), tree));
    }

    /**
     * Goes on from the flow's next step, and gives the value of the first step whose condition
     * holds or that has none.
     *
     * @return the step's value, null once the tree is done
     */
    public Object evaluate(MessageFlowImpl flow) {
        FlowContext flowContext = flow.getFlowContext();
        Tree tree = flowContext.tree;
        while (tree != null && flowContext.next < tree.values.size()) {
            LogicExpression condition = tree.conditions.get(flowContext.next);
            Object value = tree.values.get(flowContext.next++);
            boolean result = condition == null || condition.evaluate(flow.getContext());
            if (flowContext.listener != null) {
                flowContext.listener.onEvaluate(condition, result, value);
            }
            if (result) {
                return value;
            }
        }
        return null;
    }
}
