/*
 * Runs MessageFlowImpl end to end. Each test builds small evaluation trees per FlowState, calls
 * resume(), and checks the shared log, the resulting state, the context's flow info and the global
 * FlowStatistics counters. Executions are either inline helpers from FlowTestSupport or local
 * classes marked @IOIntensive, which run on a pool thread while the flow pauses. A
 * CompletionListener logs where the flow finished and counts down a latch, so the asynchronous
 * tests can wait for it. JUnit creates a new instance for each test, so the log, latch and
 * listener start fresh every time.
 */
package com.quavifen.flow;

import com.quavifen.flow.evaluation.Tree;
import com.quavifen.flow.execution.Action;
import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.execution.IOIntensive;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.execution.util.Goto;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.flow.message.MessageContextImpl;
import com.quavifen.flow.statistics.FlowStatistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static com.quavifen.expressions.parser.ExpressionParser.parseLogicExpression;
import static com.quavifen.flow.FlowTestSupport.Failing;
import static com.quavifen.flow.FlowTestSupport.Logging;
import static com.quavifen.flow.FlowTestSupport.flowInfo;
import static com.quavifen.flow.FlowTestSupport.newContext;
import static com.quavifen.flow.FlowTestSupport.newFlow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MessageFlowImplTest {
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch finished = new CountDownLatch(1);
    private final CompletionListener listener = new CompletionListener() {
        @Override
        public void onFinish(MessageContext messageContext, ExecutionContext executionContext) {
            // Logs true only when the listener runs on a thread whose name starts with stub-io-,
            // the prefix StubConnection gives its single daemon I/O thread.
            log.add("finished@" + Thread.currentThread().getName().startsWith("stub-io-"));
            finished.countDown();
        }
    };

    @Test
    public void runsTheTreesOfEachStateToEnd() {
        FlowStatistics statistics = FlowStatistics.getInstance();
        // FlowStatistics is a process-wide singleton, so the test reads the counters first and
        // later checks that each rose by exactly one, whatever earlier tests counted.
        long flows = statistics.getTotalFlowCount();
        long responses = statistics.getTotalFlowCount(FlowState.RESP_START);
        long ends = statistics.getTotalFlowCount(FlowState.END);
        Tree end = new Tree(FlowState.END, "end");
        Tree response = new Tree(FlowState.RESP_START, "response")
                .add(null, new Logging(log, "respond"))
                .add(null, new Goto(end));
        // Trace: header X is "a", so only the held branch logs. Flow info one is added, which
        // makes the condition one true, and the set adds two and three. Goto then moves to
        // RESP_START, whose tree logs respond before its Goto reaches END.
        Tree request = new Tree(FlowState.REQ_START, "request")
                .add(parseLogicExpression("request.header.X = \"a\""), new Logging(log, "held"))
                .add(parseLogicExpression("request.header.X = \"b\""), new Logging(log, "failed"))
                .add(null, flowInfo("one"))
                .add(parseLogicExpression("one"), new FlowInfoSet() {
                    @Override
                    public Collection<FlowInfo> getAll() {
                        return Arrays.asList(flowInfo("two"), flowInfo("three"));
                    }
                })
                .add(null, new Goto(response));
        MessageContextImpl context = newContext();
        MessageFlowImpl flow = newFlow(context, request, response, end);
        flow.getExecutionContext().addListener(listener);

        flow.resume();

        assertEquals(Arrays.asList("held@REQ_START", "respond@RESP_START", "finished@false"), log);
        assertEquals(FlowState.END, flow.getState());
        assertNotNull(context.getFlowInfo("one"));
        assertNotNull(context.getFlowInfo("three"));
        assertEquals(flows + 1, statistics.getTotalFlowCount());
        assertEquals(responses + 1, statistics.getTotalFlowCount(FlowState.RESP_START));
        assertEquals(ends + 1, statistics.getTotalFlowCount(FlowState.END));
    }

    @IOIntensive
    private static class Background implements Execution {
        private final CountDownLatch release = new CountDownLatch(1);
        private volatile String thread;

        @Override
        public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            thread = Thread.currentThread().getName();
            return new ExecutionResult(true, Action.CONTINUE);
        }
    }

    @Test
    public void pausesForAnAsyncExecutionAndResumesOnTheConnectionThread() throws InterruptedException {
        Background background = new Background();
        Tree end = new Tree(FlowState.END, "end");
        Tree request = new Tree(FlowState.REQ_START, "request").add(null, background).add(null, new Goto(end));
        MessageFlowImpl flow = newFlow(newContext(), request, end);
        flow.getExecutionContext().addListener(listener);

        // resume() returns while Background is still blocked: the state stays REQ_START,
        // isExecuting is false and the listener has not run.
        flow.resume();
        assertEquals(FlowState.REQ_START, flow.getState());
        assertFalse(flow.isExecuting());
        assertTrue(log.isEmpty());

        background.release.countDown();
        // After release, the pool thread completes Background and the flow reaches END with the
        // listener on the stub-io thread. Waiting on the latch keeps these asserts from racing
        // that thread.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals(FlowState.END, flow.getState());
        assertEquals(Collections.singletonList("finished@true"), log);
        assertTrue(background.thread.startsWith("flow-pool-"));

        // The same task is both submitted and scheduled with a 10 ms delay, so the latch needs two
        // counts.
        final CountDownLatch tasks = new CountDownLatch(2);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                tasks.countDown();
            }
        };
        flow.getExecutionContext().submitTask(task);
        flow.getExecutionContext().scheduleTask(task, 10, TimeUnit.MILLISECONDS);
        assertTrue(tasks.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void goesToAnotherTreeOfTheSameState() {
        long requests = FlowStatistics.getInstance().getTotalFlowCount(FlowState.REQ_START);
        Tree end = new Tree(FlowState.END, "end");
        Tree second = new Tree(FlowState.REQ_START, "second")
                .add(null, new Logging(log, "second"))
                .add(null, new Goto(end));
        // Goto to second comes first, so first is never logged: a Goto ends the current tree and
        // skips its remaining branches.
        Tree first = new Tree(FlowState.REQ_START, "first")
                .add(null, new Goto(second))
                .add(null, new Logging(log, "first"));
        MessageFlowImpl flow = newFlow(newContext(), first, end);

        flow.resume();

        assertEquals(Collections.singletonList("second@REQ_START"), log);
        assertEquals(FlowState.END, flow.getState());
        // The REQ_START counter is the same after the run, so neither resume() nor a Goto between
        // trees of one state counted as entering REQ_START here.
        assertEquals(requests, FlowStatistics.getInstance().getTotalFlowCount(FlowState.REQ_START));
    }

    @Test
    public void turnsAFailedExecutionIntoTheErrorFlow() {
        Tree end = new Tree(FlowState.END, "end");
        // Failing reports failure, so after is skipped and the flow moves to the ERROR tree. There
        // is.error holds, and handle logs before Goto reaches END.
        Tree request = new Tree(FlowState.REQ_START, "request")
                .add(null, new Failing())
                .add(null, new Logging(log, "after"));
        Tree error = new Tree(FlowState.ERROR, "error")
                .add(parseLogicExpression("is.error"), new Logging(log, "handle"))
                .add(null, new Goto(end));
        MessageContextImpl context = newContext();
        MessageFlowImpl flow = newFlow(context, request, error, end);
        flow.getExecutionContext().addListener(listener);

        flow.resume();

        assertEquals(Arrays.asList("handle@ERROR", "finished@false"), log);
        // The error message is expected to carry content denied and header X-Reason policy.
        // error.message and error.state name the fault and REQ_START, the state where it failed.
        assertEquals("denied", context.get("error.content"));
        assertEquals("policy", context.get("error.header.X-Reason"));
        assertEquals("flow.execution.ExecutionReturnedFailure", context.get("error.message"));
        assertEquals("REQ_START", context.get("error.state"));
        Fault fault = context.getFlowInfo("fault");
        assertEquals("Messaging", fault.getCategory());
        assertEquals("Execution", fault.getSubCategory());
        assertEquals("flow.execution.ExecutionReturnedFailure", fault.getName());
    }

    @IOIntensive
    private static class Throwing implements Execution {
        @Override
        public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
            throw new IllegalStateException("broken");
        }
    }

    /**
     * Failing sends the flow to ERROR, where Throwing raises an exception on a pool thread. That
     * fault moves the flow to ABORT instead of running Goto end, and the abort execution counts
     * down the latch the test waits on.
     */
    @Test
    public void abortsOnAFaultInTheErrorFlow() throws InterruptedException {
        final CountDownLatch aborted = new CountDownLatch(1);
        Tree end = new Tree(FlowState.END, "end");
        Tree request = new Tree(FlowState.REQ_START, "request").add(null, new Failing());
        Tree error = new Tree(FlowState.ERROR, "error").add(null, new Throwing()).add(null, new Goto(end));
        Tree abort = new Tree(FlowState.ABORT, "abort").add(null, new Execution() {
            @Override
            public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
                aborted.countDown();
                return new ExecutionResult(true, Action.CONTINUE);
            }
        });
        MessageFlowImpl flow = newFlow(newContext(), request, error, abort, end);
        flow.getExecutionContext().addListener(listener);

        flow.resume();

        assertTrue(aborted.await(5, TimeUnit.SECONDS));
        assertEquals(FlowState.ABORT, flow.getState());
        List<Fault> faults = flow.getExecutionContext().getFaults();
        // Faults are kept in order, the second named after the exception message broken. The error
        // source state still points at the first failure's state.
        assertEquals(2, faults.size());
        assertEquals("broken", faults.get(1).getName());
        assertEquals(FlowState.REQ_START, flow.getErrorSourceState());
        // The empty log shows the completion listener did not run for this aborted flow.
        assertTrue(log.isEmpty());
    }
}
