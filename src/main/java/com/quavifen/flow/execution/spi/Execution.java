package com.quavifen.flow.execution.spi;

import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.message.MessageContext;

/**
 * A step of a flow's work, such as a policy, handed in by the embedding program.
 */
public interface Execution {

    ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext);
}
