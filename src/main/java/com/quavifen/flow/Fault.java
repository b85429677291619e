/*
 * Records a failure as a category, subcategory, name and throwable, and stores it on the message
 * context under the identifier fault. Only the static factory can create one, and that factory
 * always sets the category to Messaging.
 */
package com.quavifen.flow;

/**
 * A failure met by the flow, kept on the message context as the flow info <code>fault</code>.
 */
public class Fault implements FlowInfo {
    private static final String MESSAGING = "Messaging";

    private final String category;
    private final String subCategory;
    private final String name;
    private final Throwable exception;

    private Fault(String category, String subCategory, String name, Throwable exception) {
        this.category = category;
        this.subCategory = subCategory;
        this.name = name;
        this.exception = exception;
    }

    /**
     * The fault name is the exception's message, which may be null, and the exception must be
     * non-null or getMessage throws.
     */
    public static Fault newMessagingFault(String subCategory, Throwable exception) {
        return new Fault(MESSAGING, subCategory, exception.getMessage(), exception);
    }

    /**
     * Every fault uses the same identifier, so storing a newer fault under it replaces the older
     * one.
     */
    @Override
    public String getIdentifier() {
        return "fault";
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getName() {
        return name;
    }

    public Throwable getException() {
        return exception;
    }
}
