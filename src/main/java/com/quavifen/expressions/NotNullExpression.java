/*
 * Condition that holds when a data expression evaluates to a non-null value against the given
 * provider.
 */
package com.quavifen.expressions;

public class NotNullExpression extends LogicExpression {


    private final DataExpression expression;

    public NotNullExpression(DataExpression expression) {
        this.expression = expression;
    }


    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        Comparable operand = expression.evaluate(dataProvider);
        return (operand != null);
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        // For an expression x this renders "(x not null)".
        builder.append(expression.toString()).append(" not null");
        builder.append(")");
        return builder.toString();
    }
}
