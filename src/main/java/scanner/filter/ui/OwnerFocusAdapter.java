/*
 * When a component inside a ComboFieldRow loses focus while that row's filter text is non-empty,
 * asks the owning PatternListUI to add a filter.
 */
package scanner.filter.ui;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

class OwnerFocusAdapter extends FocusAdapter {
    final PatternListUI owner;

    OwnerFocusAdapter(PatternListUI owner){
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        ComboFieldRow row = (ComboFieldRow)SwingUtilities.getAncestorOfClass(ComboFieldRow.class, (Component) e.getSource());
        if(row != null && row.getFilterText().length()>0) {
            owner.addFilter();
        }
    }
}
