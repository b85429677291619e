/*
 * Debug point for a Goto, reporting the flow's state and the name of the destination tree. Its ID
 * is the Goto simple class name.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.flow.FlowState;
import com.quavifen.flow.execution.util.Goto;

/**
 * Debug point for a goto to another tree of the same state.
 */
public class GotoPoint extends FlowDebugPoint {
    public static final String ID = Goto.class.getSimpleName();

    private final FlowState state;
    private final Goto gotoInstruction;

    public GotoPoint(FlowState state, Goto gotoInstruction) {
        this.state = state;
        this.gotoInstruction = gotoInstruction;
    }

    @Override
    public String getID() {
        return ID;
    }

    /**
     * state.name() needs a non-null state, and the destination tree's name must be non-null for
     * Properties.
     */
    @Override
    protected DebugInfo collectDebugInfo() {
        DebugInfo debugInfo = new DebugInfo();
        debugInfo.setProperty("state", state.name());
        debugInfo.setProperty("tree", gotoInstruction.getDestinationTree().getName());
        return debugInfo;
    }
}
