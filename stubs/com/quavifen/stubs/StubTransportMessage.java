/*
 * Stand-in for the gateway's HTTP transport (not rebuilt here): an in-memory wire message, for
 * the tests and the example.
 */
package com.quavifen.stubs;

import com.quavifen.flow.message.TransportMessage;

import java.util.Map;
import java.util.TreeMap;

/**
 * A transport message keeping its content and its headers, whose names are case-insensitive.
 */
public class StubTransportMessage implements TransportMessage {
    private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private Object content;

    @Override
    public Object getContent() {
        return content;
    }

    @Override
    public void setContent(Object content) {
        this.content = content;
    }

    @Override
    public String getHeader(String name) {
        return headers.get(name);
    }

    @Override
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public String removeHeader(String name) {
        return headers.remove(name);
    }
}
