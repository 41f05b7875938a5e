package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import talrenex.ExecutionReports.ValidationErrorType;

/** A report file checked line by line on reading: its header's date, version and NoUPlus flag, and a missing file. */
class FileValidatorTest {

    private static final LocalDate DAY = LocalDate.of(2026, 12, 15);

    @TempDir
    Path dir;

    private final List<Object> results = new ArrayList<>();

    private boolean check(ValidationContext ctx) {
        return new FileValidator(ctx, new ReadSession(), DAY, results::add).validate();
    }

    private ValidationContext file(String... lines) throws Exception {
        Path p = dir.resolve("exec.rep");
        Files.write(p, List.of(lines));
        return new ValidationContext(p, DAY);
    }

    private ValidationErrorType failure(String... lines) throws Exception {
        assertFalse(check(file(lines)));
        assertEquals(1, results.size());
        return ((ValidationResult) results.get(0)).getType();
    }

    @Test
    void wellFormedReportPassesAndIsNotReadAgain() throws Exception {
        ValidationContext ctx = file("H:date=20261215;version=;noUPlus=false", "T:one", "C:two");
        assertTrue(check(ctx));
        assertTrue(results.isEmpty());
        ReadSession again = new ReadSession();
        assertTrue(new FileValidator(ctx, again, DAY, results::add).validate());
        assertEquals(3, again.getRecordCount()); // taken over from the stored pass
        assertEquals(DAY, ValidationContext.getStore(ctx).findDate(DAY));
    }

    @Test
    void headerFromAnotherDayIsRejected() throws Exception {
        assertEquals(ValidationErrorType.HeaderDate, failure("H:date=20261214;version=;noUPlus=false", "T:one"));
    }

    @Test
    void headerFromNewerVersionIsRejected() throws Exception {
        assertEquals(ValidationErrorType.HeaderTWSVersion, failure("H:date=20261215;version=999.1;noUPlus=false"));
    }

    @Test
    void noUPlusHeaderWithoutNoUPlusModeIsRejected() throws Exception {
        assertEquals(ValidationErrorType.HeaderNoUPlus, failure("H:date=20261215;version=;noUPlus=true"));
    }

    @Test
    void firstLineMustBeAHeaderAndEveryLineARecord() throws Exception {
        assertEquals(ValidationErrorType.Header, failure("T:one", "H:date=20261215"));
        results.clear();
        assertEquals(ValidationErrorType.Unreadable, failure("H:date=20261215;version=;noUPlus=false", "junk"));
    }

    @Test
    void missingFileFails() {
        assertFalse(check(new ValidationContext(dir.resolve("none.rep"), DAY)));
        assertEquals(ValidationErrorType.FileMissing, ((ValidationResult) results.get(0)).getType());
    }
}
