/*
 * Checks one file while holding the owning context's lock and reports any failure to the listener.
 * validate() reads the clock once, then takes one of three paths: it reuses a session the store
 * already holds for that time, accepts a file still open for write whose date matches, or reads
 * the file's lines through readLines(). readLines() shares currentLine, recordCount and result
 * with validate(). A null result means success. A non-null result is passed to the listener and
 * the store is flushed before the lock is released.
 */
package talrenex;

import java.io.BufferedReader;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

class FileValidator {

    final ValidationContext owner;

    final ReadSession session;

    final LocalDate expectedDate;

    final Consumer listener;

    ValidationResult result;

    String currentLine;

    int recordCount;

    long lastModified;

    LocalDate storedDate;

    boolean modified;

    boolean locked;

    FileValidator(final ValidationContext ctx, final ReadSession sess, final LocalDate expectedDate, final Consumer listener) {
        this.owner = ctx;
        this.session = sess;
        this.expectedDate = expectedDate;
        this.listener = listener;
    }

    boolean validate() {
        // The lock is taken before the try block, and locked is set right after, so the finally
        // block only unlocks a lock this call actually acquired.
        ValidationContext.getLock(owner).lock();
        locked = true;
        try {
            // This single clock reading is used both to look up a stored session and to record the
            // validation, so both refer to the same moment.
            lastModified = ValidationContext.getClock(owner).get();
            this.recordCount = this.session.getRecordCount();
            this.storedDate = ValidationContext.getStore(owner).findDate(this.expectedDate);
            if (ValidationContext.isReadRequired(owner)) {
                final ReadSession src = ValidationContext.getStore(owner).openSession(lastModified);
    
                if (src != null) {
                    ValidationContext.getLogger().trace("File: {} was already validated", owner.getFileName());
                    session.takeOver(src);
                    this.recordCount = session.getRecordCount();
                } else {
                    // Nothing stored yet: a file still being written is accepted, otherwise its lines are read
                    if (ValidationContext.isOpenForWrite(owner) && (expectedDate == null || Objects.equals(expectedDate, storedDate))) {
                        ValidationContext.getLogger().trace("File: {} is still open for write thus it is considered valid", owner);
                        session.describe(ValidationContext.getFilePath(owner));
                        modified = true;
                    } else {
                        readLines(session);
                    }
                    // A result set by readLines marks a failing line, so in that case the file is
                    // not recorded as validated in the store.
                    if (result == null) {
                        ValidationContext.getStore(owner).markValidated(lastModified, session.getLineCounter(), modified);
                    }
                }
            } else {
                result = new ValidationResult(ExecutionReports.ValidationErrorType.FileMissing, String.format("File %s is missing", owner), null, currentLine, null);
            }
        } catch (Exception ex) {
            // currentLine and recordCount still hold the line and count reached when the exception
            // was thrown, so the key locates where reading failed.
            result = ValidationContext.getStore(owner).createResult(owner, lastModified, currentLine, ValidationContext.buildKey(owner, currentLine, recordCount), ex);
        } finally {
            if (result != null) {
                listener.accept(result);
                ValidationContext.getStore(owner).flush();
            }
            ValidationContext.getLogger().trace("Read validating finished for file: {} ", owner);
            if (locked) {
                ValidationContext.getLock(owner).unlock();
            }
        }
        // Success only when no path, neither a failing line, a missing file nor an exception, set
        // a result.
        return result == null;
    }

    private boolean readLines(final ReadSession target) throws IOException {
        target.beginRead();
        try ( final BufferedReader reader = ValidationContext.getReader(owner)) {
            target.onOpened();
            this.recordCount = target.getRecordCount();
            {
                final AtomicInteger lineCounter = target.getLineCounter();

                // The reader helper advances the session's shared line counter, which validate()
                // later passes to markValidated.
                for (currentLine = ValidationContext.readLine(owner, lineCounter, reader); currentLine != null; currentLine = ValidationContext.readLine(owner, lineCounter, reader)) {
                    // As soon as one line has produced a result, the next iteration stops reading.
                    if (result == null) {
                        this.result = ValidationContext.getStore(owner).createResult(owner, lastModified, currentLine, target.describe(ValidationContext.buildKey(owner, currentLine, recordCount)), null);
                        recordCount = target.getRecordCount();
                    } else {
                        break;
                    }
                }

                return false;
            }
        }
    }

}
