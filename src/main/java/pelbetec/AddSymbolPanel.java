package pelbetec;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * Settings of the add symbol hotkey: whether a blank entry adds the symbol of the current
 * selection.
 */
public class AddSymbolPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JCheckBox useCurrentBox = new JCheckBox(Language.get("Use_current_symbol_if_blank"));

    public AddSymbolPanel() {
        super(new FlowLayout(FlowLayout.LEADING, 0, 0));
        useCurrentBox.setOpaque(false);
        add(useCurrentBox);
    }

    /** True when a blank entry adds the current symbol. */
    public boolean isUseCurrentIfBlank() {
        return useCurrentBox.isSelected();
    }

    public void setUseCurrentIfBlank(boolean useCurrent) {
        useCurrentBox.setSelected(useCurrent);
    }
}
