/*
 * Runs an execution for the flow and returns its result.
 */
package com.quavifen.flow.execution;

import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.message.MessageContext;

/**
 * Runs an execution for the flow.
 */
public interface ExecutionStrategy {

    ExecutionResult execute(Execution execution, MessageContext messageContext, ExecutionContext executionContext);
}
