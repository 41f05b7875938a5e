/*
 * Column that shows a company's upcoming miscellaneous event from the row's company events, read
 * via getDataFor. The event's time is the sort key.
 */
package jcolumn.company;

import jclient.CompanyEvents;
import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.Layout;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class UpcomingMiscEventColumn extends CompanyCalendarColumn
{

   
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object dummy)
   {
      // This column's cells are never notified of delayed data.
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   
   public UpcomingMiscEventColumn()
   {
      super(744, 1604);
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      // The header and menu text set here are what the base class's getters return from now on.
      m_columnLabelText = Tags.UPCOMING_MISC_EVENT_HEADER.getText();
      m_menuSpec = Tags.UPCOMING_MISC_EVENT_MENU.getText();
   }

   
   @Override
   public Object extractValue(TableRow rowData)
   {
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents events = data;
      // While flags are null, a row with no event data yields null.
      if (flags == null) if (events == null) return null;
      else events = data;
      return events.upcomingMiscEvent();
   }

   
   @Override
   public long getSortValue2(TableRow rowData)
   {
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents events = data;
      // Rows without data sort as Long.MIN_VALUE, below any real event time.
      if (flags == null) if (events == null) return Long.MIN_VALUE;
      else events = data;
      return events.upcomingMiscEventTime();
   }
}
