package trader.order.entry.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Typing a component size of the scale form fills a blank later size with the first one. */
class ScaleChangeListenerTest {

    @Test
    void aBlankSubsequentSizeTakesTheInitialSize() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            AtomicInteger changes = new AtomicInteger();
            panel.addChangeListener(e -> changes.incrementAndGet());

            panel.initialSizeField.setText("100");
            assertEquals("100", panel.subsequentSizeField.getText());
            assertEquals(1, changes.get());

            panel.subsequentSizeField.setText("50");
            panel.initialSizeField.setText("200");
            assertEquals("50", panel.subsequentSizeField.getText(), "a size the user gave is kept");

            int before = changes.get();
            panel.subsequentSizeField.setText("");
            assertEquals("", panel.subsequentSizeField.getText(), "clearing the later size does not refill it");
            assertEquals(before, changes.get());

            panel.setEnabled(false);
            panel.subsequentSizeField.setText("");
            panel.initialSizeField.setText("300");
            assertEquals("", panel.subsequentSizeField.getText(), "a disabled form applies nothing");
        });
    }
}
