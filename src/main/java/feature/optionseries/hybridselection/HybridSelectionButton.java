package feature.optionseries.hybridselection;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * The button of a hybrid selection: it shows what is selected and opens the selection's popup.
 */
public class HybridSelectionButton extends JButton {

    /** Shown while nothing is selected. */
    private String emptyText = "";

    public HybridSelectionButton() {
        setHorizontalAlignment(SwingConstants.LEADING);
        setFocusable(false);
    }

    /** Shows the text of the selection; null or empty shows the empty text. */
    public void setDisplayText(String text) {
        setText(text == null || text.isEmpty() ? emptyText : text);
        setToolTipText(text == null || text.isEmpty() ? null : text);
    }

    public void setEmptyText(String text) {
        this.emptyText = text == null ? "" : text;
    }

    /**
     * The radio look shared by the choices of one option panel: their buttons join one group, so
     * picking one clears the others.
     */
    public static class RadioButtonUI {

        private final ButtonGroup group;

        public RadioButtonUI(ButtonGroup group) {
            this.group = group;
        }

        /** Puts the button into the shared group. */
        public void install(AbstractButton button) {
            button.setOpaque(false);
            button.setFocusable(false);
            group.add(button);
        }
    }
}
