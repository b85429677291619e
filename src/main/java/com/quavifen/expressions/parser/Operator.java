/*
 * Defines the operators an expression parser handles as tokens, with lowercase word aliases for
 * them, and records which operators take a single operand.
 */
package com.quavifen.expressions.parser;

enum Operator implements Token {

    //Expression Root
    EXPR_START,

    //Binary Operators
    AND, OR, // Boolean Ops

    EQUALS, EQUALS_CASE_IN_SENSITIVE, //Equality Ops
    NOT_EQUALS, // Inequality Op
    GREATER_THAN, GREATER_THAN_OR_EQUALS, LESSER_THAN, LESSER_THAN_OR_EQUALS,  //Comparison Ops

    //Unary Operator
    NOT(true), // Boolean Op

    /**
     * Although listed after NOT, STARTS_WITH and the match operators use the no-argument
     * constructor, so isUnary returns false for them.
     */
    STARTS_WITH, // Comparison Op
    MATCHES, MATCHES_PATH, MATCHES_CASE_IN_SENSITIVE; // Pattern match Ops


    /**
     * Every alias is one lowercase word with no spaces, e.g. "greaterthanorequals"; equality,
     * inequality and matching each also get a shorter second word such as "is" or "like".
     */
    static String ALIAS_AND = "and";
    static String ALIAS_OR = "or";
    static String ALIAS_NOT = "not";

    static String ALIAS_EQUALS = "equals";
    static String ALIAS_IS = "is";
    static String ALIAS_EQUALS_CASE_INSENSITIVE = "equalscaseinsensitive";

    static String ALIAS_NOT_EQUALS ="notequals";
    static String ALIAS_IS_NOT = "isnot";

    static String ALIAS_GREATER_THAN = "greaterthan";
    static String ALIAS_GREATER_THAN_OR_EQUALS = "greaterthanorequals";
    static String ALIAS_LESSER_THAN = "lesserthan";
    static String ALIAS_LESSER_THAN_OR_EQUALS = "lesserthanorequals";
    static String ALIAS_STARTS_WITH = "startswith";

    static String ALIAS_MATCHES = "matches";
    static String ALIAS_LIKE = "like";
    static String ALIAS_MATCHES_CASE_INSENSITIVE = "matchescaseinsensitive";
    static String ALIAS_LIKE_CASE_INSENSITIVE = "likecaseinsensitive";
    static String ALIAS_MATCHES_PATH ="matchespath";
    static String ALIAS_LIKE_PATH = "likepath";

    /**
     * Set only by the boolean constructor; NOT is the only constant passing true.
     */
    private boolean unary = false;

    Operator() {
    }

    Operator(boolean unary) {
        this.unary = unary;
    }

    public boolean isUnary() {
        return unary;
    }
}
