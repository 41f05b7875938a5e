package jalrotor.trades;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The closed trades-day selector shows the chosen day as a plain label, in the default colour unless one was set. */
class ComboEditorTest {

    private static <T> T onEdt(java.util.concurrent.Callable<T> task) throws Exception {
        Object[] out = new Object[1];
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = task.call();
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null) {
            throw err[0];
        }
        @SuppressWarnings("unchecked")
        T result = (T) out[0];
        return result;
    }

    @Test
    void theClosedComboShowsTheChosenDayAsALabelInTheDefaultColourUnlessOneIsSet() throws Exception {
        onEdt(() -> {
            PricingLoader days = new PricingLoader();
            days.addElement(new AlgoHintState("Today", 1));
            days.addElement(new AlgoHintState("Last 3 days", 3));
            DaySelectorCombo<PricingLoader> combo = new DaySelectorCombo<>(days);
            Color standard = DaySelectorCombo.getDefaultComponent(combo).getForeground();

            combo.setSelectedIndex(1);
            Component shown = combo.getEditor().getEditorComponent();
            JLabel label = assertInstanceOf(JLabel.class, shown, "a label, not an editable text field");
            assertEquals("Last 3 days", label.getText());

            // a colour left on the label from elsewhere gives way to the default one
            label.setForeground(Color.MAGENTA);
            assertSame(label, combo.getEditor().getEditorComponent());
            assertEquals(standard, label.getForeground());

            // a colour set on the combo stays
            combo.setCustomForeground(Color.RED);
            assertEquals(Color.RED, ((JLabel) combo.getEditor().getEditorComponent()).getForeground());
            combo.setCustomForeground(null);
            label.setForeground(Color.MAGENTA);
            assertEquals(standard, ((JLabel) combo.getEditor().getEditorComponent()).getForeground());
            return null;
        });
    }
}
