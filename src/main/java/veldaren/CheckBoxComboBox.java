package veldaren;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

import feature.selector.SelectorKind;

import jclient.ClientContext;

/**
 * Combo box whose entries are check boxes. Choosing an available entry toggles its check instead
 * of replacing the selection; an entry is available while a feature selector it belongs to is on.
 */
public class CheckBoxComboBox extends JComboBox<Object> {

    public CheckBoxComboBox() {
        super();
        addActionListener(e -> toggle(getSelectedItem()));
    }

    public CheckBoxComboBox(Object[] items) {
        super(items);
        addActionListener(e -> toggle(getSelectedItem()));
    }

    /** The feature selector that switches the entry on; null when the entry has none. */
    public SelectorKind getSelector(Object item) {
        return null;
    }

    /** All selectors of the entry; the entry is available when any of them is on. */
    public SelectorKind[] getSelectors(Object item) {
        SelectorKind kind = getSelector(item);
        return kind == null ? new SelectorKind[0] : new SelectorKind[] { kind };
    }

    /** Whether the entry may be checked: it has no selector, or one of its selectors is on. */
    public boolean isItemAvailable(Object item) {
        SelectorKind[] kinds = getSelectors(item);
        if (kinds == null || kinds.length == 0) {
            return true;
        }
        ClientContext context = ClientContext.current();
        for (SelectorKind kind : kinds) {
            if (context == null || context.isEnabled(kind)) {
                return true;
            }
        }
        return false;
    }

    /** The UI the combo installs; a basic one unless a subclass gives its own. */
    protected ComboBoxUI createComboUI() {
        return new BasicComboBoxUI();
    }

    @Override
    public void updateUI() {
        setUI(createComboUI());
    }

    /** Flips the check of an available check box entry and keeps the popup open. */
    public void toggle(Object item) {
        if (!(item instanceof JCheckBox) || !isItemAvailable(item)) {
            return;
        }
        JCheckBox box = (JCheckBox) item;
        if (!box.isEnabled()) {
            return;
        }
        box.setSelected(!box.isSelected());
        repaint();
    }

    /** The check box entries that are checked, in list order. */
    public List<JCheckBox> getCheckedItems() {
        List<JCheckBox> checked = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (item instanceof JCheckBox && ((JCheckBox) item).isSelected()) {
                checked.add((JCheckBox) item);
            }
        }
        return checked;
    }
}
