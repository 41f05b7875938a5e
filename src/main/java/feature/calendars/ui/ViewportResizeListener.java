/*
 * Refreshes a calendar table, through the object CalendarTable._access$800 returns, when its
 * scroll pane's viewport changes size. The update is skipped while a header column is being
 * resized, when the size equals the last one seen, and when the table sits inside a hidden
 * CalendarContainer. A table with no CalendarContainer ancestor is still updated.
 */
package feature.calendars.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.StringUtils;

class ViewportResizeListener implements ChangeListener
{
   final CalendarTable   table;
   /**
    * Null until the first event, so the first event counts as a size change.
    */
   private Dimension lastSize;
   final JScrollPane scrollPane;


   ViewportResizeListener(CalendarTable calendartable, JScrollPane jscrollpane)
    {
        table = calendartable;
        scrollPane = jscrollpane;
    }


    @Override
    public void stateChanged(ChangeEvent iChangeEvent)
    {
        StringUtils[] astring = CalendarRow.getFlags();
        Dimension dimension = scrollPane.getViewport().getSize();

        if((astring != null) &&
                table.getTableHeader().getResizingColumn() == null &&
                (lastSize == null
                ||
                dimension.equals(lastSize) == false))
        {
            Component component = SwingUtilities
                                          .getAncestorOfClass(CalendarContainer.class,
                                                                 table);

            if((astring != null) ? (component != null) : true)
            {
                if(component.isVisible())
                {
                    CalendarTable._access$800(table).update();
                }
            }
            else
            {
                CalendarTable._access$800(table).update();
            }
        }

        // Recorded even when the check above failed, so a size reached during a column resize is
        // not treated as new afterwards.
        lastSize = dimension;
    }
}
