/*
 * Keeps process-wide counters in one shared instance: all flows, flows per state and error flows.
 * Atomic types let many flow threads increment without locks. Each getter reads one counter on its
 * own, so values read together are not a consistent snapshot.
 */
package com.quavifen.flow.statistics;

import com.quavifen.flow.FlowState;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Counts of all the flows run: flows, flows entering each state and error flows.
 */
public class FlowStatistics {
    private static final FlowStatistics INSTANCE = new FlowStatistics();

    private final AtomicLong totalFlowCount = new AtomicLong();
    /**
     * Holds one slot per FlowState, indexed by ordinal, so the array length follows the enum.
     */
    private final AtomicLongArray stateFlowCounts = new AtomicLongArray(FlowState.values().length);
    private final AtomicLong errorFlowCount = new AtomicLong();

    public static FlowStatistics getInstance() {
        return INSTANCE;
    }

    public void incrementTotalFlowCount() {
        totalFlowCount.incrementAndGet();
    }

    /**
     * Bumps only the slot of the given state; totalFlowCount is left unchanged.
     */
    public void incrementTotalFlowCount(FlowState state) {
        stateFlowCounts.incrementAndGet(state.ordinal());
    }

    public void incrementErrorFlowCount() {
        errorFlowCount.incrementAndGet();
    }

    public long getTotalFlowCount() {
        return totalFlowCount.get();
    }

    public long getTotalFlowCount(FlowState state) {
        return stateFlowCounts.get(state.ordinal());
    }

    public long getErrorFlowCount() {
        return errorFlowCount.get();
    }
}
