/*
 * Holds one Comparable value as a token, printed by toString as Constant{value=...}.
 */
package com.quavifen.expressions.parser;

class Constant implements Token {
    Comparable value;

    public Constant(Comparable value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Constant{" +
                "value=" + value +
                '}';
    }
}
