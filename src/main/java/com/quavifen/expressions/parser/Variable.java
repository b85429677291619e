/*
 * A parser token for a named variable.
 */
package com.quavifen.expressions.parser;

class Variable implements Token {
    String name;

    public Variable(String name) {
        this.name = name;
    }

    /**
     * Shows the name for debugging.
     */
    @Override
    public String toString() {
        return "Variable{" +
                "name=" + name +
                '}';
    }
}
