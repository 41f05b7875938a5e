package veldaren.dayofweek;

import jutils.StringUtils;

import twslaunch.jutils.CalendarListener;
import twslaunch.jutils.ClosePriceExplanationColumn;

class ServerListener implements ClosePriceExplanationColumn {

    final DayOfWeekFilter owner;

    ServerListener(DayOfWeekFilter o) {
        this.owner = o;
    }

    @Override
    public void onEvent(CalendarListener packet) {
        // Each server event is not handled here; a ReloadTask is queued through invokeLater.
        StringUtils.invokeLater( new ReloadTask( this) );
    }

}
