package com.quavifen.expressions;

import com.quavifen.expressions.util.DataTypeAdaptor;

public class LesserThanExpression extends ComparisonExpression {

    public LesserThanExpression(DataExpression f1, DataExpression f2) {
        super(f1, f2);
    }

    public LesserThanExpression(Comparable f1, DataExpression f2) {
        super(f1, f2);
    }

    public LesserThanExpression(DataExpression f1, Comparable f2) {
        super(f1, f2);
    }

    public LesserThanExpression(Comparable f1, Comparable f2) {
        super(f1, f2);
    }

    @Override
    protected Boolean evaluate(Comparable operand1, Comparable operand2) {

        return (operand1 == null && operand2 != null) ||
                (operand1 != null && operand2 != null) &&
                        DataTypeAdaptor.compareTo(operand1, operand2) < 0;
    }

    @Override
    protected String getOperator() {
        return "lesser than";
    }
}
