package trader.common.qfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The quick search box of the calendar tab keeps only letters, digits and (with a display) spaces of what is typed or pasted. */
class SearchInputDocumentTest {

    private final boolean headless = FilterFieldBase.isHeadless();

    @AfterEach
    void restore() {
        FilterFieldBase.setHeadless(headless);
    }

    private static String typed(String... inputs) throws Exception {
        AtomicReference<String> text = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            QuickSearchTextField field = new QuickSearchTextField(12);
            for (String input : inputs) field.replaceSelection(input);
            text.set(field.getText());
        });
        return text.get();
    }

    @Test
    void searchTermKeepsLettersDigitsAndSpacesAndDropsTheRest() throws Exception {
        FilterFieldBase.setHeadless(false);
        assertEquals("IBM 2026", typed("IBM", " ", "2026"));
        assertEquals("BRKB Q4", typed("BRK.B", " (Q4)!"));
        assertEquals("Zürich", typed("Zürich"));
        assertEquals("", typed("$%&-+"));
    }

    @Test
    void withoutADisplaySpacesAreDroppedToo() throws Exception {
        FilterFieldBase.setHeadless(true);
        assertEquals("EURUSD", typed("EUR USD"));
    }
}
