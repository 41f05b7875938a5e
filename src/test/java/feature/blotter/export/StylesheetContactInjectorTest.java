package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Keeping the user's contact details when the email ticket stylesheet is replaced by a downloaded one. */
class StylesheetContactInjectorTest {

    @TempDir
    Path dir;

    private File write(String name, String body) throws Exception {
        Path p = dir.resolve(name);
        Files.write(p, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<sheet>\n" + body + "</sheet>\n").getBytes(StandardCharsets.UTF_8));
        return p.toFile();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static final String BLANK_TEMPLATE = "<b>Name: </b>\n<b>Company: </b>\n<b>Phone: </b>\n<b>Email: </b>\n<b>Note: Name: </b>\n";

    @Test
    void detailsOfTheOldSheetAreWrittenIntoTheNewOne() throws Exception {
        File old = write("old.xsl", "<b>Name: Jane Roe</b>\n<b>Company: Roe Trading</b>\n<b>Phone: </b>\n<b>Email: jr@example.test</b>\n");
        File fresh = write("new.xsl", BLANK_TEMPLATE);
        StylesheetContactInjector injector = StylesheetContactInjector.parse5(old);
        assertTrue(injector.hasValues());
        injector.injectContactInfo(fresh);
        String out = read(fresh);
        assertTrue(out.contains("<b>Name: Jane Roe</b>"), out);
        assertTrue(out.contains("<b>Company: Roe Trading</b>"), out);
        assertTrue(out.contains("<b>Email: jr@example.test</b>"), out);
        assertTrue(out.contains("<b>Phone: </b>"), out); // no value kept: the label stays empty
        assertTrue(out.contains("<b>Note: Name: </b>"), out); // only text that is exactly the label is filled
    }

    @Test
    void aSheetWithOnlyEmptyLabelsHasNothingToKeep() throws Exception {
        File old = write("old.xsl", BLANK_TEMPLATE);
        assertFalse(StylesheetContactInjector.parse5(old).hasValues());
        File broken = write("broken.xsl", "<b>Name: x</c>\n");
        assertThrows(StylesheetException.class, () -> StylesheetContactInjector.parse5(broken));
    }

    @Test
    void valuesAreWrittenLiterallyEvenWithDollarOrBackslash() throws Exception {
        File old = write("old.xsl", "<b>Company: Roe $1 Fund</b>\n<b>Name: C:\\desk\\jr</b>\n");
        File fresh = write("new.xsl", BLANK_TEMPLATE);
        StylesheetContactInjector.parse5(old).injectContactInfo(fresh);
        String out = read(fresh);
        assertTrue(out.contains("<b>Company: Roe $1 Fund</b>"), out);
        assertTrue(out.contains("<b>Name: C:\\desk\\jr</b>"), out);
    }
}
