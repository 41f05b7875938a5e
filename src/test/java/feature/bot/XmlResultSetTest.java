/*
 * Checks that XmlResultSet.parse6 throws a BotException for a record whose UE element is empty,
 * even though its other fields all hold text.
 */
package feature.bot;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Reading search results from the XML reply. */
class XmlResultSetTest {

    @Test
    void recordWithAnEmptyFieldIsAnInvalidResult() {
        String xml = "<X><R><U>u</U><UE/><T>t</T><S>s</S></R></X>";
        XmlResultSet set = new XmlResultSet("title", "summary", "source", 0);
        assertThrows(BotException.class,
                () -> set.parse6(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }
}
