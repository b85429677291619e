/*
 * A Comparable result that also reports whether its evaluation succeeded.
 */
package com.quavifen.expressions;

public interface EvaluationResult extends Comparable {

    boolean isSuccess();
}
