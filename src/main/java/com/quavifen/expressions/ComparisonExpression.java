/*
 * Base for binary comparisons in which each operand is either a constant Comparable or a
 * DataExpression resolved against a DataProvider. Each constructor records its operand mix in a
 * mode code. evaluate uses that code to cast and resolve both sides, then passes the two plain
 * values to the subclass's comparison. toString wraps the operands and the subclass's operator in
 * parentheses.
 */
package com.quavifen.expressions;

abstract class ComparisonExpression extends LogicExpression {

    private Object lhs;
    private Object rhs;
    // Which operands are expressions to evaluate and which are constants
    private int mode;

    /**
     * Mode 1 evaluates both sides on every call; the other constructors mark a constant left (2),
     * a constant right (3), or both constant (4).
     */
    public ComparisonExpression(DataExpression lhs, DataExpression rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 1;
    }

    public ComparisonExpression(Comparable lhs, DataExpression rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 2;
    }

    public ComparisonExpression(DataExpression lhs, Comparable rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 3;
    }

    public ComparisonExpression(Comparable lhs, Comparable rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 4;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        Comparable operand1 = null;
        Comparable operand2 = null;
        switch (mode) {
            case 1: {
                operand1 = ((DataExpression) lhs).evaluate(dataProvider);
                operand2 = ((DataExpression) rhs).evaluate(dataProvider);
                break;
            }
            case 2: {
                operand1 = (Comparable) lhs;
                operand2 = ((DataExpression) rhs).evaluate(dataProvider);
                break;
            }
            case 3: {
                operand1 = ((DataExpression) lhs).evaluate(dataProvider);
                operand2 = (Comparable) rhs;
                break;
            }
            case 4: {
                operand1 = (Comparable) lhs;
                operand2 = (Comparable) rhs;
                break;
            }
            default:
                break;
        }

        // Subclasses receive already-resolved values, so one comparison serves all four operand
        // mixes.
        return evaluate(operand1, operand2);
    }

    protected abstract Boolean evaluate(Comparable lhs, Comparable rhs);

    protected abstract String getOperator();

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A variable x against a raw constant 5 prints as (x op 5), with op taken from
        // getOperator.
        builder.append("(")
                .append(lhs.toString()).append(" ")
                .append(getOperator()).append(" ")
                .append(rhs.toString())
                .append(")");
        return builder.toString();
    }

}
