/*
 * Marker interface with no methods; Operator implements it to act as a token.
 */
package com.quavifen.expressions.parser;

public interface Token {
}
