/*
 * Handles actions on a ScenarioSelectorPanel's expiry box and queues an ExpiryChangeTask through
 * StringUtils.invokeLater instead of applying the choice inline. With check args set, the task is
 * queued when the picked option's expiry falls on a different day from the summary's expiry, or
 * when the summary has no expiry.
 */
package feature.performance.scenario.ui;

import com.ib.jolt.ref.time.Expiry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

import trader.option.data.ExpiryOption;

class ExpiryChangeListener
implements ActionListener {
    /**
     * Read through the panel's static accessors to reach its expiry box and model.
     */
    final ScenarioSelectorPanel panel;

    ExpiryChangeListener(ScenarioSelectorPanel scenarioSelectorPanel) {
        this.panel = scenarioSelectorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        ExpiryOption selected = (ExpiryOption)ScenarioSelectorPanel.expiryBoxOf(this.panel).getSelectedValue();
        Expiry expiry = ScenarioSelectorPanel.modelOf(this.panel).getController().getSummary().getExpiry();
        // A null selection, as with an empty option list, queues nothing.
        if (selected != null) {
            Expiry selectedExpiry = expiry;
            if (args != null) {
                // Without a model expiry there is nothing to compare against, so the pick is
                // always applied.
                if (selectedExpiry == null) {
                    StringUtils.invokeLater(new ExpiryChangeTask(this, selected));
                    return;
                }
                selectedExpiry = selected.getExpiry();
            }
            // For example, if the summary expiry is day A and the pick is day B, sameDay is false
            // and one task is queued; picking day A again queues nothing.
            if (!selectedExpiry.sameDay(expiry)) {
                StringUtils.invokeLater(new ExpiryChangeTask(this, selected));
            }
        }
    }
}
