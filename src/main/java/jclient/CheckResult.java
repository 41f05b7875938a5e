package jclient;

/**
 * The outcome of a check: of an order before it is sent (a precaution the user must confirm or a
 * blocking violation) or of a file before it is downloaded. NONE means the check found nothing.
 */
public class CheckResult implements DownloadResult {

    /** Nothing found. */
    public static final CheckResult NONE = new CheckResult( "");
    /** The check passed; the same as NONE. */
    public static final CheckResult OK = NONE;

    private final String message;
    private final String details;
    private final ViewAuditTrailDialog$CheckFileStatusId status;
    private boolean blocking;
    private int levels;
    private String[] symbols;
    private int flagIndex = -1;
    private boolean pipeFlag;
    private boolean sFlag;
    private boolean xFlag;
    private String reason;

    /** A finding described by the message. */
    public CheckResult( String message) {
        this( message, "");
    }

    /** A finding: its message (or text key) and the details shown with it. */
    public CheckResult( String message, String details) {
        this.message = message == null ? "" : message;
        this.details = details == null ? "" : details;
        this.status = null;
    }

    /** The outcome of a file check. */
    public CheckResult( ViewAuditTrailDialog$CheckFileStatusId status, String message) {
        this.message = message == null ? "" : message;
        this.details = "";
        this.status = status;
    }

    public String message() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public String details() {
        return details;
    }

    public ViewAuditTrailDialog$CheckFileStatusId getStatusId() {
        return status;
    }

    /** A file check that failed. */
    public boolean isError() {
        return status != null && status.isError();
    }

    /** A file check whose status is an error. */
    @Override
    public boolean isFailed() {
        return isError();
    }

    /** The order may not be sent even when the user confirms. */
    public boolean isBlocking() {
        return blocking;
    }

    public CheckResult setBlocking( boolean blocking) {
        this.blocking = blocking;
        return this;
    }

    /** Marks the precaution level the finding reached (for instance 2 or 4 for order value). */
    public CheckResult addLevel( int level) {
        if ( level >= 0 && level < 31) {
            levels |= 1 << level;
        }
        return this;
    }

    public boolean hasLevel( int level) {
        return level >= 0 && level < 31 && (levels & (1 << level)) != 0;
    }

    /** The symbols the finding names, and where in them the flags are shown. */
    public CheckResult setSymbols( String[] symbols, int flagIndex) {
        this.symbols = symbols == null ? null : symbols.clone();
        this.flagIndex = flagIndex;
        return this;
    }

    public String[] getSymbols() {
        return symbols != null ? symbols.clone() : new String[] { message };
    }

    public int getFlagIndex() {
        return flagIndex;
    }

    public CheckResult setFlags( boolean pipe, boolean s, boolean x) {
        this.pipeFlag = pipe;
        this.sFlag = s;
        this.xFlag = x;
        return this;
    }

    public boolean hasPipeFlag() {
        return pipeFlag;
    }

    public boolean hasSFlag() {
        return sFlag;
    }

    public boolean hasXFlag() {
        return xFlag;
    }

    /** Why the check fired, as shown to the user; null when no reason is given. */
    public String getReason() {
        return reason;
    }

    public CheckResult setReason( String reason) {
        this.reason = reason;
        return this;
    }

    private trader.order.confirm.OrderChecker checker;

    /** The check that found this; null for results not made by a precaution check. */
    private volatile boolean completed;

    /** Marks the finding as dealt with: the user confirmed it and the checks went on. */
    public void complete() {
        if ( this != NONE) {
            completed = true;
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    private trader.order.confirm.ConfirmContext context;

    /** How the finding is put to the user: for a batch or a single order. */
    public trader.order.confirm.ConfirmContext getContext() {
        return context;
    }

    public CheckResult setContext( trader.order.confirm.ConfirmContext context) {
        if ( this != NONE) {
            this.context = context;
        }
        return this;
    }

    public trader.order.confirm.OrderChecker getChecker() {
        return checker;
    }

    public CheckResult setChecker( trader.order.confirm.OrderChecker checker) {
        if ( this != NONE) {
            this.checker = checker;
        }
        return this;
    }

    /** The check that found this, as getChecker(). */
    public trader.order.confirm.OrderChecker getSource() {
        return checker;
    }

    @Override
    public String toString() {
        return details.isEmpty() ? message : message + ": " + details;
    }
}
