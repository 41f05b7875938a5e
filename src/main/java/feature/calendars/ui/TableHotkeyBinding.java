/*
 * Binds calendar hotkeys to the contract CalendarTable._access$100 returns for the table, read
 * anew each time bindings are built.
 */
package feature.calendars.ui;

import jclient.Contract2;

class TableHotkeyBinding extends CalendarHotkeyBase
{
   final CalendarTable table;


   TableHotkeyBinding(CalendarTable calendartable)
    {
        table = calendartable;
    }


    @Override
    protected Contract2 createTarget()
    {
        return CalendarTable._access$100(table);
    }
}
