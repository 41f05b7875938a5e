/*
 * Builds a horizontal themed panel holding one combo box of combo modes: the default modes, plus
 * the extra mode only when the context's combo settings enable it. A listener built from this
 * panel, the owning label and the combo box reacts to its selections.
 */
package feature.optionseries;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

import feature.combo.json.ComboModeConstants;

import veldaren.ExtendedComboBox;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.ThemedPanel;

/**
 * 组合单 全部组合下拉列表
 *
 */


class ComboFilterPanel extends ThemedPanel {

    /**
     * 构造
     *
     * @param owner
     */
    public ComboFilterPanel(final LinkLabel owner) {
        super();

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        this.setBackground(PanelDecorator.getPanelBackground());

        ExtendedComboBox comboFilterCombo = new ComboFilterComboBox(this, owner);
        // The defaults are copied into a new list, so appending the extra mode leaves the shared
        // constant list unchanged.
        List<Object> items = new ArrayList<>(ComboModeConstants.DEFAULT_MODES);
        if (LinkLabel.getContext().getComboSettings().isExtraModeEnabled()) {
            items.add(ComboModeConstants.EXTRA_MODE);
        }
        comboFilterCombo.setItems(items);
        comboFilterCombo.addActionListener(new OptionSeriesFilterComboListener(this, owner, comboFilterCombo));
        this.add(comboFilterCombo);
    }
}
