package com.quavifen.flow;

import com.quavifen.flow.message.MessageContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Store of the flow variables that are not predefined. A name whose first dotted part holds a
 * nested Variables is handed to it with the rest of the name.
 */
public class Variables {
    private static final char DOT = '.';

    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * @param prefix the name this store is kept under, empty for the root store
     */
    public Variables(String prefix) {
    }

    public boolean setValue(String name, Object value, MessageContext context) {
        Variables nested = getNested(name);
        if (nested != null) {
            return nested.setValue(rest(name), value, context);
        }
        values.put(name, value);
        return true;
    }

    public Object getValue(String name, MessageContext context) {
        Variables nested = getNested(name);
        return nested != null ? nested.getValue(rest(name), context) : values.get(name);
    }

    public boolean removeValue(String name) {
        Variables nested = getNested(name);
        if (nested != null) {
            return nested.removeValue(rest(name));
        }
        boolean present = values.containsKey(name);
        values.remove(name);
        return present;
    }

    private Variables getNested(String name) {
        int dot = name.indexOf(DOT);
        Object value = dot > 0 ? values.get(name.substring(0, dot)) : null;
        return value instanceof Variables ? (Variables) value : null;
    }

    private static String rest(String name) {
        return name.substring(name.indexOf(DOT) + 1);
    }
}
