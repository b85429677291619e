/*
 * Yields the value fixed at construction and ignores the DataProvider. toString quotes String
 * values, so abc prints as "abc", while other values print bare.
 */
package com.quavifen.expressions;

public class ConstantExpression extends DataExpression {
    private final Comparable value;

    public ConstantExpression(Comparable value) {
        this.value = value;
    }

    @Override
    public Comparable evaluate(DataProvider dataProvider) {
        return value;
    }

    public Comparable getValue() {
        return value;
    }

    @Override
    public String toString() {
        return (value instanceof String) ? ("\"" + String.valueOf(value) + "\"") : String.valueOf(value);
    }

}
