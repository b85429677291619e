/*
 * Debug point for a paused flow; it adds no properties of its own.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.DebugInfo;

/**
 * Debug point for the flow being paused.
 */
public class FlowPausedPoint extends FlowDebugPoint {
    public static final String ID = "FlowPaused";

    @Override
    public String getID() {
        return ID;
    }

    /**
     * It returns an empty DebugInfo rather than the base null, so CollectDebugInfo still gets a
     * result.
     */
    @Override
    protected DebugInfo collectDebugInfo() {
        return new DebugInfo();
    }
}
