/*
 * Ties an error text field's popup tooltip to keyboard focus: gaining focus schedules the delayed
 * tooltip when the shared guard is clear or the field is in error, and losing focus hides it at
 * once.
 */
package scanner.filter.error2;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusTooltipListener implements FocusListener {
    final AbstractTextErrorHandler owner;

    FocusTooltipListener(AbstractTextErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!AbstractTextErrorHandler.isGuardActive() || owner.m_error) {
            owner.showTooltipDelayed();
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        owner.hideTooltip();
    }
}
