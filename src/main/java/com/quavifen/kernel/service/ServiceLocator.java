/*
 * Shares one name-to-service map across the process; registering under a name already used
 * replaces the earlier service.
 */
package com.quavifen.kernel.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the services that the embedding program registers, by name.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a name never registered.
     */
    public Object getService(String name) {
        return services.get(name);
    }

    /**
     * ConcurrentHashMap rejects a null name or service with a NullPointerException.
     */
    public void registerService(String name, Object service) {
        services.put(name, service);
    }
}
