/*
 * Turns a wrapped regex expression's result into a Boolean that is true exactly when compareTo
 * against Boolean.TRUE returns zero. Printing defers to the wrapped expression.
 */
package com.quavifen.expressions;

public class RegexMatchExpression extends LogicExpression {
    private final RegexExpression regexExpression;

    public RegexMatchExpression(RegexExpression regexExpression) {
        this.regexExpression = regexExpression;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {
        return regexExpression.evaluate(dataProvider).compareTo(Boolean.TRUE) == 0;
    }

    @Override
    public String toString() {
        return regexExpression.toString();
    }
}
