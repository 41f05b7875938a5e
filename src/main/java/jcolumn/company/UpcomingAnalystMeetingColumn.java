/*
 * Column that shows a company's next analyst meeting, read from the row's company events through
 * getDataFor. The meeting's time is the key the base comparator sorts on.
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

public class UpcomingAnalystMeetingColumn extends CompanyCalendarColumn
{

   
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object dummy)
   {
      // Cells here are never told about delayed data, whatever argument is passed.
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   
   public UpcomingAnalystMeetingColumn()
   {
      super(743, 1603);
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      // These texts replace the inherited header and menu entry through the base class's getters.
      m_columnLabelText = Tags.UPCOMING_ANALYST_MEETING_HEADER.getText();
      m_menuSpec = Tags.UPCOMING_ANALYST_MEETING_MENU.getText();
   }

   
   @Override
   public Object extractValue(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // With the flag array null, a row whose events are missing or not accessible shows nothing.
      if (flagsCopy == null) if (events == null) return null;
      else events = data;
      return events.upcomingAnalystMeeting();
   }

   
   @Override
   public long getSortValue2(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      // Missing data maps to Long.MIN_VALUE, the lowest long, so such rows sort together at one
      // end.
      if (flagsCopy == null) if (events == null) return Long.MIN_VALUE;
      else events = data;
      return events.upcomingAnalystMeetingTime();
   }
}
