/*
 * Lists the variable reads, sets and removals as Access entries, each with a name, a value as text
 * and a success flag. The three subclasses fix part of that data: a read always succeeds, and a
 * removal carries no value.
 */
package com.quavifen.flow.debug.results;

import com.quavifen.debug.spi.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The variables read, set and removed, in order.
 */
public class VariableAccess implements ActionResult {
    private final List<Access> accessList = new ArrayList<Access>();

    /**
     * The list itself is returned, so callers add entries to it directly and the order of addition
     * is kept.
     */
    public List<Access> getAccessList() {
        return accessList;
    }

    public static class Access {
        private final String name;
        private final String value;
        private final boolean success;

        /**
         * This constructor is package-private, so other packages create entries through the three
         * public subclasses.
         */
        Access(String name, String value, boolean success) {
            this.name = name;
            this.value = value;
            this.success = success;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static class GetAccess extends Access {
        /**
         * A read is always recorded as successful.
         */
        public GetAccess(String name, String value) {
            super(name, value, true);
        }
    }

    public static class SetAccess extends Access {
        public SetAccess(String name, String value, boolean success) {
            super(name, value, success);
        }
    }

    public static class RemoveAccess extends Access {
        public RemoveAccess(String name, boolean success) {
            // A removal has no value, so getValue returns null.
            super(name, null, success);
        }
    }
}
