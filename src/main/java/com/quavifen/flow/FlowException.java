/*
 * An unchecked exception for flow errors, carrying a code and message parameters.
 */
package com.quavifen.flow;

import com.quavifen.kernel.exceptions.spi.UncheckedException;

public class FlowException extends UncheckedException {

    public FlowException(String code, Object... messageParameters) {
        super(code, messageParameters);
    }
}
