package com.quavifen.flow;

import com.quavifen.debug.DebugContext;
import com.quavifen.debug.DebugService;
import com.quavifen.debug.spi.ActionResult;
import com.quavifen.debug.spi.Point;
import com.quavifen.expressions.Expression;
import com.quavifen.flow.debug.points.ErrorPoint;
import com.quavifen.flow.debug.points.ExecutionPoint;
import com.quavifen.flow.debug.points.FlowInfoPoint;
import com.quavifen.flow.debug.points.FlowPausedPoint;
import com.quavifen.flow.debug.points.FlowResumedPoint;
import com.quavifen.flow.debug.points.GotoPoint;
import com.quavifen.flow.debug.points.StateChangePoint;
import com.quavifen.flow.debug.results.VariableAccess;
import com.quavifen.flow.evaluation.FlowContext;
import com.quavifen.flow.evaluation.FlowEvaluator;
import com.quavifen.flow.execution.Action;
import com.quavifen.flow.execution.AsyncExecutionStrategy;
import com.quavifen.flow.execution.ExecutionContextImpl;
import com.quavifen.flow.execution.ExecutionResult;
import com.quavifen.flow.execution.ExecutionStrategy;
import com.quavifen.flow.execution.IOIntensive;
import com.quavifen.flow.execution.SyncExecutionStrategy;
import com.quavifen.flow.execution.spi.Execution;
import com.quavifen.flow.execution.spi.StrategySelector;
import com.quavifen.flow.execution.util.Goto;
import com.quavifen.flow.message.MessageContext;
import com.quavifen.flow.message.MessageContextImpl;
import com.quavifen.flow.statistics.FlowStatistics;
import com.quavifen.kernel.service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * Implementation of Message Processing Flow.
 * <p>
 * This class provides necessary hooks to listen for events from the underlying tree evaluator and
 * executions for various effects in case of debugging
 *
 *
 */
public class MessageFlowImpl implements MessageFlow {
    private static final Logger logger = LoggerFactory.getLogger("MESSAGING.FLOW");

    private final MessageContextImpl messageContext;
    private final ExecutionContextImpl executionContext = new ExecutionContextImpl(this);
    private final FlowEvaluator evaluator;
    private FlowContext flowContext;
    private FlowState errorSourceState;
    private final FlowStatistics statistics = FlowStatistics.getInstance();
    private boolean abortIfErrorHandlingFails = true;

    /**
     * The flow is registered on the context first so that callbacks from the context reach this
     * instance. The context must be a MessageContextImpl or the cast fails. Every new flow starts
     * in REQ_START and counts toward the total flow statistic.
     */
    public MessageFlowImpl(FlowEvaluator evaluator, MessageContext messageContext) {
        this.evaluator = evaluator;
        ((MessageContextImpl) messageContext).setMessageFlow(this);
        this.messageContext = (MessageContextImpl) messageContext;
        evaluator.setState(this, FlowState.REQ_START);
        statistics.incrementTotalFlowCount();

    }

    @Override
    public MessageContextImpl getContext() {
        return messageContext;
    }

    @Override
    public ExecutionContextImpl getExecutionContext() {
        return executionContext;
    }

    /**
     * Set the given flowContext on this message flow.
     *
     * @param flowContext whose state of tree traversal needs to be set
     * @see FlowEvaluator
     * @see FlowContext
     */
    public void setFlowContext(FlowContext flowContext) {
        // This must be assigned before onDebugEnabled, which installs or clears the listener on
        // this context. A null context fails there.
        this.flowContext = flowContext;
        onDebugEnabled(isDebugEnabled());
    }

    /**
     * Get the FlowContext that represents the current state of this flow
     *
     * @return instance of FlowContext
     */
    public FlowContext getFlowContext() {
        return flowContext;
    }

    /**
     * It is reset in a finally block, so an exception from evaluation or execution still leaves
     * the flag false.
     */
    private boolean executing = false;

    public boolean isExecuting() {
        return executing;
    }

    //Non Persistent state of execution
    private Expression currentTreeExpression;
    /**
     * These are the accesses collected between two debug dispatches. The list is created on the
     * first access and cleared after each dispatch, so each execution point reports only its own
     * accesses.
     */
    private List<VariableAccess.Access> varAccesses;

