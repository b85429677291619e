/*
 * Combines boolean conditions with logical OR, either across any number of sub-expressions or
 * across one of three two-operand pairings of a Boolean constant and a sub-expression. Each
 * constructor stores its operands and sets mode. evaluate switches on mode to decide how to cast
 * lhs and rhs. toString renders the disjunction with " or " inside parentheses.
 */
package com.quavifen.expressions;

public class OrExpression extends LogicExpression {

    private LogicExpression[] expressions;
    private Object lhs;
    private Object rhs;
    // 0: expression array, 1: constant or expression, 2: expression or constant, 3: two constants
    private int mode;


    public OrExpression(LogicExpression... expressions) {
        this.expressions = expressions;
        mode = 0;
    }

    public OrExpression(Boolean lhs, LogicExpression rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 1;
    }

    public OrExpression(LogicExpression lhs, Boolean rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 2;
    }

    public OrExpression(Boolean lhs, Boolean rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
        mode = 3;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {

        switch (mode) {
            case 0: {
                // Returns TRUE at the first true sub-expression, so any later ones are never
                // evaluated. A zero-length or null array gives FALSE.
                if (expressions != null) {
                    for (LogicExpression expression : expressions) {
                        if (expression.evaluate(dataProvider)) {
                            return Boolean.TRUE;
                        }
                    }
                }
                return Boolean.FALSE;
            }
            case 1: {
                // Java's || skips evaluating the sub-expression when the constant is true.
                return ((Boolean) lhs) || ((LogicExpression) rhs).evaluate(dataProvider);
            }
            case 2: {
                // The sub-expression always runs first here, so a true constant does not spare its
                // evaluation.
                return ((LogicExpression) lhs).evaluate(dataProvider) || ((Boolean) rhs);

            }
            case 3: {
                return ((Boolean) lhs) || ((Boolean) rhs);
            }
            default:
                return Boolean.FALSE;
        }
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");

        if (expressions != null) {
            int index = 0;
            for (LogicExpression expression : expressions) {
                builder.append(expression.toString());
                index++;
                // The separator goes only between items: with two items, one " or " is written.
                if(index != expressions.length){
                    builder.append(" or ");
                }
            }
        } else {
            // Two-operand forms store no array and so reach this branch; for example, FALSE with a
            // sub-expression x prints as (false or x).
            builder.append(lhs.toString()).append(" or ").append(rhs.toString());
        }
        builder.append(")");
        return builder.toString();
    }


}
