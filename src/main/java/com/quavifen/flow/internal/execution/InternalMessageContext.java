/*
 * Exposes a message context's client and target connections and internal execution context to
 * engine code.
 */
package com.quavifen.flow.internal.execution;

import com.quavifen.flow.message.Connection;

public interface InternalMessageContext {

    Connection getClientConnection();

    Connection getTargetConnection();

    InternalExecutionContext getExecutionContext();
}
