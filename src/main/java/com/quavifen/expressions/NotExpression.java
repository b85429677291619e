package com.quavifen.expressions;

public class NotExpression extends LogicExpression {
    private LogicExpression e1;
    private Boolean b1;

    public NotExpression(LogicExpression expression) {
        this.e1 = expression;
    }

    public NotExpression(Boolean expression) {
        this.b1 = expression;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {
        if (e1 != null) {
            return !e1.evaluate(dataProvider);
        }
        return !b1;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        if(e1 != null){
            builder.append("not").append(e1.toString());
        }else{
            builder.append("not(").append(b1.toString()).append(")");
        }
        builder.append(")");
        return builder.toString();
    }
}
