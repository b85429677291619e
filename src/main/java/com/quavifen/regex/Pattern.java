/*
 * Turns a wild card pattern into a java.util.regex pattern. Literal runs are quoted, and each *
 * matches any characters, or in path mode only characters within one segment, with ** spanning
 * segments. The regex is compiled once with the constructor's flags. A matcher reuses it unless
 * match-time flags add case-insensitivity or literal wild cards, which forces a fresh compile. The
 * weight counts literal characters for ranking.
 */
package com.quavifen.regex;

/**
 * A compiled wild card pattern. A flag set when compiling or when matching applies.
 */
public class Pattern {
    private static final char WILD_CARD = '*';

    private final String regex;
    private final boolean path;
    private final boolean ignoreCase;
    private final boolean ignoreWildCards;
    private final int weight;
    private final java.util.regex.Pattern compiled;

    Pattern(String regex, boolean path, Flags flags) {
        this.regex = regex;
        this.path = path;
        this.ignoreCase = flags.isIgnoreCase();
        this.ignoreWildCards = flags.isIgnoreWildCards();
        // Counts characters other than *, or every character when wild cards are literal, so
        // a*b.txt weighs 6.
        int literals = 0;
        for (int i = 0; i < regex.length(); i++) {
            if (ignoreWildCards || regex.charAt(i) != WILD_CARD) {
                literals++;
            }
        }
        this.weight = literals;
        this.compiled = compile(ignoreCase, ignoreWildCards);
    }

    public String getRegex() {
        return regex;
    }

    /**
     * @return the number of literal characters of this pattern, so that of two successful
     * matches the more specific pattern ranks higher
     */
    public int getWeight() {
        return weight;
    }

    public Matcher newMatcher(String input, Flags flags) {
        boolean matchIgnoreCase = ignoreCase || flags.isIgnoreCase();
        boolean matchIgnoreWildCards = ignoreWildCards || flags.isIgnoreWildCards();
        // Match-time flags can only add to the compiled ones, never clear them, and the cached
        // regex serves only when the combined flags equal those compiled.
        java.util.regex.Pattern pattern = (matchIgnoreCase == ignoreCase && matchIgnoreWildCards == ignoreWildCards)
                ? compiled : compile(matchIgnoreCase, matchIgnoreWildCards);
        return new Matcher(pattern.matcher(input));
    }

    private java.util.regex.Pattern compile(boolean ignoreCase, boolean ignoreWildCards) {
        StringBuilder builder = new StringBuilder();
        if (ignoreWildCards) {
            // With wild cards literal, the whole pattern, stars included, matches only itself.
            builder.append(java.util.regex.Pattern.quote(regex));
        } else {
            int start = 0;
            int index;
            while ((index = regex.indexOf(WILD_CARD, start)) >= 0) {
                if (index > start) {
                    builder.append(java.util.regex.Pattern.quote(regex.substring(start, index)));
                }
                if (path && index + 1 < regex.length() && regex.charAt(index + 1) == WILD_CARD) {
                    builder.append(".*");
                    index++;
                } else {
                    // Outside path mode every star becomes .*, so a double star is just two
                    // adjacent .* runs.
                    builder.append(path ? "[^/]*" : ".*");
                }
                start = index + 1;
            }
            if (start < regex.length()) {
                builder.append(java.util.regex.Pattern.quote(regex.substring(start)));
            }
        }
        // DOTALL lets .* cross line terminators; UNICODE_CASE extends case folding beyond ASCII.
        int flags = java.util.regex.Pattern.DOTALL;
        if (ignoreCase) {
            flags |= java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE;
        }
        return java.util.regex.Pattern.compile(builder.toString(), flags);
    }
}
