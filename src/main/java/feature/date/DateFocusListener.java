/*
 * On focus loss, commits the edited text of its DateField2 owner, refreshes the owner from the
 * text, moves focus to the picker's next component and schedules a commit; on focus gain it
 * repaints the picker.
 */
package feature.date;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

class DateFocusListener extends FocusAdapter {
    DateFocusListener(DateField2 owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent fe) {
        // A deferred owner skips the commit and goes straight to the update, while a silent owner
        // or a temporary focus loss stops here with nothing else done.
        if (! DateField2.isDeferred(owner)) {
            if (DateField2.isSilent(owner) || fe.isTemporary()) {
                return;
            }
            try {
                DateField2.textFieldOf(owner).commitEdit();
            } catch (ParseException pe) {
                // text that does not parse is ignored here
            } catch (Exception e) {
                StringUtils.logError(e.getMessage());
            }
        }
        owner.updateFromText();
        if (null != DateField2.pickerOf(owner).getNextFocusableComponent()) {
            if (DateField2.textFieldOf(owner).isShowing()) {
                DateField2.pickerOf(owner).getNextFocusableComponent().requestFocus();
            }
        }
        owner.scheduleCommit();
        if (owner.autoCommit) {
            // run after the events already queued for this focus change
            SwingUtilities.invokeLater(new FocusLostRunnable(this, fe));
        }
    }

    @Override
    public void focusGained(FocusEvent evt) {
        DateField2.pickerOf(owner).repaint();
    }

    final DateField2 owner;
}
