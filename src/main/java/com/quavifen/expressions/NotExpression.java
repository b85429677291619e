/*
 * Negates either a sub-expression evaluated against the provider or a fixed Boolean. Whichever
 * constructor ran leaves the other field null, and both evaluate and toString branch on that.
 */
package com.quavifen.expressions;

public class NotExpression extends LogicExpression {
    private LogicExpression expression;
    private Boolean constant;

    public NotExpression(LogicExpression expression) {
        this.expression = expression;
    }

    public NotExpression(Boolean constant) {
        this.constant = constant;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {
        // A non-null expression takes precedence over the constant.
        if (expression != null) {
            return !expression.evaluate(dataProvider);
        }
        // Unboxing means a NotExpression built from a null Boolean throws NullPointerException
        // here.
        return !constant;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        if(expression != null){
            builder.append("not").append(expression.toString());
        }else{
            // A constant renders as (not(true)) for TRUE.
            builder.append("not(").append(constant.toString()).append(")");
        }
        builder.append(")");
        return builder.toString();
    }
}
