/*
 * Column that shows the next company event from the row's company events. Unlike its siblings, it
 * does not sort through getSortValue2, which returns Long.MIN_VALUE for every row. It sorts
 * through an UpcomingEventComparator instead, which comparatorFor creates when event access is
 * granted.
 */
package jcolumn.company;

import java.util.Comparator;

import jclient.CompanyEvents;
import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.Layout;
import jcolumn.sort.SortContext;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class UpcomingEventColumn extends CompanyCalendarColumn
{

   
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object dummy)
   {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }

   
   public UpcomingEventColumn()
   {
      super(740, 1601);
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      m_columnLabelText = Tags.UPCOMING_EVENT_HEADER.getText();
      StringUtils[] flagsCopy = flags;
      m_menuSpec = Tags.UPCOMING_EVENT_MENU.getText();
      // When StringUtils.checkState() is false, this puts a new two-element array into the flag
      // array shared by all calendar columns. That changes the branches every one of them takes
      // from then on.
      if (!StringUtils.checkState()) CompanyCalendarColumn.setFlags(new StringUtils[2]);
   }

   
   @Override
   public Object extractValue(TableRow rowData)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      CompanyEvents data = getDataFor(rowData);
      StringUtils[] flagsCopy = flags;
      CompanyEvents events = data;
      if (flagsCopy == null) if (events == null) return null;
      else events = data;
      return events.upcomingEvent();
   }

   
   @Override
   public long getSortValue2(TableRow rowData)
   {
      return Long.MIN_VALUE;
   }

   
   @Override
   public Comparator<TableRow> comparatorFor(SortContext sortDir)
   {
      StringUtils[] flags = CompanyCalendarColumn.getFlags();
      Comparator comparator = this.comparator10;
      // Gates on event settings access rather than the calendar access the base class checks, and
      // caches the comparator in comparator10 once it is built.
      if (flags == null) if (comparator == null)
         if (getContext().eventSettings().access().isGranted())
            this.comparator10 = new UpcomingEventComparator(this);
      comparator = this.comparator10;
      return comparator;
   }
}
