package com.quavifen.expressions;

public class IsNullExpression extends LogicExpression {


    private final DataExpression e1;

    public IsNullExpression(DataExpression e1) {
        this.e1 = e1;
    }


    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        Comparable operand = e1.evaluate(dataProvider);
        return (operand == null);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(")
                .append(e1.toString()).append(" equals null ")
                .append(")");
        return builder.toString();
    }
}
