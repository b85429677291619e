package com.quavifen.flow.execution.util;

import com.quavifen.flow.evaluation.Tree;

/**
 * A step that moves the flow to the start of another tree.
 */
public class Goto {
    private final Tree destinationTree;

    public Goto(Tree destinationTree) {
        this.destinationTree = destinationTree;
    }

    public Tree getDestinationTree() {
        return destinationTree;
    }
}
