package com.quavifen.flow.execution;

import com.quavifen.debug.DebugContext;
import com.quavifen.flow.CompletionListener;
import com.quavifen.flow.Fault;
import com.quavifen.flow.FlowState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Marker;

/**
 * What an execution may do with the flow that runs it.
 */
public interface ExecutionContext {

    /**
     * Told when a task submitted with it has ended.
     */
    interface Callback {

        /**
         * @param handback the object submitted with the task
         * @param failure what the task threw, null when it ended normally
         */
        void onComplete(Object handback, Throwable failure);
    }

    Fault getFault();

    List<Fault> getFaults();

    void submitTask(Runnable task);

    void scheduleTask(Runnable task, long initialDelay, TimeUnit timeUnit);

    /**
     * Runs the task in the background; when it has ended the callback is told and the flow resumes.
     */
    void submitTask(Runnable task, Callback callback, Object handback);

    void resume();

    void resume(Fault fault);

    boolean isRequestFlow();

    boolean isErrorFlow();

    void setDebugContext(DebugContext debugContext);

    void addListener(CompletionListener listener);

    Marker getMarker();

    void addMarker(Marker marker);

    void setError(ExecutionResult result);

    void addFault(Fault fault);

    void switchTo(FlowState state);
}
