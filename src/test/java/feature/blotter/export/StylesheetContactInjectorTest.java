/*
 * Checks that the contact injector copies a value from the current stylesheet into a downloaded
 * one and keeps the result well-formed XML. Both files are written as UTF-8 into a temporary
 * directory that JUnit provides for each test.
 */
package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Carrying the contact details of the current stylesheet over into a downloaded one. */
class StylesheetContactInjectorTest {

    @TempDir
    Path dir;

    @Test
    void ampersandInAValueStaysWellFormed() throws Exception {
        // The value sits in CDATA, so its ampersand is raw there and must be escaped once it
        // becomes ordinary text.
        File current = write("current.xsl", "<r><a><![CDATA[Company: Smith & Co]]></a></r>");
        File downloaded = write("new.xsl", "<r><a>Company: </a></r>");
        StylesheetContactInjector.parse5(current).injectContactInfo(downloaded);
        // The expected text shows the ampersand written as &amp; and no other change to the
        // downloaded file.
        assertEquals("<r><a>Company: Smith &amp; Co</a></r>",
                new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Writes the text as UTF-8 under the temporary directory and returns the file.
     */
    private File write(String name, String text) throws Exception {
        return Files.write(dir.resolve(name), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }
}
