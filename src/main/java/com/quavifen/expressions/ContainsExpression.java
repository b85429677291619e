package com.quavifen.expressions;

import java.util.List;

public class ContainsExpression extends LogicExpression {

    private List list;
    private DataExpression e1;
    private Object object;

    public ContainsExpression(List list, DataExpression e1) {
        this.list = list;
        this.e1 = e1;
    }

    public ContainsExpression(List list, Object object) {
        this.list = list;
        this.object = object;
    }

    @Override
    public Boolean evaluate(DataProvider dataProvider) {
        if (e1 != null) {

            return list.contains(e1.evaluate(dataProvider));

        } else if (e1 == null && object != null) {
            return list.contains(object);
        }
        return Boolean.FALSE;
    }

}
