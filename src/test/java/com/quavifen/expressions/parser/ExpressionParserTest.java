/*
 * Tests the condition language end to end: each condition string is parsed by ExpressionParser and
 * evaluated against a fixed in-memory DataProvider. The tests cover the comparison and logic
 * operators in both word and symbol spellings, text and path wild card matching, including direct
 * use of RegexExpression, and malformed conditions that must raise a ParseException starting with
 * a given error code.
 */
package com.quavifen.expressions.parser;

import com.quavifen.expressions.DataProvider;
import com.quavifen.expressions.RegexExpression;
import com.quavifen.expressions.VariableExpression;
import com.quavifen.expressions.util.DataTypeAdaptor;
import com.quavifen.regex.Flags;
import com.quavifen.regex.PatternCompiler;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExpressionParserTest {

    /**
     * Fixed data that every condition reads; a name not put here, such as missing, yields null,
     * which missing = null relies on.
     */
    private static final DataProvider DATA = new DataProvider() {
        private final Map<String, Comparable> values = new HashMap<String, Comparable>();

        {
            values.put("method", "GET");
            // Held as an Integer, so the literals 9.5, 10L, 10.5F and 10D compare across numeric
            // types.
            values.put("size", 10);
            values.put("flag", Boolean.TRUE);
            values.put("name", "Alice Smith");
            values.put("path", "/api/v1/users");
            values.put("price", new BigDecimal("12.5"));
            values.put("empty", "");
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends Comparable> T get(String nodeId) {
            return (T) values.get(nodeId);
        }
    };

    private static boolean holds(String condition) {
        return ExpressionParser.parseLogicExpression(condition).evaluate(DATA);
    }

    @Test
    public void evaluatesEachOperatorFamilyAndLiteral() {
        assertTrue(holds("method = \"GET\" and size > 5"));
        assertTrue(holds("method == \"GET\" && size >= 10"));
        assertTrue(holds("method = \"POST\" or size < 11"));
        assertTrue(holds("method is \"POST\" || size lesserthanorequals 10"));
        assertFalse(holds("method equals \"POST\" or size < 10"));
        assertTrue(holds("not (method equals \"POST\")"));
        assertFalse(holds("!(method != \"POST\")"));
        assertTrue(holds("method notequals \"PUT\" and method isnot \"PUT\""));
        // size is 10, so 10 > 9.5, 10 >= 10, 10 < 10.5 and 10 <= 10 all hold.
        assertTrue(holds("size greaterthan 9.5 and size greaterthanorequals 10L and size lesserthan 10.5F and size <= 10D"));
        assertTrue(holds("path startswith \"/api\" and path =| \"/api/v1\""));
        assertFalse(holds("path =| \"/v1\""));
        assertTrue(holds("flag = true and missing = null"));
        assertFalse(holds("flag = false"));
        assertTrue(holds("(method = \"POST\" or method = \"GET\") and (size > -1)"));
        // A bare variable counts as a condition: the present string is expected to hold and the
        // absent name not.
        assertTrue(holds("method"));
        assertFalse(holds("missing"));
        assertTrue(holds("empty = \"\" and method = \"GET\""));
        assertTrue(holds("price > 12 and price < 13"));
        // A non-null value orders after null.
        assertTrue(DataTypeAdaptor.compareTo("GET", null) > 0);
    }

    @Test
    public void matchesTextAndPathPatterns() {
        assertTrue(holds("name matches \"Alice*\""));
        assertFalse(holds("name like \"Alice\""));
        assertTrue(holds("name ~ \"*Smith\""));
        assertFalse(holds("name ~ \"alice*\""));
        assertTrue(holds("name :~ \"alice*\" and name matchescaseinsensitive \"ALICE*\""));
        assertTrue(holds("path ~ \"/api/*\""));
        // With ~/ the single * stays within one segment, so it cannot reach /api/v1/users, while
        // the text match above lets * span slashes.
        assertFalse(holds("path ~/ \"/api/*\""));
        assertTrue(holds("path matchespath \"/api/*/users\" and path likepath \"/api/**\""));
        assertTrue(holds("name := \"alice smith\""));
        assertFalse(holds("name equalscaseinsensitive \"alice*\""));
        assertFalse(holds("size ~ \"*\""));

        Flags ignoreCase = new Flags();
        ignoreCase.setIgnoreCase(true);
        VariableExpression path = new VariableExpression("path");
        assertTrue(new RegexExpression(PatternCompiler.getInstance().compileTextPattern("/API/*", new Flags()),
                ignoreCase, path).evaluate(DATA).compareTo(Boolean.TRUE) == 0);
        Comparable specific = new RegexExpression(
                PatternCompiler.getInstance().compilePathPattern("/api/v1/*", new Flags()), path).evaluate(DATA);
        Comparable general = new RegexExpression(
                PatternCompiler.getInstance().compilePathPattern("/api/**", new Flags()), path).evaluate(DATA);
        // Both patterns match the path; the more specific one's result is expected to compare
        // greater.
        assertTrue(specific.compareTo(general) > 0);
    }

    @Test
    public void malformedConditionsCarryTheirCode() {
        assertCode(ErrorCodes.UNTERMINATED_DOUBLE_QUOTE, "name = \"Alice");
        assertCode(ErrorCodes.UNTERMINATED_DOUBLE_QUOTE, "name = \"");
        assertCode(ErrorCodes.OPERANDS_SHOULD_BE_LOGICAL, "name and size");
        assertCode(ErrorCodes.OPERANDS_SHOULD_BE_DATA, "(name = path) > size");
        assertCode(ErrorCodes.REGEX_REQUIRED, "name ~ path");
        assertCode(ErrorCodes.INCOMPLETE_OR_MALFORMED, "name size");
    }

    private static void assertCode(String code, String condition) {
        try {
            ExpressionParser.parseLogicExpression(condition);
            // fail throws an AssertionError, not a ParseException, so a condition that parses
            // escapes the catch and fails the test with the condition as its message.
            fail(condition);
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(code));
        }
    }
}
