package com.quavifen.debug;

import com.quavifen.debug.spi.Action;
import com.quavifen.debug.spi.ActionResult;
import com.quavifen.debug.spi.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Chooses the actions to run on each debug point of a session, and keeps their results in it.
 */
public class DebugService {

    public boolean isOfInterest(DebugContext debugContext, Point point) {
        return !getInterestedActions(debugContext, point).isEmpty();
    }

    /**
     * @return the actions the point supports that the session wants
     */
    public Collection<Action> getInterestedActions(DebugContext debugContext, Point point) {
        List<Action> actions = new ArrayList<Action>(point.getSupportedActions());
        actions.retainAll(debugContext.getActions());
        return actions;
    }

    public void addResults(DebugContext debugContext, Point point, Map<Action, ActionResult> results) {
        debugContext.addRecord(point, results);
    }

    public void onComplete(DebugContext debugContext) {
        debugContext.setComplete();
    }
}
