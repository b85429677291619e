/*
 * Condition that holds when a data expression evaluates to null against the given provider.
 */
package com.quavifen.expressions;

public class IsNullExpression extends LogicExpression {


    private final DataExpression expression;

    public IsNullExpression(DataExpression expression) {
        this.expression = expression;
    }


    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        Comparable operand = expression.evaluate(dataProvider);
        return (operand == null);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Rendered in the equals-null form; for an expression x this is "(x equals null )".
        builder.append("(")
                .append(expression.toString()).append(" equals null ")
                .append(")");
        return builder.toString();
    }
}
