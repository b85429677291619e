/*
 * Debug point for a flow info added to or removed from the message context, reporting its
 * identifier and which of the two happened. All such points share the ID FlowInfo.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.flow.FlowInfo;

/**
 * Debug point for a flow info added to or removed from the message context.
 */
public class FlowInfoPoint extends FlowDebugPoint {
    /**
     * This evaluates to the simple class name, FlowInfo.
     */
    public static final String ID = FlowInfo.class.getSimpleName();

    public enum FlowInfoAction {
        ADD, REMOVE
    }

    private final String identifier;
    private final FlowInfoAction flowInfoAction;

    /**
     * Building the point from a flow info always records ADD.
     */
    public FlowInfoPoint(FlowInfo flowInfo) {
        this(flowInfo.getIdentifier(), FlowInfoAction.ADD);
    }

    public FlowInfoPoint(String identifier, FlowInfoAction flowInfoAction) {
        this.identifier = identifier;
        this.flowInfoAction = flowInfoAction;
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    protected DebugInfo collectDebugInfo() {
        DebugInfo debugInfo = new DebugInfo();
        // The identifier must be non-null, since Properties.setProperty rejects null values.
        debugInfo.setProperty("identifier", identifier);
        debugInfo.setProperty("action", flowInfoAction.name());
        return debugInfo;
    }
}
