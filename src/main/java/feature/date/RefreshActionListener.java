/*
 * On an action event, makes the date field reparse its text first and then schedules a commit.
 */
package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    final DateField2 panel;

    RefreshActionListener(DateField2 dateField2) {
        this.panel = dateField2;
    }

    @Override 
    public void actionPerformed(ActionEvent event) {
        this.panel.updateFromText();
        this.panel.scheduleCommit();
    }
}
