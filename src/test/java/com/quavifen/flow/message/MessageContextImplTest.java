/*
 * Checks how MessageContextImpl resolves variable names. It covers request, response and plain
 * variables, flow info lookup, and the predefined client, target, message, error and state names,
 * including which are read-only and which message each read or write reaches. Each test binds a
 * fresh context to a flow with no trees before using it.
 */
package com.quavifen.flow.message;

import com.quavifen.flow.FlowInfo;
import com.quavifen.flow.FlowState;
import com.quavifen.flow.PredefinedVariables;
import com.quavifen.flow.SystemInfo;
import com.quavifen.stubs.StubTransportMessage;

import org.junit.Test;

import static com.quavifen.flow.FlowTestSupport.flowInfo;
import static com.quavifen.flow.FlowTestSupport.newContext;
import static com.quavifen.flow.FlowTestSupport.newFlow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MessageContextImplTest {

    @Test
    public void setsAndReadsRequestResponseAndPlainVariables() {
        MessageContextImpl context = newContext();
        newFlow(context);

        assertEquals("hello", context.get("request.content"));
        assertTrue(context.setVariable("request.header.Y", "b"));
        assertEquals("b", context.get("request.header.Y"));
        assertTrue(context.get("request") instanceof String);

        // Writes under response fail until a response message is set, then succeed.
        assertFalse(context.setVariable("response.content", "lost"));
        context.setResponseMessage(context.createResponseMessage());
        assertTrue(context.setVariable("response.content", "done"));
        assertEquals("done", context.get("response.content"));

        // Names without a predefined prefix and names under variable. are plain variables. A
        // second remove of the same name returns false, and reading it then gives null.
        assertTrue(context.setVariable("count", 3));
        assertTrue(context.setVariable("variable.x", "y"));
        assertEquals(Integer.valueOf(3), context.get("count"));
        assertEquals("y", context.get("variable.x"));
        assertTrue(context.removeVariable("variable.x"));
        assertFalse(context.removeVariable("variable.x"));
        assertNull(context.get("variable.x"));

        FlowInfo info = flowInfo("quota");
        assertTrue(context.addFlowInfo(info));
        assertSame(info, context.getFlowInfo("quota"));
        assertSame(SystemInfo.INSTANCE, context.getFlowInfo("system"));
        // getFlowInfo gives null for a plain variable's name, while system resolves to the shared
        // SystemInfo.
        assertNull(context.getFlowInfo("count"));
        context.removeFlowInfo("quota");
        assertNull(context.getFlowInfo("quota"));
    }

    @Test
    public void resolvesPredefinedNames() {
        // find picks the most specific prefix: client.request wins over client, and error.message
        // wins over error. requests does not match request.
        assertSame(PredefinedVariables.FLOW.CLIENT_REQUEST, PredefinedVariables.FLOW.find("client.request.content"));
        assertSame(PredefinedVariables.FLOW.CLIENT, PredefinedVariables.FLOW.find("client.user"));
        assertSame(PredefinedVariables.FLOW.ERROR_MESSAGE, PredefinedVariables.FLOW.find("error.message"));
        assertSame(PredefinedVariables.FLOW.ERROR, PredefinedVariables.FLOW.find("error.content"));
        assertNull(PredefinedVariables.FLOW.find("requests"));
        // slice drops the prefix and its dot, and returns null when nothing follows the prefix.
        assertEquals("header.X", PredefinedVariables.FLOW.TARGET_REQUEST.slice("target.request.header.X"));
        assertNull(PredefinedVariables.FLOW.REQUEST.slice("request"));

        MessageContextImpl context = newContext();
        newFlow(context);
        assertEquals("alice", context.get("client.user"));
        // client.user is read-only: the write returns false and the value stays alice.
        assertFalse(context.setVariable("client.user", "bob"));
        assertEquals("alice", context.get("client.user"));
        // state reads as the current state's ordinal. Before any error, is.error is false and
        // error.state is null.
        assertEquals(Integer.valueOf(FlowState.REQ_START.ordinal()), context.get("state"));
        assertEquals(Boolean.FALSE, context.get("is.error"));
        assertNull(context.get("error.state"));

        // target.request reads the same header X as request.
        assertEquals("a", context.get("target.request.header.X"));
        // message follows the current message: the request while no response exists, the response
        // once one is set. client.response reads that same response.
        assertTrue(context.setVariable("message.content", "to request"));
        assertEquals("to request", context.get("request.content"));
        context.setResponseMessage(context.createMessage(new StubTransportMessage()));
        assertTrue(context.setVariable("message.content", "to response"));
        assertEquals("to response", context.get("response.content"));
        assertEquals("to response", context.get("client.response.content"));
        assertEquals("to request", context.get("request.content"));

        context.setMessage(MessageContext.FlowContext.PROXY_REQUEST, context.createMessage(new StubTransportMessage()));
        context.setMessage(MessageContext.FlowContext.TARGET_RESPONSE, context.createMessage(new StubTransportMessage()));
        // Once PROXY_REQUEST and TARGET_RESPONSE messages are set, client.request writes reach the
        // proxy request and target.response writes reach the target response.
        assertTrue(context.setVariable("client.request.content", "from client"));
        assertTrue(context.setVariable("target.response.header.Z", "z"));
        assertEquals("from client", context.getMessage(MessageContext.FlowContext.PROXY_REQUEST).getVariable("content"));
        assertEquals("z", context.get("target.response.header.Z"));

        assertTrue(context.removeVariable("request.header.X"));
        assertNull(context.get("request.header.X"));
        // With a response set, removing message.content clears the response content.
        assertTrue(context.removeVariable("message.content"));
        assertNull(context.get("response.content"));
        assertTrue(context.removeVariable("client.request.content"));
        assertTrue(context.removeVariable("target.response.header.Z"));
        // Removing a header that is already gone, or the read-only client.user, returns false.
        assertFalse(context.removeVariable("target.response.header.Z"));
        assertFalse(context.removeVariable("client.user"));
    }
}
