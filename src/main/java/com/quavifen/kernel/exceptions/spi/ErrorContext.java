package com.quavifen.kernel.exceptions.spi;

/**
 * Context of an error, handed along with an UncheckedException.
 */
public interface ErrorContext {
}