    /**
     * Main entry point to start or continue this message processing flow.
     * Continue calling the FlowEvaluator, the result for which could be
     * (i) an Execution that can be further delegated to corresponding strategies, or
     * (ii) FlowInfo or a FlowInfoSet that needs to be added to the MessageContext
     * (iii) Goto, a finger in the pie to alter the course of control flow through the
     * Tree
     *
     * This method will stop further processing of the flow, if it encounters an execution result
     * that wishes to pause the flow.
     *
     * @throws RuntimeException if any by execution while processing the flow
     */
    public void resume() {
        executing = true;
        if(isDebugEnabled()) {
            dispatchToDebugService(new FlowResumedPoint());
        }
        try {
            boolean continueProcessing = true;
                    // Each pass asks the evaluator for the next step. Result types other than the
                    // four handled here are ignored and the loop evaluates again.
                    do {
                        Object evaluationResult = evaluator.evaluate(this);
                        // A null result ends the loop without running completion listeners. Only a
                        // Goto that lands on END runs onCompletion.
                        if (evaluationResult == null) { //Reached the end of this flow
                            continueProcessing = false;
                        } else if (evaluationResult instanceof FlowInfo) {
                            messageContext.addFlowInfo((FlowInfo) evaluationResult);
                        } else if (evaluationResult instanceof FlowInfoSet) {
                            FlowInfoSet flowInfoSet = (FlowInfoSet) evaluationResult;
                            for (FlowInfo flowInfo : flowInfoSet.getAll()) {
                                messageContext.addFlowInfo(flowInfo);
                            }
                        } else if (evaluationResult instanceof Goto) {
                            Goto gotoInstruction = (Goto) evaluationResult;
                            onGoto(gotoInstruction);
                            if (getState() == FlowState.END) {
                                onCompletion();
                                continueProcessing = false;
                            }
                        } else if (evaluationResult instanceof Execution) {
                            Action action = execute((Execution) evaluationResult);
                            // PAUSE ends this call; any other action goes on to the next
                            // evaluation.
                            if (action == Action.PAUSE) {
                                continueProcessing = false;
                            }
                        }

                    } while (continueProcessing);
        } finally {
            executing = false;
        }
        // This is skipped when the loop throws, since it sits after the finally block. Only a flow
        // that has not reached END reports a pause.
        if(isDebugEnabled() && flowContext.getState() != FlowState.END) {
            dispatchToDebugService(new FlowPausedPoint());
        }
        Marker marker = executionContext.getMarker();
        if (logger.isDebugEnabled(marker)) {
            if(flowContext.getState() != FlowState.END) {
                logger.debug(marker, "MessageFlow.pause()");
            }
        }
    }

