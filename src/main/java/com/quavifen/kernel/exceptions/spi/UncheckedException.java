/*
 * Formats the exception message through one helper from a code and optional parameters. The
 * constructor taking only a code and a cause is the only one that skips the helper.
 */
package com.quavifen.kernel.exceptions.spi;

import java.util.Arrays;

/**
 * Runtime exception carrying an error code; its message is the code, followed by the message
 * parameters when there are any.
 */
public class UncheckedException extends RuntimeException {

    /**
     * A call with no parameters passes an empty varargs array, so the message is the code alone.
     */
    public UncheckedException(String code, Object... messageParameters) {
        super(message(code, messageParameters));
    }

    public UncheckedException(String code, Object[] messageParameters, ErrorContext[] errorContexts) {
        super(message(code, messageParameters));
    }

    /**
     * Here the message is the code alone, with the cause attached.
     */
    public UncheckedException(String code, Throwable cause) {
        super(code, cause);
    }

    public UncheckedException(String code, Object[] messageParameters, Throwable cause) {
        super(message(code, messageParameters), cause);
    }

    public UncheckedException(String code, Object[] messageParameters, Throwable cause, ErrorContext... errorContexts) {
        super(message(code, messageParameters), cause);
    }

    /**
     * With null or empty parameters the message is the code; otherwise it is the code, a space and
     * Arrays.toString, so code E1 with a and 1 gives E1 [a, 1].
     */
    private static String message(String code, Object[] messageParameters) {
        return (messageParameters == null || messageParameters.length == 0)
                ? code : code + " " + Arrays.toString(messageParameters);
    }
}
