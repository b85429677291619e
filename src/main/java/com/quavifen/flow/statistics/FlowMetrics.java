package com.quavifen.flow.statistics;

import com.quavifen.flow.FlowState;

/**
 * The time one flow spent in each state.
 */
public class FlowMetrics {
    private final long[] timeSpent = new long[FlowState.values().length];
    private long lastChange = System.nanoTime();

    public void onStateChange(FlowState from, FlowState to) {
        long now = System.nanoTime();
        timeSpent[from.ordinal()] += now - lastChange;
        lastChange = now;
    }

    /**
     * @return the nanoseconds the flow spent in the state before it left it
     */
    public long getTimeSpent(FlowState state) {
        return timeSpent[state.ordinal()];
    }
}
