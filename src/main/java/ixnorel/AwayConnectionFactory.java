package ixnorel;

import java.text.MessageFormat;

/**
 * The error of an order whose away connection (the route to another market or broker) reported
 * nothing for it; create names the connection.
 */
public enum AwayConnectionFactory implements AwayConnectionListener {
    INSTANCE(7123, "No report from the away connection {0}");

    private final int code;
    private final String template;

    AwayConnectionFactory(int code, String template) {
        this.code = code;
        this.template = template;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String message() {
        return template;
    }

    /** The error for the named connection. */
    public AwayConnectionListener create(String connection) {
        return new RejectReason(this, MessageFormat.format(template, connection == null ? "" : connection));
    }
}
