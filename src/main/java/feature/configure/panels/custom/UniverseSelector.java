package feature.configure.panels.custom;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import feature.productuniverse.UniverseFilterBase;

import jclient.ClientContext;

import ji18n.Language;

/**
 * The check box that puts the session's product universe in force; the universe panels are
 * editable while it is checked. load shows whether the active universe filter is in force, save
 * stores the choice.
 */
public class UniverseSelector extends JPanel {

    private final JCheckBox checkBox = new JCheckBox(Language.get("Use_product_universe"));

    public UniverseSelector() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(checkBox);
    }

    public JCheckBox getCheckBox() {
        return checkBox;
    }

    private static UniverseFilterBase<?, ?> activeFilter() {
        return ClientContext.getInstance().getProductUniverses().getActiveUniverse();
    }

    public void load() {
        checkBox.setSelected(activeFilter().isActive());
    }

    public void save() {
        activeFilter().setActive(checkBox.isSelected());
    }
}
