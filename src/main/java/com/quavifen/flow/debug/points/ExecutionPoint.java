/*
 * Represents one flow execution step for debugging: the execution, an optional guarding expression
 * with its boolean outcome, the execution's result, and the variable accesses recorded for it.
 * invoke returns the stored access list for CollectVariableAccess. For any other action it builds
 * a DebugInfo property map from the expression, the execution's own Point data, the
 * request/response direction of the MessageFlow passed as first argument, and the ExecutionResult.
 * Executions that are not Points, or that don't support the action, fall back to the superclass.
 */
package com.quavifen.flow.debug.points;

import com.quavifen.debug.actions.CollectDebugInfo;
import com.quavifen.debug.actions.DebugInfo;
import com.quavifen.debug.spi.Action;
import com.quavifen.debug.spi.ActionResult;
import com.quavifen.debug.spi.Point;
import com.quavifen.expressions.Expression;
import com.quavifen.flow.MessageFlow;
import com.quavifen.flow.debug.actions.CollectVariableAccess;
import com.quavifen.flow.debug.actions.GetMessage;
import com.quavifen.flow.debug.results.VariableAccess;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.internal.execution.spi.InternalExecution;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Debug state/point for executing flow executions.
 */
public class ExecutionPoint extends FlowDebugPoint {
    /**
     * This is the simple name of the Execution interface, so every instance reports the same ID,
     * "Execution", whatever the concrete execution type.
     */
    public static final String ID = Execution.class.getSimpleName();

    /**
     * A null access list leaves the recorded accesses empty; otherwise its elements are appended
     * to this point's own VariableAccess.
     */
    public ExecutionPoint(Execution execution, Expression expression, boolean result, ExecutionResult executionResult,
                          List<VariableAccess.Access> variableAccesses) {
        this.execution = execution;
        this.expression = expression;
        this.expressionResult = result;
        this.result = executionResult;
        if (variableAccesses != null) {
            this.variableAccess.getAccessList().addAll(variableAccesses);
        }
    }

    public String getID() {
        return ID;
    }

    @Override
    public Collection<? extends Action> getSupportedActions() {
        return Arrays.asList(new Action[]{CollectDebugInfo.BASIC, CollectDebugInfo.VERBOSE, GetMessage.INSTANCE, CollectVariableAccess.INSTANCE});
    }

    public Execution getExecution() {
        return execution;
    }

    public ExecutionResult getResult() {
        return result;
    }

    @Override
    public ActionResult invoke(Action action, Object... args) {
        // Returns the same VariableAccess object on every call, so all callers share the list
        // filled in the constructor.
        if (action instanceof CollectVariableAccess) {
            return variableAccess;
        }
        DebugInfo debugInfo = new DebugInfo();

        if (expression != null) {
            debugInfo.setProperty("expression", expression.toString());
            debugInfo.setProperty("expressionResult", String.valueOf(expressionResult));
        }

        debugInfo.setProperty("type", execution.getClass().getSimpleName());

        if (execution instanceof Point && ((Point) execution).getSupportedActions().contains(action)) {
            ActionResult executionDebugInfo = ((Point) execution).invoke(action);

            if (executionDebugInfo instanceof DebugInfo) {
                debugInfo.getProperties().putAll(((DebugInfo) executionDebugInfo).getProperties());
            }

            debugInfo.setProperty("type", execution.getClass().getSimpleName());
            if (((Point) execution).getSupportedActions().contains(action)) {
                ActionResult result = ((Point) execution).invoke(action);
                if (result != null && result instanceof DebugInfo) {
                    DebugInfo info = (DebugInfo) result;
                    debugInfo.getProperties().putAll(info.getProperties());
                }
            }

            // The request/response label comes from the flow's execution context, so in this
            // branch args[0] must be the MessageFlow that ran the execution.
            MessageFlow messageFlow = (MessageFlow) args[0];
            boolean requestFlow = messageFlow.getExecutionContext().isRequestFlow();
            debugInfo.setProperty("enforcement", requestFlow ? "request" : "response");
            debugInfo.setProperty("internal", String.valueOf(execution instanceof InternalExecution));

            // This is the ExecutionResult field, not the local inside the block above. Its
            // properties are merged last, so they overwrite same-named keys from the execution's
            // debug data.
            if (result != null) {
                debugInfo.setProperty("result", String.valueOf(result.isSuccess()));
                debugInfo.setProperty("action", result.getAction().name());
                if (result.getProperties() != null) debugInfo.getProperties().putAll(result.getProperties());
                if (result.getCause() != null) debugInfo.getProperties().setProperty("error", result.getCause().getMessage());
            }

            return debugInfo;
        } else {
            // When the superclass returns null, the partial info holding only the expression and
            // type is returned instead.
            ActionResult result = super.invoke(action, args);
            return result != null ? result : debugInfo;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ExecutionPoint(");
        sb.append(", type='").append(execution.getClass().getSimpleName()).append('\'');
        sb.append(", result=").append(result);
        sb.append(')');
        return sb.toString();
    }

    private final Execution execution;
    private final ExecutionResult result;
    private final Expression expression;
    private final boolean expressionResult;
    private final VariableAccess variableAccess = new VariableAccess();
}
