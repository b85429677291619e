package com.quavifen.flow.message;

/**
 * Makes the transport's messages for a connection.
 */
public interface TransportMessageFactory {

    TransportMessage createResponse(MessageContext context);

    /**
     * Gives the context an error message for its current fault.
     */
    void populateErrorMessage(MessageContext context);
}
