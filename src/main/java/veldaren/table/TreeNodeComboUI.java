package veldaren.table;

import javax.swing.plaf.basic.ComboPopup;

import feature.font.FontType;

import veldaren.AbstractFeatureEnabledCombo$FeatureComboUI;

/**
 * UI of a tree node combo: its popup is a route list that marks the row under the mouse and
 * scrolls back to the selection when the combo's root changes.
 */
class TreeNodeComboUI extends AbstractFeatureEnabledCombo$FeatureComboUI {

    final TreeNodeCombo<?> owner;

    TreeNodeComboUI(TreeNodeCombo<?> owner, FontType fontType) {
        super(fontType);
        this.owner = owner;
    }

    @Override
    protected ComboPopup createPopup() {
        owner.popupHelper = new LocationList(comboBox);
        return owner.popupHelper;
    }
}
