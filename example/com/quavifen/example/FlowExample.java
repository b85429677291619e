/*
 * Runs one flow over a stub request whose Accept-Language header is fr and whose content is world.
 * The request tree sets the variable greeting, and the response tree builds the response message
 * from it. Each tree is kept in a RootContext under its state, and a MessageFlowImpl is built over
 * them with a FlowEvaluator and the message context. A completion listener is added, then resume
 * is called, and the response content, its Content-Language header and the final state are
 * printed.
 */
package com.quavifen.example;

import com.quavifen.expressions.parser.ExpressionParser;
import com.quavifen.flow.CompletionListener;
import com.quavifen.flow.FlowState;
import com.quavifen.flow.MessageFlowImpl;
import com.quavifen.flow.evaluation.FlowEvaluator;
import com.quavifen.flow.evaluation.RootContext;
import com.quavifen.flow.evaluation.Tree;
import com.quavifen.flow.execution.Action;
import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.execution.util.Goto;
import com.quavifen.flow.message.Message;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.flow.message.MessageContextImpl;
import com.quavifen.stubs.StubConnection;
import com.quavifen.stubs.StubTransportMessage;

import java.util.HashMap;

/**
 * A caller running one flow: the request picks a greeting, and the response is built from it.
 */
public class FlowExample {

    public static void main(String[] args) {
        MessageContextImpl context = new MessageContextImpl();
        context.setClientConnection(new StubConnection(new HashMap<String, Object>()));
        StubTransportMessage request = new StubTransportMessage();
        request.setHeader("Accept-Language", "fr");
        request.setContent("world");
        // The stub is wrapped by createMessage before it becomes the request message.
        context.setRequestMessage(context.createMessage(request));

        // The END tree has no steps, so evaluation there returns null at once.
        Tree end = new Tree(FlowState.END, "end");
        Tree response = new Tree(FlowState.RESP_START, "response")
                .add(null, new Execution() {
                    @Override
                    public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
                        Message message = messageContext.createResponseMessage();
                        // This reads greeting, which a request-tree step set earlier; if no
                        // language step matched, the variable would be unset here.
                        message.setContent(messageContext.get("greeting") + ", " + messageContext.get("request.content") + "!");
                        message.setHeader("Content-Language", (String) messageContext.get("request.header.Accept-Language"));
                        messageContext.setResponseMessage(message);
                        // Success means setError is not called, and CONTINUE lets the flow go on
                        // to the Goto after this step.
                        return new ExecutionResult(true, Action.CONTINUE);
                    }
                })
                .add(null, new Goto(end));
        // The evaluator tries the steps in order and returns the first one that holds. For fr, the
        // en condition fails, the Bonjour step is returned, and the next call reaches the
        // unconditional Goto.
        Tree requestTree = new Tree(FlowState.REQ_START, "request")
                .add(ExpressionParser.parseLogicExpression("request.header.Accept-Language = \"en\""), greeting("Hello"))
                .add(ExpressionParser.parseLogicExpression("request.header.Accept-Language = \"fr\""), greeting("Bonjour"))
                .add(null, new Goto(response));
        // Trees are keyed by state, so adding a second tree for the same state would replace the
        // first.
        RootContext rootContext = new RootContext();
        rootContext.addTree(requestTree);
        rootContext.addTree(response);
        rootContext.addTree(end);

        MessageFlowImpl flow = new MessageFlowImpl(new FlowEvaluator(rootContext), context);
        // The listener is added before resume so that it is in place when the flow finishes.
        flow.getExecutionContext().addListener(new CompletionListener() {
            @Override
            public void onFinish(MessageContext messageContext, ExecutionContext executionContext) {
                System.out.println("flow finished");
            }
        });
        flow.resume();

        System.out.println("response content: " + context.get("response.content"));
        System.out.println("response header Content-Language: " + context.get("response.header.Content-Language"));
        System.out.println("final state: " + flow.getState());
    }

    /**
     * The returned execution captures greeting and stores it in the flow variable greeting, where
     * the response step reads it.
     */
    private static Execution greeting(final String greeting) {
        return new Execution() {
            @Override
            public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
                messageContext.setVariable("greeting", greeting);
                return new ExecutionResult(true, Action.CONTINUE);
            }
        };
    }
}
