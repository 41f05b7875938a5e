/*
 * Base class for the company-calendar columns of a ticker table. Each subclass picks one value and
 * one long sort key out of the row's CompanyEvents. This class supplies the shared width, data
 * type, selector, header and menu text, sorting, click handling and date formatting. Row data
 * comes through getDataFor, which also checks calendar access. comparatorFor builds a comparator
 * over the subclass's getSortValue2. Most methods read the static flag array first: while it is
 * null the access checks apply, and a non-null array sends them down other branches.
 */
package jcolumn.company;

import feature.messages.Messages;
import feature.messages.Message2;
import feature.selector.SelectorKind;
import feature.selector.SelectorCategory;
import feature.ssoserver.SsoAction;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import jclient.CompanyCalendarData$TimeType;
import jclient.CompanyEvents;
import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;

import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.ColumnSelectable;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;
import jutils.CalendarDate;
import jutils.TimeFormat;

import trader.common.tag.Tags;

public abstract class CompanyCalendarColumn extends TickerColumn implements SortableColumnMarker, OverlineHost, ColumnSelectable
{

   private static final int defaultWidth;
   private static final String midnightText;
   private static final SimpleDateFormat dateFormat;
   private static final SimpleDateFormat timeFormat;
   /**
    * Holds the single data type, company events, that getDataTypes returns for every calendar
    * column.
    */
   private static final Sentinel[] dataTypes;
   /**
    * Built lazily by comparatorFor and reused afterwards. Being transient, it is not serialized
    * and is rebuilt on first use.
    */
   protected transient Comparator<TableRow> comparator10;
   /**
    * Shared by all calendar columns and by the analyst actions contract column. The static block
    * starts it at null, and in the shown code only UpcomingEventColumn.initialize replaces it.
    */
   private static StringUtils[] flagArray;
   /** Header text a calendar column sets in initialize; shown instead of the default header. */
   protected String m_columnLabelText;
   /** Text the column is listed under in the column menu, set in initialize. */
   protected String m_menuSpec;

   static
   {
      setFlags((StringUtils[]) null);
      midnightText = "00:00 AM";
      defaultWidth = 190;
      dataTypes = new Sentinel[] { TorleRelType.COMPANY_EVENTS };
      dateFormat = new TimeFormat("MM/dd/yyyy");
      // The time pattern prints hours, minutes and an am/pm marker; formatTime compares that
      // output with midnightText.
      timeFormat = new TimeFormat("HH:mm aaa");
   }

   
   public CompanyCalendarColumn(int iconId, int headerId)
   {
      super(iconId, headerId, ColumnType.CALENDAR);
      // Every calendar column starts at the same default width; subclasses only choose their icon
      // and header ids.
      m_width = defaultWidth;
   }

   
   @Override
   public Sentinel[] getDataTypes()
   {
      return dataTypes;
   }

   
   @Override
   public SelectorKind getSelector()
   {
      return SelectorCategory.COMPANY_EVENTS;
   }

   
   @Override
   public OverlineDataType getOverlineType()
   {
      return OverlineDataType.WSH;
   }

   
   /**
    * Sort key for a row, used by the SortValueComparator that comparatorFor creates. Subclasses
    * return Long.MIN_VALUE when the row has no event data.
    */
   public abstract long getSortValue2(TableRow row);

   
   /**
    * Returns the row's company events only when its instrument state carries them and calendar
    * access is granted, otherwise null. With the flag array null, an empty state returns null
    * before companyEvents() is read.
    */
   protected CompanyEvents getDataFor(TableRow row)
   {
      StringUtils[] flags = getFlags();
      InstrumentState defaultOrder = getDefaultOrder(row);
      StringUtils[] flagsCopy = flags;
      InstrumentState state = defaultOrder;
      if (flagsCopy == null) if (InstrumentState.isEmpty(state)) return null;
      else state = defaultOrder;
      if (state.companyEvents() != null && getContext().calendarSettings().access().isGranted()) return defaultOrder.companyEvents();
      else return null;
   }

   
   @Override
   public boolean isResizable()
   {
      // With flags null, a restricted access gives false, and otherwise the result is whether
      // access is granted. With flags set, the result is the restricted state itself.
      StringUtils[] flags = getFlags();
      boolean result = getContext().calendarSettings().access().isRestricted();
      if (flags == null) if (result) result = false;
      else result = getContext().calendarSettings().access().isGranted();
      if (flags != null) return result;
      if (result)
         return true;
      result = false;
      return result;
   }

   
   @Override
   public Message2 getMessageType()
   {
      return Messages.COMPANY_EVENTS;
   }

   
   @Override
   public String getSubtitle()
   {
      return SsoAction.describe(getContext().calendarSettings().access().action());
   }

   
   @Override
   public boolean isEditable()
   {
      return getContext().calendarSettings().access().isRestricted();
   }

   
   @Override
   public void initialize(ClientContext cxt, Layout layout, int columnId)
   {
      super.initialize(cxt, layout, getColumnId());
      m_alignment = 2;
   }

