/*
 * Tests whether the left operand's text begins with the right operand's text. As in the comparison
 * base, each constructor stores a mode code naming which sides are String constants and which are
 * DataExpressions. evaluate resolves only the expression sides, turns each result into text with
 * String.valueOf, and calls startsWith.
 */
package com.quavifen.expressions;

public class StartsWithExpression extends LogicExpression {

    private Object lhs;
    private Object rhs;
    private int mode;

    public StartsWithExpression(DataExpression lhs, DataExpression rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 1;
    }

    public StartsWithExpression(String lhs, DataExpression rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 2;
    }

    public StartsWithExpression(DataExpression lhs, String rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 3;
    }

    public StartsWithExpression(String lhs, String rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 4;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        Comparable operand1;
        Comparable operand2;
        switch (mode) {
            case 1: {
                operand1 = ((DataExpression) lhs).evaluate(dataProvider);
                operand2 = ((DataExpression) rhs).evaluate(dataProvider);

                // String.valueOf turns null into "null", so a null left value with a right value
                // of "nu" yields true.
                return String.valueOf(operand1).startsWith(String.valueOf(operand2));
            }
            case 2: {
                operand2 = ((DataExpression) rhs).evaluate(dataProvider);

                return ((String) lhs).startsWith(String.valueOf(operand2));
            }
            case 3: {
                operand1 = ((DataExpression) lhs).evaluate(dataProvider);

                return String.valueOf(operand1).startsWith((String) rhs);
            }
            case 4: {
                return ((String) lhs).startsWith((String) rhs);
            }
            default: {
                // The constructors set only modes 1 to 4, so this branch is not reached through
                // them.
                return Boolean.FALSE;
            }
        }
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // Operands print without quotes or parentheses, for example name starts with Jo.
        builder.append(lhs).append(" starts with ").append(rhs);
        return builder.toString();
    }
}
