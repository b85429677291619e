/*
 * Debug point for a resumed flow; like the paused point, it adds no properties.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.DebugInfo;

/**
 * Debug point for the flow being resumed.
 */
public class FlowResumedPoint extends FlowDebugPoint {
    public static final String ID = "FlowResumed";

    @Override
    public String getID() {
        return ID;
    }

    /**
     * An empty DebugInfo is returned instead of null, so the action always gets a result.
     */
    @Override
    protected DebugInfo collectDebugInfo() {
        return new DebugInfo();
    }
}
