/*
 * Change callback that makes the alias table model fire a full data-changed event; setAliasList
 * registers it on the alias list.
 */
package jfa.alias;

import trader.cm.Checks;

class ModelChangeListener implements Checks {
    final AccountAliasTableModel model;

    ModelChangeListener(AccountAliasTableModel model) {
        this.model = model;
    }

    @Override
    public void onChanged() {
        model.fireTableDataChanged();
    }
}
