/*
 * Runs the execution on the calling thread and returns its result as it is.
 */
package com.quavifen.flow.execution;

import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.message.MessageContext;

/**
 * Runs the execution on the calling thread.
 */
public enum SyncExecutionStrategy implements ExecutionStrategy {
    INSTANCE;

    @Override
    public ExecutionResult execute(Execution execution, MessageContext messageContext, ExecutionContext executionContext) {
        ExecutionResult result = execution.execute(messageContext, executionContext);
        // A failed result is passed to setError before it is returned; a successful one goes back
        // untouched.
        if (!result.isSuccess()) {
            executionContext.setError(result);
        }
        return result;
    }
}
