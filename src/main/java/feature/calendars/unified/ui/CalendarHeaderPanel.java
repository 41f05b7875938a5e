/*
 * Builds the header strip of the unified calendar: on the left three labels for a symbol title, a
 * search title and the current date, on the right a date-mode selector optionally followed by a
 * search filter. Header text is rebuilt from a CalendarContext, and a symbol or search filter in
 * the context replaces the date label with a title. The search filter exists only when the filter
 * set given to updateSearchFilter contains the SEARCH filter, and refreshSearchFilter then
 * forwards refreshes to it. The constructor creates the selector and panels that every later
 * update uses.
 */
package feature.calendars.unified.ui;

import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaFilter;
import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarDateMode;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarTile;
import feature.calendars.unified.filters.CalendarFilterData;
import feature.calendars.unified.filters.CalendarFilterType;
import feature.calendars.unified.filters.SearchFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.configuration.data.QuoteElement;

public class CalendarHeaderPanel extends JPanel {
  private static final String DAY_FORMAT = "MMMMM d";
  private static final String LONG_DATE_FORMAT = "EEEEEE, MMMMM d yyyy";
  private static final String DATE_FORMAT = "MMMMM d yyyy";
  private static final String MONTH_FORMAT = "MMMMM yyyy";
  private static final String RANGE_SEPARATOR = " - ";
  private final UnifiedCalendarTile content;
  private JPanel leftPanel;
  private DateModeSelector selector;
  private JPanel filterPanel;
  private final CalendarFilterArea filterArea;
  private JPanel rightPanel;
  /**
   * The three labels keep their places in leftPanel; only their text changes, and updateHeader
   * clears the symbol and search text on each call.
   */
  private JLabel symbolLabel = new JLabel(StringUtils.EMPTY);
  private JLabel searchLabel = new JLabel(StringUtils.EMPTY);
  private JLabel dateLabel = new JLabel(StringUtils.EMPTY);

  public CalendarHeaderPanel(UnifiedCalendarTile content, CalendarFilterArea filterArea) {
    this.content = content;
    this.filterArea = filterArea;
    // The layout must exist before refreshSelector, which reads the selector created there.
    this.buildLayout();
    this.refreshSelector();
    this.invalidate();
  }

  private void buildLayout() {
    this.setOpaque(false);
    this.setLayout(new BorderLayout());
    this.leftPanel = this.createLabelPanel();
    this.selector = this.createSelector();
    this.add(ComponentUtils.wrap(this.leftPanel, 0), "West");
    this.rightPanel = ComponentUtils.createRow(0, new Component[]{this.selector});
    this.add(this.rightPanel, "East");
  }

