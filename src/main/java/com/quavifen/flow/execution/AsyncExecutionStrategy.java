package com.quavifen.flow.execution;

import com.quavifen.flow.Fault;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.threadpool.ThreadPoolManager;

/**
 * Runs the execution in the thread pool and pauses the flow; the flow resumes when it has ended.
 */
public enum AsyncExecutionStrategy implements ExecutionStrategy {
    INSTANCE;

    @Override
    public ExecutionResult execute(final Execution execution, final MessageContext messageContext,
                                   final ExecutionContext executionContext) {
        final ExecutionResult[] result = new ExecutionResult[1];
        executionContext.submitTask(new Runnable() {
            @Override
            public void run() {
                result[0] = execution.execute(messageContext, executionContext);
            }
        }, new ExecutionContext.Callback() {
            @Override
            public void onComplete(Object handback, Throwable failure) {
                if (failure == null && !result[0].isSuccess()) {
                    executionContext.setError(result[0]);
                }
            }
        }, execution);
        return new ExecutionResult(true, Action.PAUSE);
    }

    /**
     * Told by the pool when a task submitted with a callback has ended: tells the callback, then
     * resumes the flow, with a fault when the task threw.
     */
    public static class AsyncTaskResultHandler implements ThreadPoolManager.TaskResultHandler {
        private final ExecutionContextImpl executionContext;
        private final ExecutionContext.Callback callback;
        private final Object handback;

        public AsyncTaskResultHandler(ExecutionContextImpl executionContext, Runnable task,
                                      ExecutionContext.Callback callback, Object handback) {
            this.executionContext = executionContext;
            this.callback = callback;
            this.handback = handback;
        }

        @Override
        public void onComplete(Throwable failure) {
            callback.onComplete(handback, failure);
            if (failure == null) {
                executionContext.resume();
            } else {
                executionContext.resume(Fault.newMessagingFault("Execution", failure));
            }
        }
    }
}
