package feature.optionseries.hybridselection;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One row of a hybrid selection's option panel: a choice (radio, text field) or a layout piece
 * (label, gap). A choice has a key telling its kind and the value it stands for.
 */
public class HybridSelectionOption extends JPanel {

    private final String key;

    protected HybridSelectionOption(String key) {
        super(new BorderLayout());
        this.key = key;
        setOpaque(false);
    }

    /** The kind of the option, e.g. the tag of a radio group; null for labels and gaps. */
    public String getKey() {
        return key;
    }

    public boolean hasKey(String aKey) {
        return key != null && key.equals(aKey);
    }

    /** The value the option stands for; null for options that select nothing. */
    public String getValue() {
        return null;
    }

    /** Whether the option can be selected; labels and gaps cannot. */
    public boolean isSelectable() {
        return false;
    }

    /** Shows the option as selected or not. */
    protected void setSelectedState(boolean selected) {
    }
}
