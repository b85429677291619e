/*
 * Debug point for a state change, reporting the from and to states by enum name.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.flow.FlowState;

/**
 * Debug point for the flow moving from one state to another.
 */
public class StateChangePoint extends FlowDebugPoint {
    public static final String ID = "StateChange";

    private final FlowState from;
    private final FlowState to;

    public StateChangePoint(FlowState from, FlowState to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public String getID() {
        return ID;
    }

    /**
     * Both states must be non-null, because name() is called on each of them.
     */
    @Override
    protected DebugInfo collectDebugInfo() {
        DebugInfo debugInfo = new DebugInfo();
        debugInfo.setProperty("from", from.name());
        debugInfo.setProperty("to", to.name());
        return debugInfo;
    }
}
