/*
 * Stand-in for the gateway's HTTP transport (not rebuilt here): the message factory of a stub
 * connection, for the tests and the example.
 */
package com.quavifen.stubs;

import com.quavifen.flow.Fault;
import com.quavifen.flow.message.Message;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.flow.message.TransportMessage;
import com.quavifen.flow.message.TransportMessageFactory;

/**
 * Makes empty responses, and error messages whose content is the current fault's exception message.
 */
public class StubTransportMessageFactory implements TransportMessageFactory {

    @Override
    public TransportMessage createResponse(MessageContext context) {
        return new StubTransportMessage();
    }

    @Override
    public void populateErrorMessage(MessageContext context) {
        if (context.getErrorMessage() == null) {
            Fault fault = context.getFlowInfo("fault");
            Message errorMessage = context.createMessage(new StubTransportMessage());
            errorMessage.setContent(fault.getException().getMessage());
            context.setErrorMessage(errorMessage);
        }
    }
}
