/*
 * On any action event, recomputes the summary shown on one DividerComponent of a
 * TripleComboFilterPanel from that panel's current combos.
 */
package scanner.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.ui.DividerComponent;

class RefreshActionListener implements ActionListener {
    final TripleComboFilterPanel this$0;
    final DividerComponent val$panel;

    RefreshActionListener(TripleComboFilterPanel this$0, DividerComponent panel) {
        this.this$0 = this$0;
        val$panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        TripleComboFilterPanel.updateSummaryFor(this$0, val$panel, TripleComboFilterPanel.getCombos(this$0));
    }
}
