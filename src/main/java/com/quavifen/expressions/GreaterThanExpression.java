/*
 * Strict greater-than test under the label "greater than". The constructors pass operands to
 * ComparisonExpression, and this class supplies only the two-value check.
 */
package com.quavifen.expressions;

import com.quavifen.expressions.util.DataTypeAdaptor;

public class GreaterThanExpression extends ComparisonExpression {

    public GreaterThanExpression(DataExpression lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public GreaterThanExpression(Comparable lhs, DataExpression rhs) {
        super(lhs, rhs);
    }

    public GreaterThanExpression(DataExpression lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    public GreaterThanExpression(Comparable lhs, Comparable rhs) {
        super(lhs, rhs);
    }

    @Override
    protected Boolean evaluate(Comparable operand1, Comparable operand2) {
        // Null ranks below every value, so a value against null is true and a null left operand is
        // always false. Otherwise compareTo must be positive, for example 7 against 3.
        return (operand1 != null && operand2 == null) ||
                (operand1 != null && DataTypeAdaptor.compareTo(operand1, operand2) > 0);
    }

    @Override
    protected String getOperator() {
        return "greater than";
    }
}
