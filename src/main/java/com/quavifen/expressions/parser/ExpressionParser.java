/*
 * Turns a text condition into an Expression tree in two passes. A character scanner splits the
 * text into variables, constants and operators and reorders them into postfix order with an
 * operator stack, where the declaration order of the Operator enum sets precedence. A second pass
 * pops operands off an expression stack to build typed nodes, checking that logic operators get
 * logic operands and that comparisons get data operands. Regex operators compile their pattern
 * during this pass, so a bad pattern fails at parse time. Both passes keep their state in local
 * stacks, so calls share nothing.
 */
package com.quavifen.expressions.parser;

import com.quavifen.expressions.AndExpression;
import com.quavifen.expressions.ConstantExpression;
import com.quavifen.expressions.DataExpression;
import com.quavifen.expressions.EqualsExpression;
import com.quavifen.expressions.Expression;
import com.quavifen.expressions.GreaterThanExpression;
import com.quavifen.expressions.GreaterThanOrEqualExpression;
import com.quavifen.expressions.LesserThanExpression;
import com.quavifen.expressions.LesserThanOrEqualExpression;
import com.quavifen.expressions.LogicExpression;
import com.quavifen.expressions.NotEqualsExpression;
import com.quavifen.expressions.NotExpression;
import com.quavifen.expressions.NotNullExpression;
import com.quavifen.expressions.OrExpression;
import com.quavifen.expressions.RegexExpression;
import com.quavifen.expressions.RegexMatchExpression;
import com.quavifen.expressions.StartsWithExpression;
import com.quavifen.expressions.VariableExpression;
import com.quavifen.regex.Flags;
import com.quavifen.regex.Pattern;
import com.quavifen.regex.PatternCompiler;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Holds only static methods; the entry points are parse and parseLogicExpression, and every other
 * method is a step of those two passes.
 */
public class ExpressionParser {

    /**
     * Returns the single root node. Text that leaves zero nodes or several nodes, such as "a b",
     * is rejected with INCOMPLETE_OR_MALFORMED when the tree is built.
     */
    public static Expression parse(String expression) {
        LinkedList<Token> postFixTokens = parseIntoPostfixNotation(expression);
        return buildExpressionTree(postFixTokens);
    }

    /**
     * Lets a non-logic root act as a condition: a data root such as the bare word "enabled" is
     * wrapped in a NotNullExpression, and a RegexExpression root is wrapped in a
     * RegexMatchExpression. Any other root type yields null, so callers must handle a null result.
     */
    public static LogicExpression parseLogicExpression(String condition) {
        Expression expression = parse(condition);
        if (expression instanceof LogicExpression) {
            return (LogicExpression) expression;
        } else if (expression instanceof DataExpression) {
            return new NotNullExpression((DataExpression)expression);
        }else if(expression instanceof RegexExpression){
            return new RegexMatchExpression((RegexExpression)expression);
        }
        return null;
    }

