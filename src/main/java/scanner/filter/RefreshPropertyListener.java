/*
 * Property-change counterpart of RefreshActionListener: any property change, whatever its name,
 * recomputes the summary on one DividerComponent from the panel's current combos.
 */
package scanner.filter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import feature.ui.DividerComponent;

class RefreshPropertyListener implements PropertyChangeListener {
    final TripleComboFilterPanel this$0;
    final DividerComponent val$panel;

    RefreshPropertyListener(TripleComboFilterPanel this$0, DividerComponent panel) {
        this.this$0 = this$0;
        val$panel = panel;
    }

    public void propertyChange(PropertyChangeEvent event) {
        TripleComboFilterPanel.updateSummaryFor(this$0, val$panel, TripleComboFilterPanel.getCombos(this$0));
    }
}
