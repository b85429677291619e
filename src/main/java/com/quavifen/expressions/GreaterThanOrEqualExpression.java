/*
 * Greater-or-equal test under the label "greater than or equals". The constructors pass operands
 * to ComparisonExpression unchanged.
 */
package com.quavifen.expressions;

import com.quavifen.expressions.util.DataTypeAdaptor;

public class GreaterThanOrEqualExpression extends ComparisonExpression {

    public GreaterThanOrEqualExpression(DataExpression lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public GreaterThanOrEqualExpression(Comparable lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public GreaterThanOrEqualExpression(DataExpression lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    public GreaterThanOrEqualExpression(Comparable lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    @Override
    protected Boolean evaluate(Comparable operand1, Comparable operand2) {

        // Two nulls pass through the identity check, and a value is at or above null. A null left
        // operand against a value fails. Otherwise compareTo >= 0 decides: 5 against 5 gives 0, so
        // the result is true.
        return (operand1 == operand2) || (operand1 != null && operand2 == null) ||
                (operand1 != null && DataTypeAdaptor.compareTo(operand1, operand2) >= 0);
    }

    @Override
    protected String getOperator() {
        return "greater than or equals";
    }
}
