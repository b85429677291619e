package com.quavifen.flow.message;

/**
 * A request, response or error message. Its variables are <code>content</code> and
 * <code>header.&lt;name&gt;</code>.
 */
public interface Message {

    void setContent(Object content);

    void setHeader(String name, String value);

    /**
     * @return the variable's value, null for a name that is not a variable of a message
     */
    Object getVariable(String name);

    /**
     * @return false for a name that is not a variable of a message
     */
    boolean setVariable(String name, Object value);

    /**
     * @return whether a value was there
     */
    boolean removeVariable(String name);
}
