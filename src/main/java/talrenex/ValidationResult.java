package talrenex;

import talrenex.ExecutionReports.ValidationErrorType;

/**
 * Why a report file failed validation: the kind of error, a message, the cause if one was
 * thrown, and the line and record it was found at.
 */
final class ValidationResult {
    private final ValidationErrorType type;
    private final String message;
    private final Throwable cause;
    private final String lineText;
    private final ReportRecord record;

    ValidationResult(ValidationErrorType type, String message, Throwable cause, String lineText, ReportRecord record) {
        this.type = type;
        this.message = message;
        this.cause = cause;
        this.lineText = lineText;
        this.record = record;
    }

    ValidationErrorType getType() {
        return type;
    }

    String getMessage() {
        return message;
    }

    /** The exception that made the file unreadable; null when none was thrown. */
    Throwable getCause() {
        return cause;
    }

    /** The text of the line the error was found at; null when no line was read. */
    String getLineText() {
        return lineText;
    }

    /** The record read from the line; null when it could not be extracted. */
    ReportRecord getRecord() {
        return record;
    }

    @Override
    public String toString() {
        return type + ": " + message + (lineText == null ? "" : " [" + lineText + "]");
    }
}
