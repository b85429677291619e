package com.quavifen.flow;

import com.quavifen.flow.message.Message;

/**
 * A variable name that the message context resolves itself.
 */
public interface PredefinedVariable {

    /**
     * @return what follows <code>&lt;this name&gt;.</code> in the given name, or null when it is just this name
     */
    String slice(String name);

    /**
     * @return the message itself for this name, else the message's variable named by the slice;
     * null when there is no message
     */
    Object getMessageVariable(String name, Message message);
}
