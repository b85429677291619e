/*
 * Tests whether a fixed list holds a value, taken either from a data expression evaluated against
 * the provider or from a fixed object.
 */
package com.quavifen.expressions;

import java.util.List;

public class ContainsExpression extends LogicExpression {

    private List list;
    private DataExpression expression;
    private Object object;

    public ContainsExpression(List list, DataExpression expression) {
        this.list = list;
        this.expression = expression;
    }

    public ContainsExpression(List list, Object object) {
        this.list = list;
        this.object = object;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {
        // The expression wins when set. When neither field is set, as with a null object, the
        // result is FALSE and contains(null) is never asked.
        if (expression != null) {

            return list.contains(expression.evaluate(dataProvider));

        } else if (object != null) {
            return list.contains(object);
        }
        return Boolean.FALSE;
    }

}
