package com.quavifen.debug.spi;

/**
 * What a point answers to an action.
 */
public interface ActionResult {
}
