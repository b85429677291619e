package com.quavifen.flow;

/**
 * Information kept on the message context under its identifier.
 */
public interface FlowInfo {

    String getIdentifier();
}
