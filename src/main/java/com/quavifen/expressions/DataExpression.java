/*
 * Base for expressions that produce a Comparable value rather than a Boolean.
 */
package com.quavifen.expressions;

public abstract class DataExpression extends Expression {

    @Override
    public abstract Comparable evaluate(DataProvider dataProvider);

}
