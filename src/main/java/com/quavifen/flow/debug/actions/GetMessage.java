package com.quavifen.flow.debug.actions;

import com.quavifen.debug.spi.Action;

/**
 * Asks a point for the content of the flow's current message.
 */
public enum GetMessage implements Action {
    INSTANCE
}
