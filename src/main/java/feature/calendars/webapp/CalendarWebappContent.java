/*
 * Holds the settings of one calendar tile: its view mode, the contract it is narrowed to, a saved
 * JSON state and two filter strings, all read and written through plain accessors. Several getters
 * read the same field, so getMode and getViewMode, getContract and getDataSource, getEventKey and
 * getContractFilter, getEventType and getDateFilter, and toJson and getJsonState always agree.
 * Each call to createTile or createCalendarWindow builds a new CalendarWebappTab around this
 * object.
 */
package feature.calendars.webapp;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.tab.ActivatableContainer;

import veldaren.plaf.ThemeManager;

public class CalendarWebappContent extends LightTileContent  {
   private final static Logger LOG = LogManager.getLogger(CalendarWebappContent.class);
   private final static String FULL_MODE = "full";
   private final static String COMPACT_MODE = "compact";

   /**
    * Starts in CALENDAR mode and is the only field not marked transient.
    */
   private CalendarMode m_viewMode = CalendarMode.CALENDAR;

   /**
    * Marked transient, like the fields below, so Java serialization leaves them out.
    */
   private transient Contract2 dataSource;

   private transient org.json.h jsonState;

   private transient String contractFilter;
   private transient String dateFilter;


   public CalendarMode getViewMode() {
      return m_viewMode;
   }

   public void setViewMode(CalendarMode viewMode) {
      this.m_viewMode = viewMode;
   }

   @Override
   public boolean isDailyLineup() {
      // With primaryFlag() at zero only the economics lineup counts; otherwise the portfolio
      // lineup counts too.
      if (CalendarWebappTab.primaryFlag() == 0) {
         return m_viewMode == CalendarMode.DAILY_LINEUP_ECONOMICS;
      }
      return m_viewMode == CalendarMode.DAILY_LINEUP_ECONOMICS || m_viewMode == CalendarMode.DAILY_LINEUP_PORTFOLIO;
   }

   public boolean isPortfolioOrEconomics() {
      // This flag works the other way round: a nonzero secondaryFlag() accepts only PORTFOLIO.
      if (CalendarWebappTab.secondaryFlag() != 0) {
         return m_viewMode == CalendarMode.PORTFOLIO;
      }
      return m_viewMode == CalendarMode.PORTFOLIO || m_viewMode == CalendarMode.ECONOMICS;
   }

   /** The mode the calendar shows, as getViewMode. */
   public CalendarMode getMode() {
      return m_viewMode;
   }

   /** The contract the calendar is narrowed to, as getDataSource. */
   public Contract2 getContract() {
      return dataSource;
   }

   /** The event the calendar was opened for: the first filter ShowCalendarWebappAction.show sets. */
   public String getEventKey() {
      return contractFilter;
   }

   /** The type of that event: the second filter ShowCalendarWebappAction.show sets. */
   public String getEventType() {
      return dateFilter;
   }

   /** Whether the session shows a dark theme. */
   public boolean isDarkTheme() {
      return ThemeManager.current().isDark();
   }

   public Contract2 getDataSource() {
      return dataSource;
   }

   /** The state of the calendar as JSON, as getJsonState. */
   public org.json.h toJson() {
      return getJsonState();
   }

   public org.json.h getJsonState() {
      return jsonState;
   }

   public String getContractFilter() {
      return contractFilter;
   }

   public String getDateFilter() {
      return dateFilter;
   }

   @Override
   public void setDateFilter(String dateRange) {
      dateFilter = dateRange;
   }

   @Override
   public void setContractFilter(String contractRange) {
      contractFilter = contractRange;
   }

   public CalendarWebappTab createCalendarWindow(){
      // Returns a new tab on every call; nothing keeps the earlier one.
      return new CalendarWebappTab(this);
   }

   @Override
   public void restore(int version, ActivatableContainer context) {
      LOG.info("CalendarWebappContent: restore calendar webapp window from setting");
      super.restore(version, context);
   }

   public void setDataSource(Contract2 dataSource) {
      this.dataSource = dataSource;
   }

   public void setJsonState(org.json.h root) {
      this.jsonState = root;
   }

   @Override
   public TileBase createTile() {
      return createCalendarWindow();
   }
}
