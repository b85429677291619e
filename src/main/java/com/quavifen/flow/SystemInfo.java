package com.quavifen.flow;

/**
 * The flow info that every message context holds under <code>system</code>.
 */
public enum SystemInfo implements FlowInfo {
    /**
     * The single shared instance; tests compare it by identity.
     */
    INSTANCE;

    @Override
    public String getIdentifier() {
        return "system";
    }
}
