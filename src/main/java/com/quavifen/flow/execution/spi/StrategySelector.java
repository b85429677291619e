package com.quavifen.flow.execution.spi;

/**
 * An execution that chooses itself whether it runs in the background.
 */
public interface StrategySelector {

    boolean isAsync();
}
