package com.quavifen.debug.spi;

import java.util.Collection;

/**
 * A point of a flow where a debug session may collect results.
 */
public interface Point {

    String getID();

    Collection<? extends Action> getSupportedActions();

    ActionResult invoke(Action action, Object... args);
}
