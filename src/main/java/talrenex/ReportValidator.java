/*
 * Checks lines of an execution report file against the expected date, the running version and the
 * noUPlus trade setting. It keeps the parsed header with the sequence and loaded flag it belongs
 * to. setState records a read, getBlock hands the header out only for that sequence, and
 * updateDate or invalidate detach it. Mutations synchronize on this object; updateDate also takes
 * the session lock first.
 */
package talrenex;

import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.trades.TradeSettings;
import jclient.ClientContext;
import talrenex.ExecutionReports$RecordType;
import talrenex.ExecutionReports.ValidationErrorType;
import jutils.VersionNumber;

final class ReportValidator {
    final ValidationContext session;
    private final VersionNumber twsVersion;
    /**
     * Expected report date; null skips the header date check.
     */
    private LocalDate date;
    private ReportHeader blocks;
    /**
     * Sequence the header belongs to; zeroed on a date change or invalidate.
     */
    private long sequence;
    /**
     * Set by setState; when true, getBlock refreshes the header count before returning it.
     */
    private boolean loaded;

    public Set<ExecutionReports$RecordType> getRecordTypes() {
        return this.blocks.recordTypes();
    }

    public ReportValidator(ValidationContext session, LocalDate date) {
        this.session = session;
        this.blocks = new ReportHeader(null);
        this.date = date;
        this.twsVersion = ValidationContext.currentVersion();
    }

    public LocalDate updateDate(LocalDate date) {
        LocalDate oldDate = this.date;
        // A null or unchanged date leaves all state alone. A new date also zeroes the sequence,
        // detaching the header from the previous read.
        if (OrderExecution.getInitState() == null && date != null &&
          !Objects.equals(date, this.date)) {
            ValidationContext.lockOf(this.session).lock();

            try {
                synchronized (this) {
                    this.date = date;
                    this.sequence = 0L;
                }
            } finally {
                ValidationContext.lockOf(this.session).unlock();
            }
        }

        // Returns the date in effect before the call.
        return OrderExecution.getInitState() == null ? oldDate : date;
    }

    /**
     * Logs at trace level, then resets everything but the date to its constructor state.
     */
    public synchronized void invalidate() {
        ValidationContext.log().trace("{} is invalidated", this.session.name());
        this.sequence = 0L;
        this.blocks = new ReportHeader(null);
        this.loaded = false;
    }

    // The header is only handed out for the current sequence; a loaded one is refreshed first.
    public final synchronized ReportHeader getBlock(long sequence) {
        // Example with init state null: stored 7 and request 7 with loaded true gives order 1, so
        // the count is refreshed from the session; request 8 returns null.
        int order = Long.compare(this.sequence, sequence);
        if (OrderExecution.getInitState() == null) {
            if (order != 0) {
                return null;
            }

            order = this.loaded ? 1 : 0;
        }

        if (order != 0) {
            this.blocks.setCount(ValidationContext.countOf(this.session));
        }

        return this.blocks;
    }

    public ValidationResult validateHeader(ValidationContext file, long lineNumber, String lineText, ReportRecord record, Exception ex) {
        ValidationResult result = null;
        // With init state null, this is true exactly when the line number equals the stored
        // sequence, and such lines produce no result.
        boolean headerKnown = this.getBlock(lineNumber) != null;
        Throwable error = ex;
        if (OrderExecution.getInitState() == null) {
            if (ex == null) {
                // Only the first line of a file without a known header is checked.
                if (headerKnown) {
                    return result;
                }

                // A line that yielded no record is reported unreadable regardless of its position.
                if (record == null) {
                    result = new ValidationResult(ValidationErrorType.Unreadable, "Record could not be extracted", null, lineText, record);
                } else if (record.lineIndex() == 0) {
                    if (record.type() == ExecutionReports$RecordType.HEADER) {
                        // The parsed date is stored on the header even if it then fails to match.
                        this.blocks.setDate(ValidationContext.parseDate(record.content()));
                        if (OrderExecution.getInitState() != null || this.date != null) {
                            if (!this.blocks.matchesDate(this.date)) {
                                result = new ValidationResult(ValidationErrorType.HeaderDate,
                                    String.format("Expected date: %s is not matching found date: %s inside line", this.date, this.blocks.date(), lineText),
                                  null, lineText, record);
                            }
                        }

                        String version = ValidationContext.extractVersion(record.content());
                        this.blocks.setVersion(ValidationContext.parseVersion(version));
                        // Each later check runs only when no earlier one failed, so the first
                        // mismatch among date, version and noUPlus is reported. The parsed values
                        // are stored regardless.
                        if (OrderExecution.getInitState() != null || result == null) {
                            if (!this.blocks.matchesVersion(this.twsVersion)) {
                                result =
                                  new ValidationResult(ValidationErrorType.HeaderTWSVersion,
                                    String.format("Expected version: %s is not matching found version: %s inside line", this.twsVersion, version, lineText),
                                    null, lineText,
                                    record);
                            }
                        }

                        this.blocks.setNoUPlus(ValidationContext.parseNoUPlus(record.content()));
                        if ((OrderExecution.getInitState() != null || result == null) && this.blocks.isNoUPlus()) {
                            // Without account data the client counts as not in noUPlus mode, so a
                            // noUPlus header is then rejected.
                            boolean noUPlus = ClientContext.instance().accountData() != null ? TradeSettings.isNoUPlus() : false;
                            if (!noUPlus) {
                                result = new ValidationResult(ValidationErrorType.HeaderNoUPlus,
                                  String.format("Expected noUPlus: %s is not matching NoUPlus mode: %s inside line", noUPlus, version, lineText), null,
                                  lineText, record);
                            }
                        }
                    } else {
                        result = new ValidationResult(ValidationErrorType.Header, "First line is not a header", null, lineText, record);
                    }
                }

                return result;
            }

            // A thrown exception is classified by its cause, not by the wrapper.
            error = ex.getCause();
        }

        // Any other cause, including none, gives an Other result naming the file.
        if (error instanceof GeneralSecurityException) {
            result = new ValidationResult(ValidationErrorType.Decryption, "Cause looks like encryption error", null, lineText, record);
        } else {
            result = new ValidationResult(ValidationErrorType.Other, String.format("Unexpected exception while reading file %s", file), null,
              lineText, record);
        }

        return result;
    }

    /**
     * Records the sequence of the read, the current statement count, and the loaded flag that
     * later makes getBlock refresh the count.
     */
    public final synchronized void setState(long sequence, AtomicInteger statement, boolean loaded) {
        this.sequence = sequence;
        this.blocks.setCount(statement.get());
        this.loaded = loaded;
    }
}
