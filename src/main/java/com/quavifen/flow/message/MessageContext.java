package com.quavifen.flow.message;

import com.quavifen.expressions.DataProvider;
import com.quavifen.flow.FlowInfo;

/**
 * The variables and messages of one API call, and the DataProvider that conditions read.
 */
public interface MessageContext extends DataProvider {

    /**
     * The place of a message in the flow.
     */
    enum FlowContext {
        PROXY_REQUEST, TARGET_REQUEST, TARGET_RESPONSE, PROXY_RESPONSE
    }

    Message getMessage(FlowContext flowContext);

    void setMessage(FlowContext flowContext, Message message);

    Message getRequestMessage();

    void setRequestMessage(Message request);

    Message getResponseMessage();

    void setResponseMessage(Message responseMessage);

    /**
     * @return the error message if any, else the response once there is one, else the request
     */
    Message getMessage();

    Message getErrorMessage();

    void setErrorMessage(Message errorMessage);

    void setClientConnection(Connection connection);

    void setTargetConnection(Connection connection);

    Message createResponseMessage();

    Message createMessage(TransportMessage transportMessage);

    <T extends FlowInfo> T getFlowInfo(String name);

    boolean addFlowInfo(FlowInfo flowInfo);

    void removeFlowInfo(String identifier);

    boolean setVariable(String name, Object value);

    <T> T getVariable(String name);

    boolean removeVariable(String name);
}
