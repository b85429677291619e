package com.quavifen.flow.internal.execution.spi;

import com.quavifen.flow.execution.spi.Execution;

/**
 * Marks an execution of the runtime's own.
 */
public interface InternalExecution extends Execution {
}
