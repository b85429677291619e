/*
 * Adapts a transport message to the Message variable names. The name content maps to the transport
 * content, and header.<name> maps to the named transport header. Any other name reads as null and
 * is not set or removed, which the boolean results report as false.
 */
package com.quavifen.flow.message;

/**
 * Message whose content and headers are kept in its transport message.
 */
public class MessageImpl implements Message {
    private static final String CONTENT = "content";
    private static final String HEADER_PREFIX = "header.";

    private final TransportMessage transportMessage;

    public MessageImpl(TransportMessage transportMessage) {
        this.transportMessage = transportMessage;
    }

    @Override
    public void setContent(Object content) {
        transportMessage.setContent(content);
    }

    @Override
    public void setHeader(String name, String value) {
        transportMessage.setHeader(name, value);
    }

    @Override
    public Object getVariable(String name) {
        if (CONTENT.equals(name)) {
            return transportMessage.getContent();
        } else if (name.startsWith(HEADER_PREFIX)) {
            // The prefix is cut off, so the variable header.Accept asks the transport for the
            // header Accept.
            return transportMessage.getHeader(name.substring(HEADER_PREFIX.length()));
        }
        return null;
    }

    @Override
    public boolean setVariable(String name, Object value) {
        if (CONTENT.equals(name)) {
            setContent(value);
            return true;
        } else if (name.startsWith(HEADER_PREFIX)) {
            // Headers hold strings, so the value goes through String.valueOf, and a null value is
            // stored as the text null rather than removing the header.
            setHeader(name.substring(HEADER_PREFIX.length()), String.valueOf(value));
            return true;
        }
        return false;
    }

    @Override
    public boolean removeVariable(String name) {
        if (CONTENT.equals(name)) {
            // Presence is read before clearing, because afterwards the content is null whatever it
            // was; removing content means setting it to null.
            boolean present = transportMessage.getContent() != null;
            setContent(null);
            return present;
        } else if (name.startsWith(HEADER_PREFIX)) {
            // Relies on removeHeader returning null when the transport had no such header.
            return transportMessage.removeHeader(name.substring(HEADER_PREFIX.length())) != null;
        }
        return false;
    }
}
