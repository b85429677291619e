/*
 * Stand-in for the gateway's HTTP transport (not rebuilt here): an in-memory client or target
 * connection, for the tests and the example.
 */
package com.quavifen.stubs;

import com.quavifen.flow.message.Connection;
import com.quavifen.flow.message.TransportMessageFactory;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A connection whose executor is one daemon thread, standing for its I/O thread, and whose
 * values are given when it is made.
 */
public class StubConnection implements Connection {
    private final Map<String, Object> values;
    private final TransportMessageFactory messageFactory = new StubTransportMessageFactory();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "stub-io-" + System.identityHashCode(StubConnection.this));
            thread.setDaemon(true);
            return thread;
        }
    });

    public StubConnection(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public TransportMessageFactory getMessageFactory() {
        return messageFactory;
    }

    @Override
    public Object getValue(String name) {
        return values.get(name);
    }
}
