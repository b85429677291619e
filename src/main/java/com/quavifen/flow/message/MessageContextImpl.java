/*
 * Holds the messages of one exchange in five slots (client-side request and response, target-side
 * request and response, error), the two connections, and a general Variables store. It answers
 * dotted variable names by resolving them through PredefinedVariables.FLOW to the right message or
 * connection, and falls back to the store otherwise. Every set, get and remove is reported to the
 * owning MessageFlowImpl and logged at debug level under the execution context's marker.
 * setMessageFlow must therefore be called before any variable or FlowInfo access, because those
 * paths dereference messageFlow.
 */
package com.quavifen.flow.message;

import com.quavifen.flow.FlowInfo;
import com.quavifen.flow.MessageFlowImpl;
import com.quavifen.flow.PredefinedVariable;
import com.quavifen.flow.PredefinedVariables;
import com.quavifen.flow.SystemInfo;
import com.quavifen.flow.Variables;
import com.quavifen.flow.internal.execution.InternalExecutionContext;
import com.quavifen.flow.internal.execution.InternalMessageContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * Message Context.
 */
public class MessageContextImpl implements MessageContext, InternalMessageContext {

    /**
     * These prefixes are used only by removeVariable, which matches raw string prefixes instead of
     * PredefinedVariables.
     */
    private static final String DOT = ".";
    private static final String VARIABLE_PREFIX = "variable";

    private static final String REQUEST = "request";
    private static final String REQUEST_PREFIX = REQUEST + DOT;

    private static final String RESPONSE = "response";
    private static final String RESPONSE_PREFIX = RESPONSE + DOT;

    private static final String ERROR = "error";
    private static final String ERROR_PREFIX = ERROR + DOT;

    private static final String MESSAGE = "message";
    private static final String MESSAGE_PREFIX = MESSAGE + DOT;

    private static final String CLIENT = "client";
    private static final String CLIENT_PREFIX = CLIENT + DOT;

    private static final String TARGET = "target";
    private static final String TARGET_PREFIX = TARGET + DOT;

    /**
     * Populates the store directly rather than through setVariable, because setVariable would
     * notify messageFlow, which is still null during construction. It registers a "variable"
     * namespace and SystemInfo under its own identifier.
     */
    public MessageContextImpl() {
        variables.setValue(VARIABLE_PREFIX, new Variables(VARIABLE_PREFIX), this);
        variables.setValue(SystemInfo.INSTANCE.getIdentifier(), SystemInfo.INSTANCE, this);
    }

    @Override
    public Message getMessage(FlowContext flowContext) {
        // A null flowContext makes the enum switch throw NullPointerException; a constant without
        // a case returns null.
        switch (flowContext) {
            case PROXY_REQUEST:
                return proxyRequestMessage;
            case TARGET_REQUEST:
                return targetRequestMessage;
            case TARGET_RESPONSE:
                return targetResponseMessage;
            case PROXY_RESPONSE:
                return proxyResponseMessage;
        }
        return null;
    }

    @Override
    public void setMessage(FlowContext flowContext, Message message) {
        switch (flowContext) {
            case PROXY_REQUEST:
                proxyRequestMessage = message;
                break;
            case TARGET_REQUEST:
                targetRequestMessage = message;
                break;
            case TARGET_RESPONSE:
                targetResponseMessage = message;
                break;
            case PROXY_RESPONSE:
                proxyResponseMessage = message;
                break;
        }
    }

    /**
     * The request message is the target-side request, so the "request" names and this getter share
     * the targetRequestMessage slot.
     */
    @Override
    public Message getRequestMessage() {
        return targetRequestMessage;
    }

    @Override
    public void setRequestMessage(Message request) {
        setMessage(FlowContext.TARGET_REQUEST, request);
    }

    /**
     * The response message is the client-side (proxy) response, the slot read by the "response"
     * and CLIENT_RESPONSE names.
     */
    @Override
    public Message getResponseMessage() {
        return proxyResponseMessage;
    }

    @Override
    public void setResponseMessage(Message responseMessage) {
        setMessage(FlowContext.PROXY_RESPONSE, responseMessage);
    }

    @Override
    public Message getMessage() {
        // An error message takes precedence, then the response, then the request. For example,
        // with only a request set this returns the request; once a response exists it returns the
        // response; once an error is set it returns the error.
        return (getErrorMessage() != null)
                ? getErrorMessage()
                : (getResponseMessage() == null) ? getRequestMessage() : getResponseMessage();
    }

