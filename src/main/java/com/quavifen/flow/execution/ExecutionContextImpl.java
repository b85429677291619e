/*
 * Holds the execution state of one message flow (faults, completion listeners, debug context,
 * metrics and a logging marker) and passes control calls on to the owning MessageFlowImpl. Tasks
 * go to the shared ThreadPoolManager. Resuming hops onto the executor of the client or target
 * connection before the flow resumes. Faults pile up in a lazily created list. Only the first is
 * recorded in the message context's flow info, but every fault rebuilds the error message and
 * calls the flow's error handler. isRequestFlow reads the flow's current state, and resume uses it
 * to pick the connection.
 */
package com.quavifen.flow.execution;

import com.quavifen.debug.DebugContext;
import com.quavifen.flow.CompletionListener;
import com.quavifen.flow.Fault;
import com.quavifen.flow.FlowException;
import com.quavifen.flow.FlowState;
import com.quavifen.flow.MessageFlowImpl;
import com.quavifen.flow.internal.execution.InternalExecutionContext;
import com.quavifen.flow.internal.execution.InternalMessageContext;
import com.quavifen.flow.message.Connection;
import com.quavifen.flow.message.Message;
import com.quavifen.flow.message.MessageContextImpl;
import com.quavifen.flow.message.TransportMessageFactory;
import com.quavifen.flow.statistics.FlowMetrics;
import com.quavifen.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Implements the ExecutionContext.
 */
public class ExecutionContextImpl implements ExecutionContext, InternalExecutionContext {

    public ExecutionContextImpl(MessageFlowImpl messageFlow) {
        this.messageFlow = messageFlow;
    }

    @Override
    public Fault getFault() {
        // Returns the first fault recorded, or null when no fault has been added yet.
        return isErrorFlow() ? faults.get(0) : null;
    }

    @Override
    public List<Fault> getFaults() {
        // Returns the live list itself, which is still null until the first addFault call.
        return faults;
    }

    @Override
    public void submitTask(Runnable task) {
        ThreadPoolManager.getInstance().submit(task);
    }

    @Override
    public void scheduleTask(Runnable task, long initialDelay, TimeUnit timeUnit) {
        ThreadPoolManager.getInstance().schedule(task, initialDelay, timeUnit);
    }

    @Override
    public void submitTask(Runnable task, Callback callback, Object handback) {
        // Wraps the task in an AsyncTaskResultHandler that carries this context, the callback and
        // the handback, so the result can be routed back through this flow.
        ThreadPoolManager.getInstance().submit(task,
                new AsyncExecutionStrategy.AsyncTaskResultHandler(this, task, callback, handback));
    }

