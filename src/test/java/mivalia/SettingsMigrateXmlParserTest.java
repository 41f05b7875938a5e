/*
 * Feeds a small document through SettingsMigrateXmlParser with old in the first skip set and
 * checks that the copy keeps the text lying around the dropped element.
 */
package mivalia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Settings copied with the skipped elements left out. */
class SettingsMigrateXmlParserTest {

    @Test
    void textBeforeASkippedElementIsKept() throws Exception {
        // The element whose varName is old is the one removed from the copy.
        SettingsMigrateXmlParser parser = new SettingsMigrateXmlParser(Set.of("old"), Set.of());
        String xml = "<r><keep>A</keep>B<x varName=\"old\"/>C</r>";

        parser.processStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        String out = new String(parser.getProcessedStream().readAllBytes(), StandardCharsets.UTF_8);
        // B before the skipped element and C after it both survive, joined as BC right before the
        // closing tag.
        assertTrue(out.contains("<keep>A</keep>BC</r>"), out);
    }
}
