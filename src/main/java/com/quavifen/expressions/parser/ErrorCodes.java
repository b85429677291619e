/*
 * Defines string error codes, each made by prefixing a short name with one shared namespace, so a
 * code reads like expressions.parser.InvalidOperator.
 */
package com.quavifen.expressions.parser;

public interface ErrorCodes {
    /**
     * Changing this prefix changes each code below, since they are built from it.
     */
    String _NAMESPACE_ = "expressions.parser.";
    String UNTERMINATED_DOUBLE_QUOTE = _NAMESPACE_ + "UnterminatedDoubleQuote";
    String OPERANDS_SHOULD_BE_LOGICAL = _NAMESPACE_ + "OperandsShouldBeLogical";
    String OPERANDS_SHOULD_BE_DATA = _NAMESPACE_ + "OperandsShouldBeData";
    String INVALID_OPERATOR = _NAMESPACE_ + "InvalidOperator";
    String INCOMPLETE_OR_MALFORMED = _NAMESPACE_ + "IncompleteOrMalformed";
    String REGEX_REQUIRED = _NAMESPACE_ + "RegexRequired";
    String INVALID_PATTERN = _NAMESPACE_ + "InvalidPattern";
}
