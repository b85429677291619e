/*
 * Base of expressions evaluated against a DataProvider.
 */
package com.quavifen.expressions;

/**
 * Subclasses compute a Comparable value from the data provider.
 */
public abstract class Expression {

    public abstract Comparable evaluate(DataProvider dataProvider);

}
