package ixnorel;

import java.io.IOException;
import java.util.List;

import jclient.ClientContext;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One request of an API client: read from the client's message with {@link #parse}, checked
 * with {@link #validate} and carried out with {@link #execute} when the API connection processes
 * it. A request that fails is marked rejected on the client's context with its error.
 */
public abstract class ExecutionFlags {
    private static final Logger LOG = LogManager.getLogger(ExecutionFlags.class);

    /** Requests run their full checks unless the JVM is started with -Dixnorel.relaxedChecks=true. */
    private static final boolean CLEAR = !Boolean.getBoolean("ixnorel.relaxedChecks");

    /** The context of the client that sent the request. */
    protected final RequestContext connection;

    private int requestId = -1;
    private volatile AwayConnectionListener failure;

    protected ExecutionFlags(RequestContext client) {
        this.connection = client;
    }

    /** True when requests run with their full checks. */
    public static boolean isClear() {
        return CLEAR;
    }

    /** True when requests run with relaxed checks; the opposite of {@link #isClear()}. */
    public static boolean isSet() {
        return !CLEAR;
    }

    /** Handles the request arriving as a DDE message instead of an API message. */
    protected abstract void handleDde(int msgId, String p1, String p2, String pageId) throws Exception;

    /** Reads the request's fields from the client's message, in wire order. */
    protected abstract void parse(MessageFields msg) throws NumberFormatException, IOException;

    /** The values of the request, in order; used to describe it. */
    protected abstract List<?> fields();

    /** Checks that the request can be carried out. */
    protected abstract void validate() throws UnsupportedSecTypeException;

    /** Carries the request out. */
    protected abstract void execute() throws RequestException;

    /**
     * Checks and carries out the request; a failure is reported through {@link #fail}. True when
     * the request went through.
     */
    final boolean run() {
        try {
            validate();
            execute();
        } catch (UnsupportedSecTypeException e) {
            fail(new RejectReason(0, e.getMessage()));
        } catch (RequestException e) {
            fail(e.getError());
        } catch (RuntimeException e) {
            LOG.error("request " + this + " failed", e);
            fail(new RejectReason(0, String.valueOf(e)));
        }
        return failure == null;
    }

    public int getRequestId() {
        return requestId;
    }

    protected void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /** The error the request failed with, or null. */
    public AwayConnectionListener getFailure() {
        return failure;
    }

    /** Fails the request: it is marked rejected with the error on the client's context. */
    protected void fail(AwayConnectionListener error) {
        failure = error;
        log("request failed: " + AwayConnectionListener.toText(error), 2);
        if (connection != null) {
            connection.reject((long) requestId, error);
        }
    }

    /** The session the request runs in. */
    protected ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /** Reads an integer field; an empty field reads as 0. */
    protected int readInt(MessageFields msg) throws NumberFormatException, IOException {
        String text = msg.next().trim();
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    protected String readString(MessageFields msg) throws IOException {
        return msg.next();
    }

    /** Reads a flag: "1" or "true" (any case) is true, anything else false. */
    protected boolean readBoolean(MessageFields msg) throws IOException {
        String text = msg.next().trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /** Logs about the request; level 1 is an error, 2 a warning, 3 info, 4 debug, above that trace. */
    protected void log(String text, int level) {
        Level l = level <= 1 ? Level.ERROR : level == 2 ? Level.WARN : level == 3 ? Level.INFO
                : level == 4 ? Level.DEBUG : Level.TRACE;
        LOG.log(l, "[{}] {}", Integer.valueOf(requestId), text);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields();
    }
}
