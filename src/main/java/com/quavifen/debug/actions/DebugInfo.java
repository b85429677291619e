/*
 * An ActionResult holding string properties filled by a point, such as its debug info or message
 * content.
 */
package com.quavifen.debug.actions;

import com.quavifen.debug.spi.ActionResult;

import java.util.Properties;

/**
 * Properties collected at a point.
 */
public class DebugInfo implements ActionResult {
    private final Properties properties = new Properties();

    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    public Properties getProperties() {
        return properties;
    }
}
