package com.quavifen.flow.execution;

/**
 * What the flow does after an execution.
 */
public enum Action {
    CONTINUE, PAUSE
}
