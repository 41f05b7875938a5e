/*
 * Reacts to validity changes reported for an AbstractTextErrorHandler field. While the static
 * guard is active, a valid result restores the valid background and clears the error flag, tooltip
 * text and popup. An invalid result paints the error background, sets the flag and tooltip text,
 * and schedules the popup if the field has focus.
 */
package scanner.filter.error2;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.trader.common.document.EdtTask;
import twslaunch.trader.common.document.ValidityListener;

class ValidityChangeListener implements ValidityListener {
    final AbstractTextErrorHandler owner;

    ValidityChangeListener(AbstractTextErrorHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onValidityChanged(EdtTask task) {
        final boolean disengageGuard = AbstractTextErrorHandler.isGuardClear();
        final boolean valid = task.isValid();

        if (!disengageGuard) {
            if (valid) {
                owner.setBackground(ComponentUtils.VALID_BACKGROUND);

                owner.m_error = false;
                owner.setToolTipText(null);
                owner.hideTooltip();
            }
            else {
                owner.setBackground(ComponentUtils.ERROR_BACKGROUND);

                owner.m_error = true;
                owner.setToolTipText(owner.errorString());

                if (owner.hasFocus()) {
                    owner.showTooltipDelayed();
                }
            }
        }
        else if (valid) {
            // With the guard clear, a valid result only schedules the popup; showTooltip checks
            // the guard and the error text itself.
            owner.showTooltipDelayed();
        }

        // Unless StringUtils is flagged, this writes back the guard state read at the start of
        // this call, undoing any change the calls above made to it.
        if (!StringUtils.isFlagged()) {
            AbstractTextErrorHandler.setGuardActive(!disengageGuard);
        }
    }
}
