/*
 * Base for Boolean-valued expressions; both shared constants are built only from fixed Boolean
 * operands, not from data.
 */
package com.quavifen.expressions;

public abstract class LogicExpression extends Expression {
    public static final LogicExpression TRUE_EXPRESSION = new OrExpression(Boolean.TRUE, Boolean.TRUE);
    public static final LogicExpression FALSE_EXPRESSION = new AndExpression(Boolean.FALSE, Boolean.FALSE);

    @Override
    public abstract Boolean evaluate(DataProvider dataProvider);

}
