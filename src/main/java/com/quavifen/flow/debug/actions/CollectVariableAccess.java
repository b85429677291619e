package com.quavifen.flow.debug.actions;

import com.quavifen.debug.spi.Action;

/**
 * Asks a point for the variables read, set and removed before it.
 */
public enum CollectVariableAccess implements Action {
    INSTANCE
}
