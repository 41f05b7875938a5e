/*
 * Receives the login thread's callbacks for a DayOfWeekFilter. A change of paths and any calendar
 * event both schedule a ReloadTask through StringUtils.invokeLater. Neither callback uses its
 * argument.
 */
package veldaren.dayofweek;

import jutils.StringUtils;

import twslaunch.jutils.CalendarListener;
import twslaunch.jutils.ClosePriceExplanationColumn;

class ServerListener implements ClosePriceExplanationColumn {

    final DayOfWeekFilter owner;

    ServerListener(DayOfWeekFilter o) {
        this.owner = o;
    }

    /** A new session also reloads the day ranges. */
    @Override
    public void onChange(twslaunch.jutils.ApplicationPaths paths) {
        StringUtils.invokeLater( new ReloadTask( this) );
    }

    @Override
    public void onEvent(CalendarListener packet) {
        StringUtils.invokeLater( new ReloadTask( this) );
    }

}
