/*
 * Reads a named value from the DataProvider at evaluation time. The static evaluate does the same
 * lookup without an instance, and toString prints the bare name.
 */
package com.quavifen.expressions;

public class VariableExpression extends DataExpression {
    private final String variableName;

    public VariableExpression(String variableName) {
        this.variableName = variableName;
    }

    @Override
    public Comparable evaluate(DataProvider dataProvider) {
        return evaluate(dataProvider, variableName);
    }

    public static Comparable evaluate(DataProvider dataProvider, String variableName) {
        return dataProvider.get(variableName);
    }

    @Override
    public String toString() {
        return variableName;
    }
}
