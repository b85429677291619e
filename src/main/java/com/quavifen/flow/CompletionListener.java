package com.quavifen.flow;

import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.message.MessageContext;

/**
 * Told when a message flow reaches the END state.
 */
public interface CompletionListener {

    void onFinish(MessageContext messageContext, ExecutionContext executionContext);
}
