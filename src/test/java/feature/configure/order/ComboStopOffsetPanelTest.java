package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.text.JTextComponent;

import norrivio.Attributes;
import org.junit.jupiter.api.Test;
import trader.common.ValidationException;

/** The combo routing page shows, checks and saves the second-leg market offset. */
class ComboStopOffsetPanelTest {

    private static JTextComponent text(ComboStopOffsetPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JTextComponent) {
                return (JTextComponent) c;
            }
        }
        throw new AssertionError("no offset field");
    }

    @Test
    void storedOffsetIsShownAndAnEditedOneSaved() {
        Attributes attrs = new Attributes();
        attrs.setConvertLeg2Offset(0.25);
        ComboStopOffsetPanel panel = new ComboStopOffsetPanel();
        panel.loadOffset(attrs);
        assertEquals("0.25", text(panel).getText());
        assertFalse(panel.isOffsetChanged(attrs));

        text(panel).setText("0.5");
        assertTrue(panel.isOffsetChanged(attrs));
        panel.saveOffset(attrs);
        assertEquals(0.5, attrs.getConvertLeg2Offset());
        assertFalse(panel.isOffsetChanged(attrs));
    }

    @Test
    void emptyTextRemovesTheOffsetAndOnlyPositiveOffsetsPass() throws ValidationException {
        Attributes attrs = new Attributes();
        ComboStopOffsetPanel panel = new ComboStopOffsetPanel();
        panel.loadOffset(attrs);
        assertEquals("", text(panel).getText(), "an unset offset leaves the field empty");
        assertFalse(panel.isOffsetChanged(attrs));
        panel.validateOffset();

        attrs.setConvertLeg2Offset(1.0);
        text(panel).setText("");
        panel.saveOffset(attrs);
        assertEquals(Double.MAX_VALUE, attrs.getConvertLeg2Offset(), "removed");

        text(panel).setText("0");
        assertThrows(ValidationException.class, panel::validateOffset);
        text(panel).setText("2");
        panel.validateOffset();
    }
}
