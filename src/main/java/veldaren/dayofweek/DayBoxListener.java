/*
 * Forwards a click on any DayCheckBox to the panel's DayOfWeekFilter, setting that box's day
 * selected or not to match the box. Events from other sources are ignored.
 */
package veldaren.dayofweek;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DayBoxListener implements ActionListener {

    final DayOfWeekPanel panel;

    DayBoxListener(DayOfWeekPanel p) {
        this.panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof DayCheckBox))
            return;
        DayCheckBox box = (DayCheckBox) e.getSource();
        DayOfWeekPanel.getFilter( panel ).setDaySelected( box.getDay(), box.isSelected() );
    }
}
