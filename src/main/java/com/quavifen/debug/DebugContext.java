package com.quavifen.debug;

import com.quavifen.debug.spi.Action;
import com.quavifen.debug.spi.ActionResult;
import com.quavifen.debug.spi.Point;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One debug session of one flow: the actions it wants, each point recorded with its results in
 * order, and whether the flow completed.
 */
public class DebugContext {
    private final List<Action> actions;
    private final List<Map.Entry<Point, Map<Action, ActionResult>>> records =
            new ArrayList<Map.Entry<Point, Map<Action, ActionResult>>>();
    private boolean complete;

    public DebugContext(Action... actions) {
        this.actions = Arrays.asList(actions);
    }

    List<Action> getActions() {
        return actions;
    }

    void addRecord(Point point, Map<Action, ActionResult> results) {
        records.add(new AbstractMap.SimpleImmutableEntry<Point, Map<Action, ActionResult>>(point, results));
    }

    void setComplete() {
        complete = true;
    }

    public List<Map.Entry<Point, Map<Action, ActionResult>>> getRecords() {
        return records;
    }

    public boolean isComplete() {
        return complete;
    }
}
