/*
 * Matches a data expression's value against a regex pattern and returns the outcome as a
 * comparable result that carries the pattern's weight. evaluate reads the value from the provider
 * and, for String values, builds a matcher from the pattern and flags. It wraps the match outcome
 * and weight in PatternMatchResult. Non-String values give a failed result of weight 0.
 * PatternMatchResult orders itself against Booleans and against other match results.
 */
package com.quavifen.expressions;

import com.quavifen.regex.Flags;
import com.quavifen.regex.Matcher;
import com.quavifen.regex.Pattern;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RegexExpression extends Expression {
    private Pattern regex;
    private Flags flags;
    private DataExpression expression;

    public RegexExpression(Pattern regex, DataExpression expression) {
        // Uses a Flags instance made with its no-argument constructor.
        this(regex, new Flags(), expression);
    }

    public RegexExpression(Pattern regex, Flags flags, DataExpression expression) {
        this.regex = regex;
        this.flags = flags;
        this.expression = expression;
    }

    @Override
    public Comparable evaluate(DataProvider dataProvider) {
        Comparable value = expression.evaluate(dataProvider);
        // instanceof is false for null, so a missing value yields a failed match rather than an
        // exception.
        if (value instanceof String) {
            Matcher matcher = regex.newMatcher((String) value, flags);
            return new PatternMatchResult(matcher.matches(), regex.getWeight());
        }
        return new PatternMatchResult(Boolean.FALSE);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(expression).append(" matches ").append(regex.getRegex());
        return builder.toString();
    }

    /**
     * Immutable pair of match outcome and pattern weight.
     */
    private static class PatternMatchResult implements EvaluationResult {
        private final boolean success;
        private final int weight;

        public PatternMatchResult(boolean success) {
            this(success, 0);
        }

        public PatternMatchResult(boolean success, int weight) {
            this.success = success;
            this.weight = weight;
        }

        @Override
        public boolean isSuccess() {
            return success;
        }

        public int getWeight() {
            return weight;
        }

        @Override
        public int compareTo(Object obj) {
            if (obj instanceof Boolean) {
                // Returns 0 for a Boolean with the same outcome and 1 otherwise, so it never
                // reports itself below a Boolean. For example, a success compared with TRUE gives
                // 0.
                return (success == ((Boolean) obj).booleanValue()) ? 0 : 1;
            }

            if (obj instanceof PatternMatchResult) {
                PatternMatchResult otherResult = (PatternMatchResult) obj;
                // Two successful matches are ordered by pattern weight
                if (success && otherResult.success) {
                    // Higher weight sorts higher: weights 5 and 3 give 2.
                    return this.weight - otherResult.weight;
                } else {
                    // Boolean ordering puts failure below success, and two failures compare equal
                    // whatever their weights.
                    return Boolean.valueOf(success).compareTo(otherResult.success);
                }
            }
            // Any other type, null included, compares as greater.
            return 1;
        }


    }
}
