/*
 * Receives a contract result for a selection made at a given table point and moves the handling
 * onto the Swing event thread through a DataSelectionTask; errors are ignored.
 */
package feature.calendars.ui;

import java.awt.Point;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import trader.common.data.DataCallback;

class PointSelectionListener implements DataCallback
{
   final Point      point;
   final CalendarTable table;


   PointSelectionListener(CalendarTable calendartable, Point _Point)
    {
        table = calendartable;
        point = _Point;
    }


    @Override
    public void onError(String iErrorCode)
    {
    }


    @Override
    public void onResult(Contract2 dataRequest2)
    {
        SwingUtilities
                .invokeLater(new DataSelectionTask(this, dataRequest2));
    }
}
