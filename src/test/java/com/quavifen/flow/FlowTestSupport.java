package com.quavifen.flow;

import com.quavifen.flow.evaluation.FlowEvaluator;
import com.quavifen.flow.evaluation.RootContext;
import com.quavifen.flow.evaluation.Tree;
import com.quavifen.flow.execution.Action;
import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.flow.message.MessageContextImpl;
import com.quavifen.stubs.StubConnection;
import com.quavifen.stubs.StubTransportMessage;

import java.util.Collections;
import java.util.List;

/**
 * Builds flows as an embedding program does.
 */
public class FlowTestSupport {

    /**
     * @return a context on a stub client connection with the value user=alice, whose request has
     * the header X: a and the content hello
     */
    public static MessageContextImpl newContext() {
        MessageContextImpl context = new MessageContextImpl();
        context.setClientConnection(new StubConnection(Collections.<String, Object>singletonMap("user", "alice")));
        StubTransportMessage request = new StubTransportMessage();
        request.setHeader("X", "a");
        request.setContent("hello");
        context.setRequestMessage(context.createMessage(request));
        return context;
    }

    /**
     * Makes the flow without running it; callers start it with resume(). With no trees this only
     * binds the context to a flow, which the context tests rely on for state and error variables.
     */
    public static MessageFlowImpl newFlow(MessageContextImpl context, Tree... trees) {
        RootContext rootContext = new RootContext();
        for (Tree tree : trees) {
            rootContext.addTree(tree);
        }
        return new MessageFlowImpl(new FlowEvaluator(rootContext), context);
    }

    /**
     * Each call makes a new object, so two infos of one identifier are not the same instance.
     */
    public static FlowInfo flowInfo(final String identifier) {
        return new FlowInfo() {
            @Override
            public String getIdentifier() {
                return identifier;
            }
        };
    }

    /**
     * An execution that logs its name with the state it ran in, and returns a success.
     */
    public static class Logging implements Execution {
        private final List<String> log;
        private final String name;

        public Logging(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
            // Assumes the context is a MessageContextImpl; an entry reads like held@REQ_START.
            log.add(name + "@" + ((MessageContextImpl) messageContext).getMessageFlow().getState());
            // Success with CONTINUE lets the tree go on to its next entry.
            return new ExecutionResult(true, Action.CONTINUE);
        }
    }

    /**
     * An execution that fails with an error response and a header.
     */
    public static class Failing implements Execution {
        @Override
        public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
            // A false success sends the flow into the error state; the response and header surface
            // there as error.content and error.header.X-Reason.
            ExecutionResult result = new ExecutionResult(false, Action.CONTINUE);
            result.setErrorResponse("denied");
            result.setErrorResponseHeaders(Collections.singletonMap("X-Reason", "policy"));
            return result;
        }
    }
}
