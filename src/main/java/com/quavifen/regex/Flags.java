package com.quavifen.regex;

/**
 * Options of a pattern match: case-insensitive, and wild cards taken literally.
 */
public class Flags {
    private boolean ignoreCase;
    private boolean ignoreWildCards;

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public boolean isIgnoreWildCards() {
        return ignoreWildCards;
    }

    public void setIgnoreWildCards(boolean ignoreWildCards) {
        this.ignoreWildCards = ignoreWildCards;
    }
}
