package com.quavifen.flow.evaluation;

import com.quavifen.flow.FlowState;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the tree that each state of a flow starts with.
 */
public class RootContext {
    private final Map<FlowState, Tree> trees = new EnumMap<FlowState, Tree>(FlowState.class);

    public void addTree(Tree tree) {
        trees.put(tree.getState(), tree);
    }

    public Tree getTree(FlowState state) {
        return trees.get(state);
    }
}
