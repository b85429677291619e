/*
 * Inequality test under the label "not equals". The constructors pass operands to
 * ComparisonExpression, and this class supplies only the check.
 */
package com.quavifen.expressions;

import com.quavifen.expressions.util.DataTypeAdaptor;

public class NotEqualsExpression extends ComparisonExpression {

    public NotEqualsExpression(DataExpression lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public NotEqualsExpression(Comparable lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public NotEqualsExpression(DataExpression lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    public NotEqualsExpression(Comparable lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    @Override
    protected Boolean evaluate(Comparable operand1, Comparable operand2) {

        // Exactly one null means unequal, while two nulls fall through every clause to false. With
        // both operands non-null, compareTo != 0 decides, so 4 against 4 gives false.
        return (operand1 == null && operand2 != null) ||
                (operand1 != null && operand2 == null) ||
                (operand1 != null && DataTypeAdaptor.compareTo(operand1, operand2) != 0);
    }

    @Override
    protected String getOperator() {
        return "not equals";
    }
}
