package com.quavifen.flow;

/**
 * States of a message flow.
 */
public enum FlowState {
    REQ_START, RESP_START, TARGET_RESP_FLOW, PROXY_RESP_FLOW, RESP_SENT, END, ERROR, ABORT
}
