package feature.volatilitylab.ui.timeperiod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** Typing a period in the period combo: the text is completed to the period's own form and read back as that period. */
class TimePeriodEditorTest {

    @Test
    void typedPeriodIsCompletedAndRead() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TimePeriodEditor editor = new TimePeriodEditor();
            TimePeriod previous = new TimePeriod(6, TimeScale.MONTH);
            editor.setItem(previous);
            JTextField field = (JTextField) editor.getEditorComponent();
            field.setText("");
            field.replaceSelection("3 w!");
            assertEquals("3 wks", field.getText());
            assertEquals("ks", field.getSelectedText());
            assertEquals(new TimePeriod(3, TimeScale.WEEK), editor.getItem());

            field.replaceSelection("x");
            assertEquals("3 wx", field.getText());
            assertEquals(previous, editor.getItem());
        });
    }
}
