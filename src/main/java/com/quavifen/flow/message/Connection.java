package com.quavifen.flow.message;

import java.util.concurrent.Executor;

/**
 * A client or target connection of the transport.
 */
public interface Connection {

    /**
     * @return the connection's I/O thread, on which its flow runs
     */
    Executor getExecutor();

    TransportMessageFactory getMessageFactory();

    /**
     * @return the connection's value read as <code>client.&lt;name&gt;</code>
     */
    Object getValue(String name);
}
