/*
 * Rebuilds the third combo of a TripleComboController whenever a selection event arrives. It calls
 * clearCombos and empties the shared TripleComboField value list. It then takes the third combo's
 * items from the nested map in TripleValues, looked up first by the first combo's item and then by
 * the second combo's item. Placeholder or empty choices leave the third combo disabled, with the
 * cleared shared list as its model.
 */
package scanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class ComboSelectionListener implements ActionListener {
    final TripleComboController this$0;
    final TripleValues val$tripleValues;

    ComboSelectionListener(TripleComboController this$0, TripleValues val$tripleValues) {
        this.this$0 = this$0;
        this.val$tripleValues = val$tripleValues;
    }

    public void actionPerformed(ActionEvent event) {
        this$0.clearCombos();
        TripleComboField.getValueList().clear();
        final List<String> values;
        // Index 0 in the second combo disables the third combo and backs it with the just-cleared
        // shared list.
        if(TripleComboController.secondComboOf(this$0).getSelectedIndex() == 0) {
            TripleComboController.thirdComboOf(this$0).setEnabled(false);
            TripleComboController.thirdComboOf(this$0).setModel(new trader.common.ui.ListComboModel(TripleComboField.getValueList()));
            return;
        } else if(TripleComboController.secondComboOf(this$0).getSelectedIndex() != -1) {
            // When index 1 is chosen and the toggle is active, the third combo gets only the
            // defaults inserted below and none of the map's values.
            final boolean onlyPrimary = TripleComboController.secondComboOf(this$0).getSelectedIndex() == 1 && TripleComboController.toggleOf(this$0).isActive();
            // The looked-up collection is copied into a new list, so sorting it and inserting
            // defaults do not change the lists held in TripleValues.
            values = onlyPrimary ? new ArrayList<String>() : new ArrayList<String>(
                (Collection<String>) ((Map<String, ? extends Collection<String>>) this.val$tripleValues.getComboMap().get(TripleComboController.firstComboOf(this$0).getSelectedItem()))
                    .get(TripleComboController.secondComboOf(this$0).getSelectedItem()));
            // Non-empty values, or the primary-only case, enable the third combo and select its
            // first entry. An empty lookup falls through to the disabled state at the end.
            if(!values.isEmpty() || onlyPrimary) {
                TripleComboController.sortItemsOf(this$0, values);
                TripleComboController.insertDefaultsOf(this$0, values, TripleComboController.primaryThreeTagOf(this$0), TripleComboController.secondaryThreeTagOf(this$0));
                TripleComboController.thirdComboOf(this$0).setModel(new trader.common.ui.ListComboModel(values));
                TripleComboController.thirdComboOf(this$0).setEnabled(true);
                TripleComboController.thirdComboOf(this$0).setSelectedIndex(0);
                return;
            }
        } else {
            // -1 means nothing is selected in the second combo, and no new model is set.
            return;
        }
        TripleComboController.thirdComboOf(this$0).setModel(new trader.common.ui.ListComboModel(TripleComboField.getValueList()));
        TripleComboController.thirdComboOf(this$0).setEnabled(false);
    }
}
