package com.quavifen.flow;

import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.message.MessageContext;

/**
 * The flow of one API call through its states.
 */
public interface MessageFlow {

    MessageContext getContext();

    ExecutionContext getExecutionContext();
}
