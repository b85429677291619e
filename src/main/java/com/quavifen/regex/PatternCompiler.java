package com.quavifen.regex;

/**
 * Compiles wild card patterns: text patterns, where <code>*</code> stands for any run of characters,
 * and path patterns, where <code>*</code> stays within one <code>/</code>-separated segment and
 * <code>**</code> spans segments.
 */
public class PatternCompiler {
    private static final PatternCompiler INSTANCE = new PatternCompiler();

    public static PatternCompiler getInstance() {
        return INSTANCE;
    }

    /**
     * Text and path patterns differ only in the flag given to Pattern; true makes * stop at a
     * slash.
     */
    public Pattern compileTextPattern(String regex, Flags flags) {
        return new Pattern(regex, false, flags);
    }

    public Pattern compilePathPattern(String regex, Flags flags) {
        return new Pattern(regex, true, flags);
    }
}
