package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.CollectDebugInfo;
import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.debug.spi.Action;
import com.quavifen.debug.spi.ActionResult;
import com.quavifen.debug.spi.Point;
import com.quavifen.flow.MessageFlow;
import com.quavifen.flow.debug.actions.GetMessage;
import com.quavifen.flow.message.Message;

import java.util.Arrays;
import java.util.Collection;

/**
 * Base of the debug points of a message flow.
 */
public abstract class FlowDebugPoint implements Point {

    @Override
    public Collection<? extends Action> getSupportedActions() {
        return Arrays.asList(new Action[]{CollectDebugInfo.BASIC, CollectDebugInfo.VERBOSE, GetMessage.INSTANCE});
    }

    /**
     * Answers CollectDebugInfo with {@link #collectDebugInfo()}, and GetMessage with the content of
     * the current message of the flow in args[0].
     */
    @Override
    public ActionResult invoke(Action action, Object... args) {
        if (action instanceof CollectDebugInfo) {
            return collectDebugInfo();
        } else if (action instanceof GetMessage) {
            Message message = ((MessageFlow) args[0]).getContext().getMessage();
            Object content = (message == null) ? null : message.getVariable("content");
            DebugInfo debugInfo = new DebugInfo();
            if (content != null) {
                debugInfo.setProperty("content", String.valueOf(content));
            }
            return debugInfo;
        }
        return null;
    }

    /**
     * @return what this point was made with, null where it has nothing of its own
     */
    protected DebugInfo collectDebugInfo() {
        return null;
    }
}
