/*
 * Less-or-equal test under the label "lesser than or equals". The constructors pass operands to
 * ComparisonExpression.
 */
package com.quavifen.expressions;

import com.quavifen.expressions.util.DataTypeAdaptor;

public class LesserThanOrEqualExpression extends ComparisonExpression {

    public LesserThanOrEqualExpression(DataExpression lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public LesserThanOrEqualExpression(Comparable lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public LesserThanOrEqualExpression(DataExpression lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    public LesserThanOrEqualExpression(Comparable lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    @Override
    protected Boolean evaluate(Comparable operand1, Comparable operand2) {

        // A null left operand is at or below anything, another null included. A value against null
        // fails because the last branch needs a non-null right operand. For example, 3 against 7
        // compares negative, so the result is true.
        return (operand1 == operand2) || (operand1 == null) ||
                (operand2 != null && DataTypeAdaptor.compareTo(operand1, operand2) <= 0);
    }

    @Override
    protected String getOperator() {
        return "lesser than or equals";
    }
}
