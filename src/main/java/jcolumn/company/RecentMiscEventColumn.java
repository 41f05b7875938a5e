/*
 * Column that shows a company's most recent miscellaneous event from the row's company events,
 * which it reads through getDataFor. It sorts by that event's time.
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

public class RecentMiscEventColumn extends CompanyCalendarColumn
{

   
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object dummy)
   {
      // Delayed-data notification is switched off for every cell of this column.
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   
   public RecentMiscEventColumn()
   {
      super(747, 1607);
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      // The base class's getHeaderText and getIdentifier use these two texts once they are set
      // here.
      m_columnLabelText = Tags.RECENT_MISC_EVENT_HEADER.getText();
      m_menuSpec = Tags.RECENT_MISC_EVENT_MENU.getText();
   }

   
   @Override
   public Object extractValue(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // While the flag array is null, a row without event data returns null here.
      if (flagsCopy == null) if (events == null) return null;
      else events = data;
      return events.recentMiscEvent();
   }

   
   @Override
   public long getSortValue2(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // Rows lacking data return Long.MIN_VALUE, the lowest long, so they sort together at one
      // end.
      if (flagsCopy == null) if (events == null) return Long.MIN_VALUE;
      else events = data;
      return events.recentMiscEventTime();
   }
}
