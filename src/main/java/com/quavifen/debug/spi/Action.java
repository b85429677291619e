package com.quavifen.debug.spi;

/**
 * Something a debug session asks of a point.
 */
public interface Action {
}