    /**
     * Each branch has already consumed the first character, and the helper it calls returns the
     * index just past its token. Characters that match no branch, such as spaces, are skipped.
     * Two-character operators peek at charAt(index) and advance past the second character only
     * when it matches.
     */
    private static LinkedList<Token> parseIntoPostfixNotation(String expression) {
        LinkedList<Token> postFixTokens = new LinkedList<Token>();
        Stack<Operator> operatorStack = new Stack<Operator>();
        int index;
        int length = expression.length();
        for (index = 0; index < length; ) {
            char ch = expression.charAt(index++);
            if (Character.isJavaIdentifierStart(ch)) {
                index = parseIdentifier(expression, postFixTokens, operatorStack, index, ch);
            } else if (Character.isDigit(ch) || ch == '-' || ch == '+' || ch == '.') {
                index = parseNumber(expression, postFixTokens, index, ch);
            } else if (ch == '\'') {
                index = parseQuotedIdentifier(expression, postFixTokens, operatorStack, index, ch);
            } else if (ch == '"') {
                index = parseStringLiteral(expression, postFixTokens, index, ch);
            } else if (ch == '=') {
                // A lone '=' means EQUALS, the same as '=='; '=|' means STARTS_WITH.
                if (expression.charAt(index) == '|') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.STARTS_WITH);
                    index++;
                } else if (expression.charAt(index) == '=') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.EQUALS);
                    index++;
                } else {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.EQUALS);
                }
            } else if (ch == '!') {
                if (expression.charAt(index) == '=') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.NOT_EQUALS);
                    index++;
                } else {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.NOT);
                }
            } else if (ch == '>') {
                if (expression.charAt(index) == '=') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.GREATER_THAN_OR_EQUALS);
                    index++;
                } else {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.GREATER_THAN);
                }
            } else if (ch == '<') {
                if (expression.charAt(index) == '=') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.LESSER_THAN_OR_EQUALS);
                    index++;
                } else {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.LESSER_THAN);
                }
            } else if (ch == '&' && expression.charAt(index) == '&') {
                pushOnOperatorStack(postFixTokens, operatorStack, Operator.AND);
                index++;
            } else if (ch == '|' && expression.charAt(index) == '|') {
                pushOnOperatorStack(postFixTokens, operatorStack, Operator.OR);
                index++;
            } else if (ch == '~') {
                if(expression.charAt(index) == '/'){
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES_PATH);
                    index++;
                }else{
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES);
                }
            } else if (ch == ':') {
                if (expression.charAt(index) == '=') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.EQUALS_CASE_IN_SENSITIVE);
                    index++;
                }else if(expression.charAt(index) == '~') {
                    pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES_CASE_IN_SENSITIVE);
                    index++;
                }
            } else if (ch == '(') {
                // The '(' marker is pushed without popping anything, so it walls off the operators
                // that follow it until the matching ')'.
                pushOnOperatorStack(postFixTokens, operatorStack, Operator.EXPR_START);
            }else if (ch == ')') {
                // Moves operators to the output until the matching '(' marker, then discards the
                // marker. Balanced parentheses therefore never reach the output.
                while (operatorStack.peek() != Operator.EXPR_START) {
                    postFixTokens.add(operatorStack.pop());
                }
                operatorStack.pop();
            }

        }
        // Drains the remaining operators top first. This is highest precedence first, because
        // pushOnOperatorStack keeps larger ordinals above smaller ones. An unmatched '(' can also
        // be appended here, which is why buildExpressionTree skips EXPR_START.
        while (!operatorStack.isEmpty()) {
            postFixTokens.add(operatorStack.pop());
        }
        return postFixTokens;
    }

    /**
     * Entered with index just past the opening quote. It copies characters until the next '"' and
     * has no escape handling. For `"ab"` it reads a, b, then '"' and returns 4, one past the
     * closing quote. `""` gives an empty-string constant.
     */
    private static int parseStringLiteral(String expression, LinkedList<Token> postFixTokens, int index, char ch) {
        StringBuilder stringLiteral = new StringBuilder();
        if (index == expression.length()) {
            throw new ParseException(ErrorCodes.UNTERMINATED_DOUBLE_QUOTE);
        }
        ch = expression.charAt(index++);
        // If the loop stops at the end of the text, ch is the last character. The check below then
        // rejects `"ab`, whose last character is 'b' and not a quote.
        while (ch != '"' && index != expression.length()) {
            stringLiteral.append(ch);
            ch = expression.charAt(index++);
        }
        if (ch != '"') {
            throw new ParseException(ErrorCodes.UNTERMINATED_DOUBLE_QUOTE);
        }
        postFixTokens.add(new Constant(stringLiteral.toString()));
        return index;
    }

    /**
     * Collects characters until a space, an operator character or a parenthesis. Dots, digits and
     * '-' stay inside the word, so "x-1" is one name. Trace for "age>5": reading stops at '>' with
     * index 4, and the index is moved back to 3 so the main loop scans '>' next.
     * Character.isSpaceChar does not include tabs or newlines, so those do not end a word.
     */
    private static int parseIdentifier(String expression, LinkedList<Token> postFixTokens, Stack<Operator> operatorStack, int index, char ch) {
        StringBuilder wordBuilder = new StringBuilder();
        do {
            wordBuilder.append(ch);
            // At the end of the text the index is pushed to length + 1, so the decrement below
            // brings it back to exactly length.
            if (index == expression.length()) {
                index++;
                break;
            }
            ch = expression.charAt(index++);
        } while (!Character.isSpaceChar(ch) && !isOperatorChar(ch) && ch != ')' && ch != '(');
        // Steps back one character, either to undo the end-of-text bump or so that the terminating
        // character is scanned again as its own token.
        if (index >= expression.length()) {
            index--;
        } else if (Character.isSpaceChar(ch) || isOperatorChar(ch) || ch == ')' || ch == '(') {
            index--;
        } else {
            wordBuilder.append(ch);
        }
        parseTokenFromWord(postFixTokens, operatorStack, wordBuilder.toString());
        return index;
    }

    /**
     * Lists the characters that can begin an operator; any of them ends an unquoted identifier.
     * Parentheses are checked separately by the caller.
     */
    private static boolean isOperatorChar(char ch) {
        switch (ch){
            case '=':
            case '!':
            case '>':
            case '<':
            case '&':
            case '|':
            case '~':
            case ':':
                return true;
            default:
                return false;
        }
    }

    /**
     * Lets a name contain spaces or operator characters, as in 'first name'. An unclosed quote
     * takes the rest of the text. The word still goes through parseTokenFromWord, so a quoted
     * keyword alias still becomes an operator and not a variable.
     */
    private static int parseQuotedIdentifier(String expression, LinkedList<Token> postFixTokens, Stack<Operator> operatorStack, int index, char ch) {
        StringBuilder wordBuilder = new StringBuilder();
        while (index < expression.length() && (ch = expression.charAt(index++)) != '\'') {
            wordBuilder.append(ch);
        }
        parseTokenFromWord(postFixTokens, operatorStack, wordBuilder.toString());
        return index;
    }

    /**
     * Checks keyword aliases first, then the literals true, false and null, and treats any other
     * word as a variable name. Every match ignores case, and several aliases map to the same
     * operator, for example both the ALIAS_EQUALS and ALIAS_IS words give EQUALS.
     */
    private static void parseTokenFromWord(List<Token> postFixTokens, Stack<Operator> operatorStack, String word) {
        if (Operator.ALIAS_AND.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.AND);
        } else if (Operator.ALIAS_OR.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.OR);
        } else if (Operator.ALIAS_NOT.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.NOT);
        } else if (Operator.ALIAS_EQUALS.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.EQUALS);
        } else if (Operator.ALIAS_IS.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.EQUALS);
        }else if (Operator.ALIAS_EQUALS_CASE_INSENSITIVE.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.EQUALS_CASE_IN_SENSITIVE);
        }else if (Operator.ALIAS_NOT_EQUALS.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.NOT_EQUALS);
        } else if (Operator.ALIAS_IS_NOT.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.NOT_EQUALS);
        } else if (Operator.ALIAS_GREATER_THAN.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.GREATER_THAN);
        } else if (Operator.ALIAS_GREATER_THAN_OR_EQUALS.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.GREATER_THAN_OR_EQUALS);
        } else if (Operator.ALIAS_LESSER_THAN.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.LESSER_THAN);
        } else if (Operator.ALIAS_LESSER_THAN_OR_EQUALS.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.LESSER_THAN_OR_EQUALS);
        } else if (Operator.ALIAS_STARTS_WITH.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.STARTS_WITH);
        } else if (Operator.ALIAS_MATCHES.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES);
        } else if (Operator.ALIAS_LIKE.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES);
        } else if (Operator.ALIAS_MATCHES_CASE_INSENSITIVE.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES_CASE_IN_SENSITIVE);
        } else if (Operator.ALIAS_LIKE_CASE_INSENSITIVE.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES_CASE_IN_SENSITIVE);
        }else if (Operator.ALIAS_MATCHES_PATH.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES_PATH);
        } else if (Operator.ALIAS_LIKE_PATH.equalsIgnoreCase(word)) {
            pushOnOperatorStack(postFixTokens, operatorStack, Operator.MATCHES_PATH);
        }else if (Boolean.TRUE.toString().equalsIgnoreCase(word)) {
            postFixTokens.add(new Constant(Boolean.TRUE));
        } else if (Boolean.FALSE.toString().equalsIgnoreCase(word)) {
            postFixTokens.add(new Constant(Boolean.FALSE));
        } else if ("null".equalsIgnoreCase(word)) {
            // The word null becomes a constant whose value is null, not a variable named null.
            postFixTokens.add(new Constant(null));
        } else {
            postFixTokens.add(new Variable(word));
        }
    }

    /**
     * Collects a leading sign or digit, then any run of digits and dots, and checks one optional
     * type suffix. For "-12.5f)" the digits are "-12.5", the 'f' gives a Float and is consumed,
     * and the returned index points at ')'. For "42" there is no suffix, so the default rule gives
     * an Integer.
     */
    private static int parseNumber(String expression, List<Token> postFixTokens, int index, char ch) {
        StringBuilder digits = new StringBuilder();
        do {
            digits.append(ch);
            if (index == expression.length()) {
                index++;
                break;
            }
            ch = expression.charAt(index++);
        } while (Character.isDigit(ch) || ch == '.');
        // Points the index at the first character after the number. This is the candidate suffix,
        // or length when the number ends the text.
        index--;
        if (index < expression.length()) {
            switch(expression.charAt(index)){
                case 'F':
                case 'f':
                    postFixTokens.add(new Constant(Float.parseFloat(digits.toString())));
                    index++;
                    break;
                case 'D':
                case 'd':
                    postFixTokens.add(new Constant(Double.parseDouble(digits.toString())));
                    index++;
                    break;
                case 'L':
                case 'l':
                    // Long.parseLong accepts no dot, so "1.5L" throws NumberFormatException.
                    postFixTokens.add(new Constant(Long.parseLong(digits.toString())));
                    index++;
                    break;
                // Any other following character is not consumed, so the main loop scans it next,
                // for example a space or an operator.
                default:
                    parseNumberWithDefaultType(postFixTokens, digits);
            }
        } else {
            parseNumberWithDefaultType(postFixTokens, digits);
        }
        return index;
    }

    /**
     * Text with a dot becomes a Double and text without one becomes an Integer. "3000000000" is
     * outside the int range and makes Integer.parseInt throw NumberFormatException; it needs an L
     * suffix.
     */
    private static void parseNumberWithDefaultType(List<Token> postFixTokens, StringBuilder digits) {
        String numberAsString = digits.toString();
        if (numberAsString.contains(".")) {
            postFixTokens.add(new Constant(Double.parseDouble(numberAsString)));
        } else {
            postFixTokens.add(new Constant(Integer.parseInt(numberAsString)));
        }
    }

    /**
     * Reads the postfix tokens left to right. Operands are pushed as leaf nodes, and each operator
     * pops its operands and pushes the node it builds. The type checks here make && and || need
     * LogicExpression operands, while comparisons need DataExpression operands.
     */
    private static Expression buildExpressionTree(List<Token> postFixTokens) {
        Stack<Expression> expressionStack = new Stack<Expression>();
        for (Token postFixToken : postFixTokens) {
            if (postFixToken instanceof Variable) {
                expressionStack.push(new VariableExpression(((Variable) postFixToken).name));
            } else if (postFixToken instanceof Constant) {
                expressionStack.push(new ConstantExpression(((Constant) postFixToken).value));
            } else {
                Operator operator = (Operator) postFixToken;
                // A '(' marker reaches this point only when it was left unmatched, and it carries
                // no operands.
                if(operator == Operator.EXPR_START){
                    continue;
                }
                // The right operand is on top because postfix order pushes the left operand first.
                // For "a > 5", read as a 5 >, the 5 is popped as rhs and a as lhs.
                Expression rhs = expressionStack.pop();
                Expression lhs = null;
                // A unary operator such as NOT uses only rhs, so lhs stays null in its case.
                if (!operator.isUnary()) {
                    lhs = expressionStack.pop();
                }

                switch (operator) {
                    case AND:
                        if (lhs instanceof LogicExpression && rhs instanceof LogicExpression) {
                            expressionStack.push(new AndExpression((LogicExpression) lhs, (LogicExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_LOGICAL, operator.name());
                        }
                        break;
                    case OR:
                        if (lhs instanceof LogicExpression && rhs instanceof LogicExpression) {
                            expressionStack.push(new OrExpression((LogicExpression) lhs, (LogicExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_LOGICAL, operator.name());
                        }
                        break;
                    case EQUALS:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new EqualsExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case EQUALS_CASE_IN_SENSITIVE:
                        // Case-insensitive equality reuses the regex path with ignore-case and
                        // ignore-wild-cards flags. Its right side must therefore be a string
                        // constant: "name := other" throws REGEX_REQUIRED.
                        final Flags equalsInSensitiveFlags = new Flags();
                        equalsInSensitiveFlags.setIgnoreCase(true);
                        equalsInSensitiveFlags.setIgnoreWildCards(true);
                        expressionStack.push(createRegexExpression(rhs, lhs, false, equalsInSensitiveFlags));
                        break;
                    case NOT_EQUALS:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new NotEqualsExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case GREATER_THAN:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new GreaterThanExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case GREATER_THAN_OR_EQUALS:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new GreaterThanOrEqualExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case LESSER_THAN:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new LesserThanExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case LESSER_THAN_OR_EQUALS:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new LesserThanOrEqualExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case NOT:
                        if (rhs instanceof LogicExpression) {
                            expressionStack.push(new NotExpression((LogicExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_LOGICAL, operator.name());
                        }
                        break;
                    case STARTS_WITH:
                        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
                            expressionStack.push(new StartsWithExpression((DataExpression) lhs, (DataExpression) rhs));
                        } else {
                            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, operator.name());
                        }
                        break;
                    case MATCHES_CASE_IN_SENSITIVE:
                        // Same as MATCHES, but the pattern is compiled with ignore case set.
                        final Flags flags = new Flags();
                        flags.setIgnoreCase(true);
                        expressionStack.push(createRegexExpression(rhs, lhs, false, flags));
                        break;
                    case MATCHES:
                        expressionStack.push(createRegexExpression(rhs, lhs, false, new Flags()));
                        break;
                    case MATCHES_PATH:
                        // Like MATCHES, but the pattern is compiled with compilePathPattern
                        // instead of compileTextPattern.
                        expressionStack.push(createRegexExpression(rhs, lhs, true, new Flags()));
                        break;
                    // Reached by any operator that has no case above.
                    default:
                        throw new ParseException(ErrorCodes.INVALID_OPERATOR, operator.name());
                }
            }
        }
        // Exactly one node must remain. "a b" leaves two and an empty text leaves none; both are
        // rejected.
        if (expressionStack.size() != 1) {
            throw new ParseException(ErrorCodes.INCOMPLETE_OR_MALFORMED);
        }
        return expressionStack.pop();
    }

    /**
     * Builds the node for each match operator. Both operands must be data, and the right one must
     * be a constant holding a String, which is compiled at once with the given flags. The left
     * operand becomes the value that is matched. The result is a RegexMatchExpression that wraps a
     * RegexExpression.
     */
    private static RegexMatchExpression createRegexExpression(Expression rhs, Expression lhs, boolean isPathExpression, Flags flags) {
        if (lhs instanceof DataExpression && rhs instanceof DataExpression) {
            if(rhs instanceof ConstantExpression && ((ConstantExpression)rhs).getValue() instanceof String){
                String regex = (String) ((ConstantExpression) rhs).getValue();
                Pattern pattern;
                try {
                    if(isPathExpression) {
                        pattern = PatternCompiler.getInstance().compilePathPattern(regex, flags);
                    }else{
                        pattern = PatternCompiler.getInstance().compileTextPattern(regex, flags);
                    }
                }catch(Exception e){
                    // Any compile failure is rethrown as INVALID_PATTERN. The cause's message is
                    // passed as the argument and the cause itself is kept.
                    throw new ParseException(ErrorCodes.INVALID_PATTERN, new Object[]{e.getMessage()}, e);
                }
                return new RegexMatchExpression(new RegexExpression(pattern, (DataExpression) lhs));
            }else{
                throw new ParseException(ErrorCodes.REGEX_REQUIRED);
            }
        } else {
            // Names MATCHES as the operator for every match variant, including the
            // case-insensitive equals that also comes through here.
            throw new ParseException(ErrorCodes.OPERANDS_SHOULD_BE_DATA, Operator.MATCHES);
        }
    }

    /**
     * Shunting-yard push that uses enum ordinals as precedence: a larger ordinal binds tighter.
     * Operators with an equal ordinal are not popped, so "a && b && c" gives a b c && && and
     * groups as a && (b && c). If GREATER_THAN is declared after AND, then "a > 1 && b" gives a 1
     * > b &&.
     */
    private static void pushOnOperatorStack(List<Token> postFixTokens, Stack<Operator> operatorStack, Operator operator) {
        // A '(' never pops anything, so operators before it stay on the stack until the matching
        // ')' or the final drain.
        if (operator == Operator.EXPR_START) {
            operatorStack.push(operator);
        } else if (operatorStack.isEmpty() || operatorStack.peek().ordinal() <= operator.ordinal()) {
            operatorStack.push(operator);
        } else {
            // Moves every tighter-binding operator to the output before the new one is pushed, so
            // those operators take their operands first.
            while (!operatorStack.isEmpty() && operatorStack.peek().ordinal() > operator.ordinal()) {
                postFixTokens.add(operatorStack.pop());
            }
            operatorStack.push(operator);
        }
    }
}
