/*
 * Column that shows a company's most recent earnings, taken from the row's company events via
 * getDataFor. The earnings time serves as the sort key.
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

public class RecentEarningsColumn extends CompanyCalendarColumn
{

   
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object dummy)
   {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   
   public RecentEarningsColumn()
   {
      super(745, 1605);
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      // Gives the base class the header and menu text it returns instead of its inherited
      // defaults.
      m_columnLabelText = Tags.RECENT_EARNINGS_HEADER.getText();
      m_menuSpec = Tags.RECENT_EARNINGS_MENU.getText();
   }

   
   @Override
   public Object extractValue(TableRow rowData)
   {
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents events = data;
      // With flags null, a missing or inaccessible event record yields null and an empty cell.
      if (flags == null) if (events == null) return null;
      else events = data;
      return events.recentEarnings();
   }

   
   @Override
   public long getSortValue2(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // A row with no data sorts as Long.MIN_VALUE, which puts it below every real time value.
      if (flagsCopy == null) if (events == null) return Long.MIN_VALUE;
      else events = data;
      return events.recentEarningsTime();
   }
}