   @Override
   public String getHeaderText()
   {
      // Falls back to the inherited header until a subclass's initialize has set the label text.
      return m_columnLabelText != null ? m_columnLabelText : super.getHeaderText();
   }

   @Override
   public String getIdentifier()
   {
      return m_menuSpec != null ? m_menuSpec : super.getIdentifier();
   }

   @Override
   public String getIdentifier(CellContext context)
   {
      // The cell context is ignored, so every cell reports the column-wide identifier.
      return getIdentifier();
   }

   
   @Override
   public Comparator<TableRow> comparatorFor(SortContext sortDir)
   {
      StringUtils[] flags = getFlags();
      Comparator comparator = this.comparator10;
      // The comparator is created once, and only while flags are null and calendar access is
      // granted. Until then null is returned, so the column offers no comparator.
      if (flags == null) if (comparator == null)
         if (getContext().calendarSettings().access().isGranted()) this.comparator10 = new SortValueComparator(this);
      comparator = this.comparator10;
      return comparator;
   }

   
   @Override
   public void onMouseClick(CellContext cxt, Object source, MouseEvent event)
   {
      StringUtils[] flags = getFlags();
      boolean accepted = source instanceof ChildOrder;
      // With flags null, a click on anything but a ChildOrder is ignored, and a ChildOrder click
      // also needs granted access. With flags set, only the ChildOrder check applies.
      if (flags == null) if (!accepted) return;
      else accepted = getContext().calendarSettings().access().isGranted();
      if (!accepted)
         return;
      // Shows the order's contract in the main frame's company events panel; a null contract does
      // nothing.
      Contract2 contract = ((ChildOrder) source).getOrderContract();
      if (contract != null)
         getContext().mainFrame().companyEventsPanel().showContract(contract);
   }

   /**
    * Returns null for a null time type. Otherwise the date part is the Today text for a time that
    * falls today, and MM/dd/yyyy for any other day.
    */
   static String formatTime(long time, CompanyCalendarData$TimeType timeType)
   {
      StringUtils[] flags = getFlags();
      String timeSuffix;
      if (timeType != null)
      {
         CalendarDate date = new CalendarDate(time);
         String str = date.isToday() ? Tags.TODAY.getText() : dateFormat.format(date.getTime());
         CompanyCalendarData$TimeType type = timeType;
         if (flags == null)
         {
            // An HH type prints the actual clock time; every other type uses its own display text.
            if (type == CompanyCalendarData$TimeType.HH) timeSuffix = timeFormat.format(date.getTime());
            else
            {
               type = timeType;
               timeSuffix = type.displayText();
            }
         }
         else timeSuffix = type.displayText();
         // With flags null, a suffix equal to midnightText is dropped: a 00:00 AM time shows the
         // date alone, while 09:30 AM shows the date, a space and 09:30 AM. With flags set,
         // midnightText is appended right after the date with no space.
         String result = str + (flags != null ? midnightText : midnightText.equals(timeSuffix) ? "" : " " + timeSuffix);
         return result;
      }
      else return null;
   }

   /**
    * The new array takes effect at once for every calendar column, because they all read this one
    * static field.
    */
   public static void setFlags(StringUtils[] a)
   {
      flagArray = a;
   }

   public static StringUtils[] getFlags()
   {
      return flagArray;
   }
}
