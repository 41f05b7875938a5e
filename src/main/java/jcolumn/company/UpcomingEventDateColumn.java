/*
 * Column that shows the date of a company's next event, read from the row's company events through
 * getDataFor. It sorts by that event's date time.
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

public class UpcomingEventDateColumn extends CompanyCalendarColumn
{

   
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object dummy)
   {
      // Delayed-data notification is never sent to cells of this column.
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   
   public UpcomingEventDateColumn()
   {
      super(741, 1600);
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      // The base class's getHeaderText and getIdentifier return these texts in place of the
      // inherited ones.
      m_columnLabelText = Tags.UPCOMING_EVENT_DATE_HEADER.getText();
      m_menuSpec = Tags.UPCOMING_EVENT_DATE_MENU.getText();
   }

   
   @Override
   public Object extractValue(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // With the flag array null, a row without accessible event data gives an empty cell.
      if (flagsCopy == null) if (events == null) return null;
      else events = data;
      return events.upcomingEventDate();
   }

   
   @Override
   public long getSortValue2(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // No data sorts as Long.MIN_VALUE, the lowest long, grouping such rows at one end.
      if (flagsCopy == null) if (events == null) return Long.MIN_VALUE;
      else events = data;
      return events.upcomingEventDateTime();
   }
}
