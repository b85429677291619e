package com.quavifen.debug.actions;

import com.quavifen.debug.spi.Action;

/**
 * Asks a point for its DebugInfo.
 */
public enum CollectDebugInfo implements Action {
    BASIC, VERBOSE
}
