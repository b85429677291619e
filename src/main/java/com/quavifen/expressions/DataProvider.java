/*
 * Looks up a Comparable value by node id; the caller's context fixes its type.
 */
package com.quavifen.expressions;

public interface DataProvider {
    public <T extends Comparable> T get(String nodeId);
}
