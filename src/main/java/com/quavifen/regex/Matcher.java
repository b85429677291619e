package com.quavifen.regex;

/**
 * Matches one input against a Pattern.
 */
public class Matcher {
    private final java.util.regex.Matcher matcher;

    Matcher(java.util.regex.Matcher matcher) {
        this.matcher = matcher;
    }

    /**
     * @return true if the whole input matches the pattern
     */
    public boolean matches() {
        return matcher.matches();
    }
}
