package com.quavifen.flow;

import com.quavifen.flow.message.Message;

/**
 * The predefined variables of a flow. Each one's name is its constant in lower case, with
 * <code>_</code> read as <code>.</code>.
 */
public interface PredefinedVariables {

    enum FLOW implements PredefinedVariable {
        REQUEST, TARGET_REQUEST, RESPONSE, CLIENT_RESPONSE, ERROR, MESSAGE, CLIENT_REQUEST, TARGET_RESPONSE,
        CLIENT, STATE, IS_ERROR, ERROR_MESSAGE, ERROR_STATE;

        private final String variableName = name().toLowerCase().replace('_', '.');

        /**
         * @return the variable whose name is the given name or, the longest of them, one that the
         * given name starts with followed by a dot; null when there is none
         */
        public static FLOW find(String name) {
            FLOW found = null;
            for (FLOW var : values()) {
                int length = var.variableName.length();
                if (name.startsWith(var.variableName) && (name.length() == length || name.charAt(length) == '.')
                        && (found == null || length > found.variableName.length())) {
                    found = var;
                }
            }
            return found;
        }

        @Override
        public String slice(String name) {
            return name.length() > variableName.length() ? name.substring(variableName.length() + 1) : null;
        }

        @Override
        public Object getMessageVariable(String name, Message message) {
            if (message == null) {
                return null;
            }
            String slice = slice(name);
            return slice == null ? message : message.getVariable(slice);
        }
    }
}
