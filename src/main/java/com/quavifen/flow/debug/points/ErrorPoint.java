/*
 * Debug point for an error the flow meets, reporting the error's message and the state it came
 * from.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.flow.FlowState;

/**
 * Debug point for an error met by the flow.
 */
public class ErrorPoint extends FlowDebugPoint {
    public static final String ID = "Error";

    private final Throwable error;
    private final FlowState sourceState;

    public ErrorPoint(Throwable error, FlowState sourceState) {
        this.error = error;
        this.sourceState = sourceState;
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    protected DebugInfo collectDebugInfo() {
        DebugInfo debugInfo = new DebugInfo();
        // String.valueOf turns a null message into the text null, because Properties rejects null
        // values.
        debugInfo.setProperty("error", String.valueOf(error.getMessage()));
        // A null source state is likewise stored as the text null.
        debugInfo.setProperty("sourceState", String.valueOf(sourceState));
        return debugInfo;
    }
}
