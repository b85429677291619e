package com.quavifen.expressions;

public class NotNullExpression extends LogicExpression {


    private final DataExpression e1;

    public NotNullExpression(DataExpression e1) {
        this.e1 = e1;
    }


    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        Comparable operand = e1.evaluate(dataProvider);
        return (operand != null);
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(e1.toString()).append(" not null");
        builder.append(")");
        return builder.toString();
    }
}