  public void updateSearchFilter(CalendarFilterSet filterSet) {
    StringUtils[] flags = SampleTextLabel.getItems();
    // The filter panel is rebuilt on every call, so a set without a search filter leaves it null.
    this.filterPanel = this.createSearchFilter(filterSet);
    StringUtils[] checkFlags = flags;
    JPanel current = this.rightPanel;
    CalendarHeaderPanel header;
    if (checkFlags == null) {
      // Before buildLayout has created a right panel there is nothing to replace; the new filter
      // panel is stored but not shown.
      if (current == null) {
        return;
      }

      // The old row is removed before a new one is added at East, so it leaves the container.
      this.remove(this.rightPanel);
      header = this;
      if (checkFlags != null) {
        this.rightPanel = ComponentUtils.createRow(0, new Component[]{header.selector});
        header.add(this.rightPanel, "East");
        this.invalidate();
        return;
      }

      current = header.filterPanel;
    }

    if (current != null) {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, 0));
      panel.add(this.selector);
      panel.add(this.filterPanel);
      // With a search filter the selector and the filter share one row, separated by a horizontal
      // gap of 20.
      this.rightPanel = ComponentUtils.createRow(0, new Component[]{this.selector, ComponentUtils.createHorizontalGap(20), this.filterPanel});
      this.add(this.rightPanel, "East");
      if (checkFlags != null) {
        header = this;
        header.rightPanel = ComponentUtils.createRow(0, new Component[]{header.selector});
        header.add(this.rightPanel, "East");
      }
    } else {
      header = this;
      // Without a search filter the right side holds only the selector.
      header.rightPanel = ComponentUtils.createRow(0, new Component[]{header.selector});
      header.add(this.rightPanel, "East");
    }

    this.invalidate();
  }

  private JPanel createSearchFilter(CalendarFilterSet filterSet) {
    SearchFilter searchFilter = null;
    StringUtils[] flags = SampleTextLabel.getItems();
    JPanel result;
    if (filterSet != null) {
      boolean found = false;
      // The scan goes through every filter and remembers whether any id equals the SEARCH id; a
      // later non-matching filter does not reset the result.
      Iterator filters = filterSet.getFilters().iterator();

      boolean matches;
      while (true) {
        if (filters.hasNext()) {
          CalendarMetaFilter filter = (CalendarMetaFilter) filters.next();
          matches = StringUtils.areEqual(filter.getId(), CalendarFilterType.SEARCH.id());
          if (flags != null) {
            break;
          }

          if (flags == null) {
            if (matches) {
              matches = true;
              found = matches;
            }
          } else {
            found = matches;
          }

          if (flags == null) {
            continue;
          }
        }

        matches = found;
        break;
      }

      // With no match, or with a null filter set, null is returned and updateSearchFilter shows
      // the selector alone.
      if (matches) {
        searchFilter = new SearchFilter(this.filterArea, this.content);
        searchFilter.setOpaque(false);
      }

      result = searchFilter;
    } else {
      result = searchFilter;
    }

    return result;
  }

  private JPanel createLabelPanel() {
    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, 0));
    panel.add(this.symbolLabel);
    panel.add(this.searchLabel);
    panel.add(this.dateLabel);
    return panel;
  }

  private DateModeSelector createSelector() {
    DateModeSelector dateModeSelector = new DateModeSelector(this.content.getModel(), this.content.getSelectorContext());
    dateModeSelector.setOpaque(false);
    return dateModeSelector;
  }

  private void refreshSelector() {
    UnifiedCalendarContent calendarContent = this.content.getCalendarContent();
    // The selector starts from the content's own date mode; later updates take the mode from a
    // CalendarContext.
    this.selector.setDateMode(calendarContent.getDateMode());
  }

  public void applyFont(Font font) {
    this.setBorder(ComponentUtils.createBorder(font, 0.8F, 1.0F, 0.0F, 1.0F));
    ComponentUtils.applyFont(font, this);
    // Style 1 is Font.BOLD; these are set after ComponentUtils.applyFont, so whatever that call
    // gives the labels is replaced.
    this.symbolLabel.setFont(font.deriveFont(1));
    this.searchLabel.setFont(font.deriveFont(1));
    this.dateLabel.setFont(font.deriveFont(1));
  }

  /** Shows the search field when the meta data offers a search filter. */
  public void setMeta(CalendarFilterSet filterSet) {
    updateSearchFilter(filterSet);
  }

  /**
   * Refreshes only the header text, unlike updateContent, which also refreshes the search filter.
   */
  public void update(CalendarContext context) {
    updateHeader(context);
  }

  /** Shows the header of the events just loaded: the date and the search text they are for. */
  public void updateContent(CalendarContext context) {
    updateHeader(context);
    refreshSearchFilter();
  }

  /** Stores the settings of the calendar's panes with its content. */
  public void saveSettings() {
    content.getCalendarContent().scrapeSettings();
  }

  public void updateHeader(CalendarContext context) {
    StringUtils[] flags = SampleTextLabel.getItems();
    this.selector.setDateMode(context.getDateMode());
    StringUtils[] checkFlags = flags;
    DateModeSelector dateModeSelector = this.selector;
    // The selector is set active exactly when the context is not loading.
    boolean active = context.isLoading();
    if (checkFlags == null) {
      active = !active;
    }

    dateModeSelector.setActive(active);
    this.updateDateLabel(context);
    // The date label is added back on each call because an earlier title may have removed it; AWT
    // takes an existing child out before adding it, so it stays a single child placed last.
    this.leftPanel.add(this.dateLabel);
    // Both titles are cleared first, so a title from an earlier context does not remain when the
    // new one carries no filter.
    this.symbolLabel.setText(StringUtils.EMPTY);
    this.searchLabel.setText(StringUtils.EMPTY);
    // A symbol filter wins: when it is present the method returns after handling it and the search
    // value is never read.
    boolean hasFilter = context.getFilterData().hasValue("symbol");
    CalendarFilterData filterData;
    String key;
    search: {
      if (checkFlags == null) {
        if (hasFilter) {
          QuoteElement element = context.getFilterData().getQuoteElement("symbol");
          QuoteElement checkedElement = element;
          symbol: {
            if (checkFlags == null) {
              // A missing quote element leaves the date label in place and no title.
              if (checkedElement == null) {
                break symbol;
              }

              checkedElement = element;
            }

            // Only a defined contract replaces the date label with a title naming the symbol and
            // the current range.
            if (!Contract2.isUndefined(checkedElement.getContract())) {
              this.leftPanel.remove(this.dateLabel);
              CalendarDateRange range = context.getCurrentRange();
              // With no current range the date label is still removed and the symbol label stays
              // empty.
              if (range != null) {
                CalendarDate start = new CalendarDate(range.getStartDate());
                CalendarDate end = new CalendarDate(range.getEndDate());
                // When start and end agree on field 1 the start is formatted without a year, so
                // the year is printed once after the end; otherwise both ends carry it.
                String startText = start.get(1) == end.get(1) ? this.formatDate("MMMMM d", start) : this.formatDate("MMMMM d yyyy", start);
                String endText = this.formatDate("MMMMM d yyyy", end);
                this.symbolLabel.setText(Tags.SYMBOL_EVENTS_TITLE.format(new String[]{element.getContract().getSymbol()}) + " " + startText + " - " + endText);
              }
            }
          }

          if (checkFlags == null) {
            return;
          }
        }

        filterData = context.getFilterData();
        key = "search";
        if (checkFlags != null) {
          break search;
        }

        // Without a symbol filter, the search value decides whether a search title replaces the
        // date.
        hasFilter = filterData.hasValue(key);
      }

      if (!hasFilter) {
        return;
      }

      filterData = context.getFilterData();
      key = "search";
    }

    String searchText = filterData.getValue(key);
    if (checkFlags == null) {
      // A search key with empty text counts as no search and keeps the date label.
      if (!StringUtils.isNotEmpty(searchText)) {
        return;
      }

      this.leftPanel.remove(this.dateLabel);
    }

    this.searchLabel.setText(Tags.SEARCH_RESULTS_TITLE.format(new String[]{searchText}));
  }

  public void updateDateLabel(CalendarContext context) {
    StringUtils[] flags = SampleTextLabel.getItems();
    // The date comes from the content's current date, while the mode comes from the context.
    CalendarDate date = this.content.getCalendarContent().getCurrentDate();
    StringUtils[] checkFlags = flags;
    CalendarDateMode mode = context.getDateMode();
    CalendarDateMode expected = CalendarDateMode.DAY;
    if (checkFlags == null) {
      if (mode == expected) {
        this.dateLabel.setText(this.formatDate("EEEEEE, MMMMM d yyyy", date));
        if (checkFlags == null) {
          return;
        }
      }

      mode = context.getDateMode();
      expected = CalendarDateMode.WEEK;
    }

    if (mode == expected) {
      // days back to the start of the week
      int offset = (date.get(7) - 1) * -1;
      String startText = this.formatDate("MMMMM d yyyy", date.copy().addDays(offset));
      String endText = this.formatDate("MMMMM d yyyy", date.copy().addDays(offset + 6));
      this.dateLabel.setText(startText + " - " + endText);
      if (checkFlags == null) {
        return;
      }
    }

    // Any mode other than DAY or WEEK shows only month and year.
    this.dateLabel.setText(this.formatDate("MMMMM yyyy", date));
  }

  private String formatDate(String pattern, CalendarDate date) {
    return (new TimeFormat(pattern)).format(date.getTime());
  }

  public void refreshSearchFilter() {
    StringUtils[] flags = SampleTextLabel.getItems();
    JPanel panel = this.filterPanel;
    // With no search filter shown this does nothing; otherwise the cast holds because
    // createSearchFilter builds only SearchFilter panels.
    if (flags == null) {
      if (panel == null) {
        return;
      }

      panel = this.filterPanel;
    }

    ((SearchFilter) panel).refresh();
  }
}
