/*
 * Runs on the Swing event thread with a contract result: passes it with the table to
 * CalendarTable._access$102, then calls show on the object CalendarTable._access$1100 returns, at
 * the listener's point.
 */
package feature.calendars.ui;

import jclient.Contract2;

class DataSelectionTask implements Runnable
{
   final Contract2           data;
   final PointSelectionListener listener;


   DataSelectionTask(PointSelectionListener listener2, Contract2 iData)
    {
        listener = listener2;
        data = iData;
    }


    @Override
    public void run()
    {
        CalendarTable._access$102(listener.table, data);
        CalendarTable._access$1100(listener.table)
                .show(listener.table, data, listener.point);
    }
}