    @Override
    public void resume(){
        // since this method can be called from external non-internal threads, we need to dispatch
        // the resume on a suitable connection I/O thread instance.
        InternalMessageContext messageContext = messageFlow.getContext();
        // Request states use the client connection and response states the target connection; if
        // the chosen one is null, the client connection is used instead.
        Connection connection = isRequestFlow() ? messageContext.getClientConnection() : messageContext.getTargetConnection();
        if (connection == null) {
            connection = messageContext.getClientConnection();
        }

        // the call to resume must process inside the IOThread for the connection.
        connection.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the connection's executor rather than the calling thread.
                messageFlow.resume();
            }
        });
    }

    @Override
    public void resume(Fault fault){
        // The fault is recorded and the error message populated before resuming, so the resumed
        // flow already sees itself as an error flow.
        addFault(fault);
        resume();
    }

    @Override
    public boolean isRequestFlow() {
        // Only these four response states count as response side; every other state, including any
        // not listed, is treated as the request flow.
        switch (messageFlow.getState()) {
            case RESP_START:
            case TARGET_RESP_FLOW:
            case PROXY_RESP_FLOW:
            case RESP_SENT:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isErrorFlow() {
        // Checks for null first, since the list is only created on the first fault.
        return faults != null && !faults.isEmpty();
    }

    @Override
    public FlowMetrics getMetrics() {
        return metrics;
    }

    @Override
    public void setDebugContext(DebugContext debugContext) {
        this.debugContext = debugContext;
        // Tells the flow whether debugging is now on; passing null turns it off.
        messageFlow.onDebugEnabled(debugContext != null);
    }

    @Override
    public List<CompletionListener> getListeners() {
        return this.listeners;
    }

    @Override
    public void addListener(CompletionListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public DebugContext getDebugContext() {
        return debugContext;
    }

    @Override
    public Marker getMarker() {
        return marker;
    }

    @Override
    public void addMarker(Marker marker) {
        // The added marker becomes a reference of this context's marker, so log calls made with
        // getMarker() also match the added marker.
        this.marker.add(marker);
    }

    public void removeMarker(Marker marker) {
        this.marker.remove(marker);
    }

    @Override
    public void setError(ExecutionResult result) {
        // The generic fault goes in first because addFault repopulates the error message; the
        // result's content and headers set below then override that populated message.
        addFault(Fault.newMessagingFault("Execution", new FlowException("flow.execution.ExecutionReturnedFailure")));

        // Set the content
        Message errorMessage = messageFlow.getContext().getErrorMessage();
        String errorResponse = result.getErrorResponse();
        if (errorResponse != null) {
            // A null error response leaves the content built by addFault in place.
            errorMessage.setContent(errorResponse);
        }

        // Set the headers
        Map<String, String> responseHeaders = result.getErrorResponseHeaders();
        if (responseHeaders != null) {
            for (Map.Entry<String, String> responseHeaderEntry : responseHeaders.entrySet()) {
                errorMessage.setHeader(responseHeaderEntry.getKey(), responseHeaderEntry.getValue());
            }
        }
    }

    @Override
    public void addFault(Fault fault) {
        Throwable ex = fault.getException();
        if (faults == null) {
            faults = new ArrayList<Fault>();
        }

        // The check runs before the add, so only the first fault goes into the context's flow
        // info; later faults are only logged as another fault and appended.
        if (isErrorFlow()) {
            if(logger.isErrorEnabled(marker)) {
                logger.error(marker, "ExecutionContextImpl.addFault() : Exception ", ex);
                logger.error(marker, "ExecutionContextImpl.addFault() : Another fault occurred: Category = {}, Subcategory = {}, Name = {}  ",
                        fault.getCategory(), fault.getSubCategory(), fault.getName());
            }
            faults.add(fault);
        } else {
            if(logger.isErrorEnabled(marker)) {
                logger.error(marker, "ExecutionContextImpl.addFault() : Exception ", ex);
                logger.error(marker, "ExecutionContextImpl.addFault() : Fault occurred: Category = {}, Subcategory = {}, Name = {}  ",
                        fault.getCategory(), fault.getSubCategory(), fault.getName());
            }
            faults.add(fault);
            messageFlow.getContext().addFlowInfo(fault);
        }

        MessageContextImpl context = messageFlow.getContext();
        // The error message is always built by the client connection's factory, even on the
        // response side, so a client connection must exist.
        TransportMessageFactory factory = context.getClientConnection().getMessageFactory();
        factory.populateErrorMessage(context);
        // The flow is notified once per fault, with that fault's exception.
        messageFlow.onError(ex);
    }

    @Override
    public void switchTo(FlowState state) {
        messageFlow.switchTo(state);
    }

    private static final Logger logger = LoggerFactory.getLogger("MESSAGING.FLOW");
    /**
     * A detached marker is private to this instance, so markers added or removed here do not leak
     * into other flows' logging.
     */
    private Marker marker = MarkerFactory.getDetachedMarker("MESSAGING.FLOW");
    private final MessageFlowImpl messageFlow;
    private DebugContext debugContext;
    private FlowMetrics metrics = new FlowMetrics();
    private List<Fault> faults = null;
    private List<CompletionListener> listeners = new ArrayList<CompletionListener>();
}