    private void onCompletion() {
        Marker marker = executionContext.getMarker();
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "MessageFlow reached the END state in thread {}", Thread.currentThread().getName());
        }
        //Let execution context finish all the listeners
        for (CompletionListener completionListener : executionContext.getListeners()) {
            completionListener.onFinish(messageContext, executionContext);
        }
        if (isDebugEnabled()) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            DebugService debugService = (DebugService) serviceLocator.getService("DebugService");
            debugService.onComplete(executionContext.getDebugContext());
        }

    }

    private void onGoto(Goto gotoInstruction) {
        Marker marker = executionContext.getMarker();
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "MessageFlow.onGoto({} --> {})", flowContext.getState(),
                    gotoInstruction.getDestinationTree().getName()
            );
        }
        // The state is read before goTo moves the flow context to the destination tree. Comparing
        // before and after tells a state change apart from a jump within the same state.
        FlowState currentState = flowContext.getState();
        evaluator.goTo(this, gotoInstruction.getDestinationTree());
        boolean debugEnabled = isDebugEnabled();
        FlowState newState = flowContext.getState();
        // Statistics and metrics count only real state changes. A jump that keeps the state emits
        // a GotoPoint instead.
        if (currentState != newState) {
            if(newState == FlowState.ERROR) {
                statistics.incrementErrorFlowCount();
            }
            statistics.incrementTotalFlowCount(newState);
            executionContext.getMetrics().onStateChange(currentState, newState);
            if (debugEnabled) {
                dispatchToDebugService(new StateChangePoint(currentState, newState));
            }
        } else {
            if (debugEnabled) {
                dispatchToDebugService(new GotoPoint(currentState, gotoInstruction));
            }
        }
    }

    /**
     * Installs or removes the flow context listener used for debugging
     *
     * @param enabled boolean indicating the debug status
     */
    public void onDebugEnabled(boolean enabled) {
        if(enabled) {
            // The listener records every evaluated expression so that execute() can attach the
            // latest one to its ExecutionPoint.
            flowContext.setListener(new FlowContext.Listener() {
                @Override
                public void onEvaluate(Expression expression, boolean expressionResult, Object value) {
                    currentTreeExpression = expression;
                    // An Execution whose expression evaluated false is reported with a null
                    // result, and its variable accesses are then cleared.
                    if (!expressionResult && value instanceof Execution) {
                        // This is checked at each evaluation because the listener stays installed
                        // until onDebugEnabled(false) removes it.
                        if (isDebugEnabled()) {
                            dispatchToDebugService(new ExecutionPoint((Execution) value, expression, expressionResult,
                                    null, varAccesses));
                            if (varAccesses != null) {
                                varAccesses.clear();
                            }
                        }
                    }
                }
            });
        } else {
            currentTreeExpression = null;
            flowContext.setListener(null);
        }
    }

    private boolean isDebugEnabled() {
        return executionContext.getDebugContext() != null;
    }

    private Action execute(Execution execution) {
        Marker marker = executionContext.getMarker();
        ExecutionStrategy strategy = getExecutionStrategy(execution);
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "{}.execute({}, state:{})", new Object[]{
                    strategy.getClass().getSimpleName(),
                    execution.getClass().getSimpleName(),
                    flowContext.getState()
            });
        }
        // The list is cleared before executing so that earlier accesses do not appear in this
        // execution's debug point.
        if(varAccesses != null) {
            varAccesses.clear();
        }
        ExecutionResult result = strategy.execute(execution, messageContext, executionContext);
        if (isDebugEnabled()) {
            dispatchToDebugService(new ExecutionPoint(execution, currentTreeExpression, true, result, varAccesses));
            // It is cleared again after the dispatch so the next point starts empty.
            if(varAccesses != null) {
                varAccesses.clear();
            }
        }
        return result.getAction();
    }

    private ExecutionStrategy getExecutionStrategy(Execution execution) {
        if (execution instanceof StrategySelector) {
            return ((StrategySelector) execution).isAsync() ? AsyncExecutionStrategy.INSTANCE : SyncExecutionStrategy.INSTANCE;
        } else {
            IOIntensive annotation  = execution.getClass().getAnnotation(IOIntensive.class);
            return annotation != null ? AsyncExecutionStrategy.INSTANCE: SyncExecutionStrategy.INSTANCE;
        }
    }

    /**
     * Listens to flow info adds emitted by various entities in the exposed Message Context API
     *
     * @param flowInfo instance of FlowInfo that has been added
     */
    public void onFlowInfoAdded(FlowInfo flowInfo) {
        Marker marker = executionContext.getMarker();
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "MessageFlow.flowInfoAdded(identifier:{}, state:{})",
                    flowInfo.getIdentifier(), flowContext.getState().name());
        }
        if(isDebugEnabled()) {
            Point debugPoint = null;
            // A FlowInfo that is already a Point is dispatched as is; others are wrapped.
            if(flowInfo instanceof Point) {
                debugPoint = (Point) flowInfo;
            } else {
                debugPoint = new FlowInfoPoint(flowInfo);
            }
            dispatchToDebugService(debugPoint);
        }
    }

    /**
     * Listens to flow info removes emitted by various entities in the exposed Message Context API
     *
     * @param identifier which has been removed
     */
    public void onFlowInfoRemove(String identifier) {
        Marker marker = executionContext.getMarker();
        if (logger.isDebugEnabled(marker)) {
            logger.debug(marker, "MessageFlow.onFlowInfoRemove(identifier:{}, state:{})",
                    identifier, flowContext.getState().name());
        }
        if(isDebugEnabled()) {

            Point debugPoint = new FlowInfoPoint(identifier, FlowInfoPoint.FlowInfoAction.REMOVE);
            dispatchToDebugService(debugPoint);
        }

    }

    /**
     * Listens to variable get access performed on the message context
     *
     * @param name variable name
     * @param value value picked up for the given variable name from the messageContext
     */
    public void onVariableGet(String name, Object value) {
        // Accesses are recorded only while debugging. Values are kept as their string form at
        // access time, and null stays null rather than "null".
        if(isDebugEnabled()) {
            if(varAccesses == null) {
                varAccesses = new ArrayList<VariableAccess.Access>();
            }
            varAccesses.add(new VariableAccess.GetAccess(name, (value == null) ? null : String.valueOf(value)));
        }
    }

    /**
     * Listens to variable set access performed on the message context
     *
     * @param name variable name
     * @param newValue value for the given variable name set by actions in the flow
     * @param success boolean indicating the status of the value being set to the given variable name
     */
    public void onVariableSet(String name, Object newValue, boolean success) {
        if(isDebugEnabled()) {
            if(varAccesses == null) {
                varAccesses = new ArrayList<VariableAccess.Access>();
            }
            varAccesses.add(new VariableAccess.SetAccess(name, (newValue == null) ? null :
                    String.valueOf(newValue), success));
        }
    }

    /**
     * Listens to variable remove access performed on the message context
     *
     * @param name variable name
     * @param success boolean indicating the status of the value being removed to the given variable name
     * success could be true if a value exists for the given variable name that got removed, else false
     */
    public void onVariableRemove(String name, boolean success) {
        if(isDebugEnabled()) {
            if(varAccesses == null) {
                varAccesses = new ArrayList<VariableAccess.Access>();
            }
            varAccesses.add(new VariableAccess.RemoveAccess(name, success));
        }
    }

    /**
     * This requires a "DebugService" registered with the ServiceLocator. Only the actions the
     * service names for this point are invoked, each with this flow as its argument. Results go
     * back keyed by action, so a repeated action keeps its last result.
     */
    private void dispatchToDebugService(Point debugPoint) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        DebugService debugService = (DebugService) serviceLocator.getService("DebugService");
        DebugContext debugContext = executionContext.getDebugContext();
        if (debugService.isOfInterest(debugContext, debugPoint)) {
            Map<com.quavifen.debug.spi.Action, ActionResult> actionResults =
                    new HashMap<com.quavifen.debug.spi.Action, ActionResult>();
            for(com.quavifen.debug.spi.Action action : debugService.getInterestedActions(debugContext, debugPoint)){
                ActionResult result = debugPoint.invoke(action, new Object[]{this});
                actionResults.put(action, result);
            }
            debugService.addResults(debugContext, debugPoint, actionResults);
        }
    }


    /**
     * This throws NullPointerException until setFlowContext has been called.
     */
    public FlowState getState() {
        return flowContext.getState();
    }

    /**
     * Get the source state which caused the flow to transit into an ERROR state.
     *
     * @return FlowState instance
     */
    public FlowState getErrorSourceState() {
        return errorSourceState;
    }

    /**
     * Hook method for notification of any error faced during the execution of a flow. In case the
     * flow encounters a max of one error in the state of the flow, it transits to an ERROR state,
     * else it gets aborted.
     *
     * @param ex Throwable instance that caused the error condition
     */
    public void onError(Throwable ex) {
        // The current fault must already be in the execution context's faults. The first fault
        // moves the flow to ERROR and remembers the state it came from. Any other count, including
        // zero, moves it to ABORT while abortIfErrorHandlingFails is set, which nothing in this
        // class changes.
        if(executionContext.getFaults().size() == 1) {
            errorSourceState = flowContext.getState();
            evaluator.setState(this, FlowState.ERROR);
        } else if(abortIfErrorHandlingFails) {
            evaluator.setState(this, FlowState.ABORT);
        }
        // On later faults the point still carries the state in which the first fault occurred.
        if(isDebugEnabled()) {
            dispatchToDebugService(new ErrorPoint(ex, errorSourceState));
        }

    }

    /**
     * Used for continuing the flow against an alternate state.
     *
     * @param state FlowState instance
     */
    public void switchTo(FlowState state) {
        // The switch goes through onGoto, so statistics, metrics and debug points treat it like
        // any other Goto.
        onGoto(new Goto(evaluator.getRootContext()
                .getTree(state)));
    }

}
