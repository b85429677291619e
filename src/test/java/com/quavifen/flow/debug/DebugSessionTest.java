/*
 * Runs one flow with a DebugContext that collects basic info and variable accesses at each debug
 * point, then checks the ordered records: which points fired, their properties, and the reads and
 * writes each one saw. The request tree covers a matching and a skipped condition, adding and
 * removing flow info, and a Goto to a second REQ_START tree whose Failing execution sends the flow
 * to ERROR. The error tree's Goto to END closes the run. Two helpers pull the BASIC properties and
 * a formatted access list out of a record.
 */
package com.quavifen.flow.debug;

import com.quavifen.debug.DebugContext;
import com.quavifen.debug.DebugService;
import com.quavifen.debug.actions.CollectDebugInfo;
import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.debug.spi.Action;
import com.quavifen.debug.spi.ActionResult;
import com.quavifen.debug.spi.Point;
import com.quavifen.flow.FlowState;
import com.quavifen.flow.FlowTestSupport;
import com.quavifen.flow.MessageFlowImpl;
import com.quavifen.flow.evaluation.Tree;
import com.quavifen.flow.execution.ExecutionContext;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.execution.util.Goto;
import com.quavifen.flow.debug.actions.CollectVariableAccess;
import com.quavifen.flow.debug.points.ExecutionPoint;
import com.quavifen.flow.debug.results.VariableAccess;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.kernel.service.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import static com.quavifen.expressions.parser.ExpressionParser.parseLogicExpression;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DebugSessionTest {

    @Test
    public void recordsThePointsOfAFlowInOrder() {
        ServiceLocator.getInstance().registerService("DebugService", new DebugService());
        List<String> log = new ArrayList<String>();
        Tree end = new Tree(FlowState.END, "end");
        Tree second = new Tree(FlowState.REQ_START, "second").add(null, new FlowTestSupport.Failing());
        Tree request = new Tree(FlowState.REQ_START, "request")
                .add(parseLogicExpression("request.header.X = \"a\""), new Execution() {
                    @Override
                    public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
                        messageContext.setVariable("seen", messageContext.get("request.content"));
                        return new ExecutionResult(true, com.quavifen.flow.execution.Action.CONTINUE);
                    }
                })
                .add(parseLogicExpression("request.header.X = \"b\""), new FlowTestSupport.Logging(log, "skipped"))
                .add(null, FlowTestSupport.flowInfo("quota"))
                .add(null, new Execution() {
                    @Override
                    public ExecutionResult execute(MessageContext messageContext, ExecutionContext executionContext) {
                        messageContext.removeFlowInfo("quota");
                        return new ExecutionResult(true, com.quavifen.flow.execution.Action.CONTINUE);
                    }
                })
                .add(null, new Goto(second));
        Tree error = new Tree(FlowState.ERROR, "error").add(null, new Goto(end));
        MessageFlowImpl flow = FlowTestSupport.newFlow(FlowTestSupport.newContext(), request, error, end);
        // Every record maps each of these two actions to its result: BASIC gives properties,
        // CollectVariableAccess gives the access list.
        DebugContext debugContext = new DebugContext(CollectDebugInfo.BASIC, CollectVariableAccess.INSTANCE);
        flow.getExecutionContext().setDebugContext(debugContext);

        flow.resume();

        List<Map.Entry<Point, Map<Action, ActionResult>>> records = debugContext.getRecords();
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<Point, Map<Action, ActionResult>> record : records) {
            ids.add(record.getKey().getID());
        }
        // An execution's record comes after the points raised while it ran. The quota REMOVE
        // precedes the removing Execution, and the fault FlowInfo and Error precede the failed
        // Execution. The error tree's Goto into another state appears only as StateChange.
        assertEquals(Arrays.asList("FlowResumed", "Execution", "Execution", "FlowInfo", "FlowInfo", "Execution",
                "Goto", "FlowInfo", "Error", "Execution", "StateChange"), ids);
        // The X = "b" branch never ran its body, yet it still has an Execution record.
        assertTrue(log.isEmpty());
        assertTrue(debugContext.isComplete());

        // FlowResumed carries a single action result.
        assertEquals(1, records.get(0).getValue().size());
        Properties read = info(records.get(1));
        assertEquals("(request.header.X equals \"a\")", read.getProperty("expression"));
        assertEquals("true", read.getProperty("expressionResult"));
        // The matching branch lists only its body's read of request.content and its write of seen,
        // both hello and both successful.
        assertAccesses(records.get(1), "GetAccess request.content=hello true", "SetAccess seen=hello true");
        assertEquals("false", info(records.get(2)).getProperty("expressionResult"));
        // The skipped branch lists its condition's read of header X. That value is a, so the
        // comparison with b is false.
        assertAccesses(records.get(2), "GetAccess request.header.X=a true");
        assertEquals("quota ADD", info(records.get(3)).getProperty("identifier") + " " + info(records.get(3)).getProperty("action"));
        assertEquals("quota REMOVE", info(records.get(4)).getProperty("identifier") + " " + info(records.get(4)).getProperty("action"));
        // Removing flow info is recorded as a RemoveAccess with a null value.
        assertAccesses(records.get(5), "RemoveAccess quota=null true");
        assertEquals("REQ_START second", info(records.get(6)).getProperty("state") + " " + info(records.get(6)).getProperty("tree"));
        assertEquals("fault", info(records.get(7)).getProperty("identifier"));
        assertEquals("flow.execution.ExecutionReturnedFailure", info(records.get(8)).getProperty("error"));
        assertEquals("REQ_START", info(records.get(8)).getProperty("sourceState"));
        // The failed execution is checked through its ExecutionPoint result rather than through
        // its info properties.
        assertFalse(((ExecutionPoint) records.get(9).getKey()).getResult().isSuccess());
        assertEquals("ERROR END", info(records.get(10)).getProperty("from") + " " + info(records.get(10)).getProperty("to"));
    }

    private static Properties info(Map.Entry<Point, Map<Action, ActionResult>> record) {
        // Expects the record to hold a CollectDebugInfo.BASIC result, and returns its properties.
        return ((DebugInfo) record.getValue().get(CollectDebugInfo.BASIC)).getProperties();
    }

    /**
     * Formats each access as ClassName name=value success, keeping the recorded order, and
     * compares the whole list.
     */
    private static void assertAccesses(Map.Entry<Point, Map<Action, ActionResult>> record, String... expected) {
        List<String> accesses = new ArrayList<String>();
        for (VariableAccess.Access access :
                ((VariableAccess) record.getValue().get(CollectVariableAccess.INSTANCE)).getAccessList()) {
            accesses.add(access.getClass().getSimpleName() + " " + access.getName() + "=" + access.getValue()
                    + " " + access.isSuccess());
        }
        assertEquals(Arrays.asList(expected), accesses);
    }
}
