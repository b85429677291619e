package com.quavifen.flow.message;

/**
 * A message as the transport carries it: content and headers.
 */
public interface TransportMessage {

    Object getContent();

    void setContent(Object content);

    String getHeader(String name);

    void setHeader(String name, String value);

    /**
     * @return the removed value, null when there was none
     */
    String removeHeader(String name);
}