    /**
     * Writes the response slot once a response exists, otherwise the request slot; the error slot
     * is never written here.
     */
    public void setMessage(Message message) {
        if (getResponseMessage() == null) {
            setRequestMessage(message);
        } else {
            setResponseMessage(message);
        }
    }

    @Override
    public Message getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(Message errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public Connection getClientConnection() {
        return clientConnection;
    }

    @Override
    public void setClientConnection(Connection connection) {
        this.clientConnection = connection;
    }

    @Override
    public Connection getTargetConnection() {
        return targetConnection;
    }

    @Override
    public void setTargetConnection(Connection connection) {
        this.targetConnection = connection;
    }

    @Override
    public Message createResponseMessage() {
        // Requires a client connection, whose message factory builds the transport response for
        // this context.
        return new MessageImpl(clientConnection.getMessageFactory().createResponse(this));
    }

    public void setMessageFlow(MessageFlowImpl messageFlow) {
        this.messageFlow = messageFlow;
    }

    public MessageFlowImpl getMessageFlow() {
        return messageFlow;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends FlowInfo> T getFlowInfo(String name) {
        // A missing variable, or a value that is not a FlowInfo, yields null.
        Object value = getVariable(name);
        return (T) (value instanceof FlowInfo ? value : null);
    }

    @Override
    public boolean addFlowInfo(FlowInfo flowInfo) {
        // setVariable skips onVariableSet for FlowInfo values, so this dedicated notification
        // replaces it. It fires even when the store did not accept the value.
        boolean added = setVariable(flowInfo.getIdentifier(), flowInfo);
        messageFlow.onFlowInfoAdded(flowInfo);
        return added;
    }

    @Override
    public void removeFlowInfo(String identifier) {
        // removeVariable already reports onVariableRemove, so listeners receive both that
        // notification and onFlowInfoRemove.
        removeVariable(identifier);
        messageFlow.onFlowInfoRemove(identifier);
    }

    @Override
    public boolean setVariable(String name, Object value) {
        boolean valueSet;
        // Keeps the full name for notification and logging, because name is replaced by the sliced
        // sub-name in the branches below.
        String variableName = name;
        if (name == null) {
            valueSet = false;
        } else {
            PredefinedVariable var = PredefinedVariables.FLOW.find(name);
            if (var == PredefinedVariables.FLOW.REQUEST || var == PredefinedVariables.FLOW.TARGET_REQUEST) {
                // A null slice means the name was the bare prefix, which replaces the whole
                // message; value must then be a Message or the cast throws.
                name = var.slice(name);
                // is this a shortcut to directly set the message object?
                if (name == null) {
                    targetRequestMessage = (Message) value;
                    valueSet = true;
                } else {
                    // A sub-name such as a header only succeeds when the message exists and
                    // accepts it; otherwise the result is false.
                    valueSet = (targetRequestMessage != null && targetRequestMessage.setVariable(name, value));
                }
            } else if (var == PredefinedVariables.FLOW.RESPONSE || var == PredefinedVariables.FLOW.CLIENT_RESPONSE) {
                name = var.slice(name);
                // is this a shortcut to directly set the message object?
                if (name == null) {
                    proxyResponseMessage = (Message) value;
                    valueSet = true;
                } else {
                    valueSet = (proxyResponseMessage != null && proxyResponseMessage.setVariable(name, value));
                }
            } else if (var == PredefinedVariables.FLOW.ERROR) {
                name = var.slice(name);
                // is this a shortcut to directly set the message object?
                if (name == null) {
                    errorMessage = (Message) value;
                    valueSet = true;
                } else {
                    valueSet = (errorMessage != null && errorMessage.setVariable(name, value));
                }
            } else if (var == PredefinedVariables.FLOW.MESSAGE) {
                name = var.slice(name);
                // is this a shortcut to directly set the message object?
                if (name == null) {
                    // Writing the bare "message" name goes through setMessage, so the value lands
                    // in the response slot if one exists, else in the request slot.
                    setMessage((Message) value);
                    valueSet = true;
                } else {
                    Message message = getMessage();
                    valueSet = (message != null && message.setVariable(name, value));
                }
            } else if (var == PredefinedVariables.FLOW.CLIENT_REQUEST) {
                name = var.slice(name);
                // is this a shortcut to directly set the message object?
                if (name == null) {
                    proxyRequestMessage = (Message) value;
                    valueSet = true;
                } else {
                    valueSet = (proxyRequestMessage != null && proxyRequestMessage.setVariable(name, value));
                }
            } else if (var == PredefinedVariables.FLOW.TARGET_RESPONSE) {
                name = var.slice(name);
                // is this a shortcut to directly set the message object?
                if (name == null) {
                    targetResponseMessage = (Message) value;
                    valueSet = true;
                } else {
                    valueSet = (targetResponseMessage != null && targetResponseMessage.setVariable(name, value));
                }
            } else if (var == PredefinedVariables.FLOW.CLIENT) {
                // is it read only;
                valueSet = false;
            } else {
                // CLIENT names are refused as read-only. Unmatched names, and predefined ones with
                // no branch here (such as STATE), go to the general store.
                valueSet = variables.setValue(name, value, this);
            }
        }

        // The notification is also sent for a null name or a refused write, with valueSet false.
        if (!(value instanceof FlowInfo)) {
            messageFlow.onVariableSet(variableName, value, valueSet);
        }
        Marker marker = getExecutionContext().getMarker();
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "{}.setVariable({}, {}) = {}", this, variableName, value, valueSet);
        }
        return valueSet;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getVariable(String name) {
        String variableName = name;
        Object value;
        if (name == null) {
            value = null;
        } else {
            PredefinedVariable var = PredefinedVariables.FLOW.find(name);
            if (var == null) {
                value = variables.getValue(name, this);
            } else if (var == PredefinedVariables.FLOW.STATE) {
                // STATE reads back the ordinal of the flow's current state enum, not its name,
                // whereas ERROR_STATE below yields a name.
                value = messageFlow.getState().ordinal();
            } else if (var == PredefinedVariables.FLOW.IS_ERROR) {
                value = getExecutionContext().isErrorFlow();
            } else if (var == PredefinedVariables.FLOW.REQUEST || var == PredefinedVariables.FLOW.TARGET_REQUEST) {
                value = var.getMessageVariable(name, targetRequestMessage);
            } else if (var == PredefinedVariables.FLOW.RESPONSE || var == PredefinedVariables.FLOW.CLIENT_RESPONSE) {
                // todo: need to enforce that the response message point to a message, is this possible?
                value = var.getMessageVariable(name, proxyResponseMessage);
            } else if (var == PredefinedVariables.FLOW.ERROR) {
                value = var.getMessageVariable(name, errorMessage);
            } else if (var == PredefinedVariables.FLOW.ERROR_MESSAGE) {
                // Outside an error flow this is null; inside one it assumes a fault with an
                // exception is present.
                value = getExecutionContext().isErrorFlow() ? getExecutionContext().getFault().getException().getMessage() : null;
            } else if (var == PredefinedVariables.FLOW.ERROR_STATE) {
                value = messageFlow.getErrorSourceState() != null ? messageFlow.getErrorSourceState().name() : null;
            } else if (var == PredefinedVariables.FLOW.MESSAGE) {
                value = var.getMessageVariable(name, getMessage());
            } else if (var == PredefinedVariables.FLOW.CLIENT) {
                // A bare "client" returns the Connection itself; a sub-name is looked up on the
                // connection, and yields null when there is no connection.
                name = var.slice(name);
                if (name == null) {
                    value = this.clientConnection;
                } else {
                    value = (this.clientConnection == null) ? null : this.clientConnection.getValue(name);
                }
            } else if (var == PredefinedVariables.FLOW.CLIENT_REQUEST) {
                value = var.getMessageVariable(name, proxyRequestMessage);
            } else if (var == PredefinedVariables.FLOW.TARGET_RESPONSE) {
                value = var.getMessageVariable(name, targetResponseMessage);
            } else {
                value = variables.getValue(name, this);
            }
        }

        if (!(value instanceof FlowInfo)) {
            messageFlow.onVariableGet(variableName, value);
        }
        Marker marker = messageFlow.getExecutionContext().getMarker();
        if (logger.isDebugEnabled(marker)) {
            // Names ending in ".content" are logged as "[CONTENT]" instead of their value. For
            // example, "request.content" logs the placeholder and "request.header" logs the value.
            logger.debug(marker, "{}.get({}) = {}", this, variableName,
                    (variableName != null && variableName.endsWith(".content"))
                            ? "[CONTENT]" : value);
        }
        return (T) value;
    }

    @Override
    public <T extends Comparable> T get(String name) {
        // Comparable values are returned as they are; any other non-null value is turned into its
        // toString text, so T must accept a String in that case.
        Object value = getVariable(name);
        if (value instanceof Comparable) {
            return (T) value;
        } else if (value != null) {
            return (T) value.toString();
        }
        return null;
    }

    @Override
    public boolean removeVariable(String name) {
        String variableName = name;
        boolean removed = false;
        // A null name removes nothing but is still reported with false. "request.", "response.",
        // "message." and "error." strip their prefix and delegate to the target request, proxy
        // response, current and error message respectively.
        if (name == null) {
        } else if (name.startsWith(REQUEST_PREFIX)) {
            removed = (targetRequestMessage != null) && targetRequestMessage.removeVariable(name.substring(REQUEST_PREFIX.length()));
        } else if (name.startsWith(RESPONSE_PREFIX)) {
            removed = (proxyResponseMessage != null) && proxyResponseMessage.removeVariable(name.substring(RESPONSE_PREFIX.length()));
        } else if (name.startsWith(MESSAGE_PREFIX)) {
            Message message = getMessage();
            removed = (message != null) && message.removeVariable(name.substring(MESSAGE_PREFIX.length()));
        } else if (name.startsWith(ERROR_PREFIX)) {
            removed = (errorMessage != null) && errorMessage.removeVariable(name.substring(ERROR_PREFIX.length()));
        } else if (name.startsWith(CLIENT_PREFIX)) {
            // Under "client." only "request." and "response." address messages. For example,
            // "client.request.header.x" removes "header.x" from the proxy request.
            String suffix = name.substring(CLIENT_PREFIX.length());
            if (suffix.startsWith(REQUEST_PREFIX)) {
                removed = (proxyRequestMessage != null) && proxyRequestMessage.removeVariable(suffix.substring(REQUEST_PREFIX.length()));
            } else if (suffix.startsWith(RESPONSE_PREFIX)) {
                removed = (proxyResponseMessage != null) && proxyResponseMessage.removeVariable(suffix.substring(RESPONSE_PREFIX.length()));
            } else {
                // Other "client." names are removed from the store under their full name.
                removed = variables.removeValue(name);
            }
        } else if (name.startsWith(TARGET_PREFIX)) {
            String suffix = name.substring(TARGET_PREFIX.length());
            if (suffix.startsWith(REQUEST_PREFIX)) {
                removed = (targetRequestMessage != null) && targetRequestMessage.removeVariable(suffix.substring(REQUEST_PREFIX.length()));
            } else if (suffix.startsWith(RESPONSE_PREFIX)) {
                removed = (targetResponseMessage != null) && targetResponseMessage.removeVariable(suffix.substring(RESPONSE_PREFIX.length()));
            } else {
                // Other "target." names are also removed from the store under their full name.
                removed = variables.removeValue(name);
            }
        } else {
            removed = variables.removeValue(name);
        }
        messageFlow.onVariableRemove(variableName, removed);
        Marker marker = getExecutionContext().getMarker();
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "{}.removeVariable({}) = {}", this, variableName, removed);
        }
        return removed;
    }

    @Override
    public InternalExecutionContext getExecutionContext() {
        return messageFlow.getExecutionContext();
    }

    @Override
    public Message createMessage(TransportMessage transportMessage) {
        return new MessageImpl(transportMessage);
    }

    @Override
    public String toString() {
        // Uses identity only, so the debug log lines that print this context never recurse into
        // its messages or variables.
        return this.getClass().getSimpleName() + '@' + Integer.toHexString(hashCode());
    }


    private static final Logger logger = LoggerFactory.getLogger("MESSAGING.FLOW");
    private MessageFlowImpl messageFlow;
    /**
     * "Proxy" slots correspond to the CLIENT_REQUEST and CLIENT_RESPONSE variable names; "target"
     * slots correspond to the TARGET_REQUEST and TARGET_RESPONSE names.
     */
    private Message proxyRequestMessage;
    private Message targetRequestMessage;
    private Message proxyResponseMessage;
    private Message targetResponseMessage;
    private Message errorMessage;
    private Connection clientConnection;
    private Connection targetConnection;
    /**
     * Root store with an empty name; the constructor fills it before any caller can reach it.
     */
    private Variables variables = new Variables("");
}
