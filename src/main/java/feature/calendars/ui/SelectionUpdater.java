/*
 * Handles a contract result for the table's selection. A result whose id differs from
 * CalendarTable._access$300 is dropped, and a matching one is passed to CalendarTable._access$102.
 * After that, the object from _access$400 is updated.
 */
package feature.calendars.ui;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class SelectionUpdater implements DataCallback
{
   final CalendarTable table;


   SelectionUpdater(CalendarTable calendartable)
    {
        table = calendartable;
    }


    @Override
    public void onError(String iErrorCode)
    {
    }


    @Override
    public void onResult(Contract2 dataRequest2)
    {
        StringUtils[] astring = CalendarRow.getFlags();

        // When CalendarRow.getFlags() is null, the id check is skipped and only the update runs.
        if(astring != null)
        {
            // Ignore results for another contract
            if(CalendarTable._access$300(table) != dataRequest2.getId())
            {
                return;
            }

            CalendarTable._access$102(table, dataRequest2);
        }

        CalendarTable._access$400(table).update();

    }
}
