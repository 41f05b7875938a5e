package feature.configure.data_holders.layout;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import feature.configure.plugins.custom.QuoteService;

import ji18n.Language;

/**
 * The save-targets tab of a columns page: whether applying the page saves the columns to the
 * layout store as well.
 */
public class SaveTargetsButton extends JPanel {

    private final QuoteService targets;
    private final JCheckBox layoutCheck = new JCheckBox(Language.get("Save_To_Layout"));

    public SaveTargetsButton(QuoteService targets) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.targets = targets;
        setOpaque(false);
        layoutCheck.setOpaque(false);
        add(layoutCheck);
    }

    /** Shows the current choice. */
    public void load() {
        layoutCheck.setSelected(targets.isSaveToLayout());
    }

    /** Keeps the choice and saves to the layout store when it is checked. */
    public void onOK() {
        targets.setSaveToLayout(layoutCheck.isSelected());
        if (layoutCheck.isSelected()) {
            targets.save();
        }
    }
}
