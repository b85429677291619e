/*
 * Extends the public execution context with the per-flow metrics, completion listeners and debug
 * context that the engine's internal code reads.
 */
package com.quavifen.flow.internal.execution;

import com.quavifen.debug.DebugContext;
import com.quavifen.flow.CompletionListener;
import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.statistics.FlowMetrics;

import java.util.List;

public interface InternalExecutionContext extends ExecutionContext {

    FlowMetrics getMetrics();

    List<CompletionListener> getListeners();

    DebugContext getDebugContext();
}
