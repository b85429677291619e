package com.quavifen.expressions;

import com.quavifen.expressions.util.DataTypeAdaptor;

public class GreaterThanExpression extends ComparisonExpression {

    public GreaterThanExpression(DataExpression f1, DataExpression f2) {
        super(f1, f2);
    }

    public GreaterThanExpression(Comparable f1, DataExpression f2) {
        super(f1, f2);
    }

    public GreaterThanExpression(DataExpression f1, Comparable f2) {
        super(f1, f2);
    }

    public GreaterThanExpression(Comparable f1, Comparable f2) {
        super(f1, f2);
    }

    @Override
    protected Boolean evaluate(Comparable operand1, Comparable operand2) {
        return (operand1 != null && operand2 == null) ||
                (operand1 != null && DataTypeAdaptor.compareTo(operand1, operand2) > 0);
    }

    @Override
    protected String getOperator() {
        return "greater than";
    }
}
