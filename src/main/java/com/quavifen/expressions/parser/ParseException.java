/*
 * Unchecked exception for parse failures, carrying an error code plus optional message parameters,
 * cause and error contexts; each constructor passes its arguments unchanged to UncheckedException.
 */
package com.quavifen.expressions.parser;

import com.quavifen.kernel.exceptions.spi.ErrorContext;
import com.quavifen.kernel.exceptions.spi.UncheckedException;

public class ParseException extends UncheckedException {

    /**
     * Varargs form takes parameters inline, e.g. new ParseException(code, a, b), with no cause or
     * contexts.
     */
    public ParseException(String code, Object... messageParameters) {
        super(code, messageParameters);
    }

    public ParseException(String code, Object[] messageParameters, ErrorContext[] errorContexts) {
        super(code, messageParameters, errorContexts);
    }

    public ParseException(String code, Throwable cause) {
        super(code, cause);
    }

    public ParseException(String code, Object[] messageParameters, Throwable cause) {
        super(code, messageParameters, cause);
    }

    public ParseException(String code, Object[] messageParameters, Throwable cause, ErrorContext... errorContexts) {
        super(code, messageParameters, cause, errorContexts);
    }
}
