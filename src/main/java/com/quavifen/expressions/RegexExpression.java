package com.quavifen.expressions;

import com.quavifen.regex.Flags;
import com.quavifen.regex.Matcher;
import com.quavifen.regex.Pattern;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RegexExpression extends Expression {
    private Pattern regex;
    private Flags flags;
    private DataExpression e1;

    public RegexExpression(Pattern regex, DataExpression e1) {
        this(regex, new Flags(), e1);
    }

    public RegexExpression(Pattern regex, Flags flags, DataExpression e1) {
        this.regex = regex;
        this.flags = flags;
        this.e1 = e1;
    }

    @Override
    public Comparable evaluate(DataProvider dataProvider) {
        Comparable e1Result = e1.evaluate(dataProvider);
        if (e1Result instanceof String) {
            Matcher matcher = regex.newMatcher((String) e1Result, flags);
            return new PatternMatchResult(matcher.matches(), regex.getWeight());
        }
        return new PatternMatchResult(Boolean.FALSE);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(e1).append(" matches ").append(regex.getRegex());
        return builder.toString();
    }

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
                return (success == ((Boolean) obj).booleanValue()) ? 0 : 1;
            }

            if (obj instanceof PatternMatchResult) {
                PatternMatchResult otherResult = (PatternMatchResult) obj;
                // Two successful matches are ordered by pattern weight
                if (success && otherResult.success) {
                    return this.weight - otherResult.weight;
                } else {
                    return Boolean.valueOf(success).compareTo(otherResult.success);
                }
            }
            return 1;
        }


    }
}
