package portfolio;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import jalrotor.portfolio.SecTypeCategory;

/**
 * The combo of instrument categories a portfolio view can be limited to. It starts without the
 * event contract category; reload adds it once the category feature is known to be on.
 */
public class CategoryComboBox extends JComboBox<SecTypeCategory> {
    private static final long serialVersionUID = 1L;

    public CategoryComboBox() {
        fill(false);
    }

    /** Fills the combo again with every category, event contracts included; the choice is kept. */
    public void reload() {
        fill(true);
    }

    private void fill(boolean showEventContracts) {
        Object selected = getSelectedItem();
        SecTypeCategory[] values = SecTypeCategory.enabledValues(Boolean.valueOf(showEventContracts));
        setModel(new DefaultComboBoxModel<>(values));
        setMaximumRowCount(values.length);
        if (selected != null) {
            setSelectedItem(selected);
        }
    }
}
