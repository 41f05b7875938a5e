/*
 * Combines a calendar panel for the day and a time editor into one horizontal field, whose own
 * date value is the combined result. onDateChanged pushes that value down into both subpanels.
 * copyFromTimePanel and copyFromDatePanel, reached through syncTime and syncDate, pull a
 * subpanel's fields up and then push the merged value back down. Context, time-zone, resolution
 * and completion calls go to the time panel, and parseValue accepts more text by adding missing
 * seconds and today's date. The initialized2 flag keeps the sync methods idle until both subpanels
 * exist.
 */
package feature.date;

import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Order;

import veldaren.plaf.FontTitledBorder;

import feature.combo.TradingHours;
import feature.selector.SelectorKind;
import jutils.TimeFormat;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class DateTimePanel extends DateField2 {
  public static final String DATE_TIME_PATTERN = "yyyyMMdd HH:mm:ss";
  public static final String ZONED_DATE_TIME_PATTERN = DATE_TIME_PATTERN + " zzz";

  private final CalendarPanel datePanel;
  private final TimeOfDayField timePanel;

  /**
   * Field initializers run after the superclass constructor, so these are still null if setFont is
   * called from it; setFont checks for that.
   */
  private FontTitledBorder dateBorder = ComponentUtils.createTitledBorder("Date");
  private FontTitledBorder timeBorder = ComponentUtils.createTitledBorder("Time");

  /**
   * Partial inputs offered through getAlternateFormats: year, year and month, and full day.
   */
  private static final SimpleDateFormat[] partFormats =
      new SimpleDateFormat[] { new TimeFormat("yyyy"), new TimeFormat("yyyyMM"), new TimeFormat("yyyyMMdd") };

  /**
   * Stays false until both subpanels are built and added. Methods that touch them return early
   * while it is false, since an overridden method can run during the superclass constructor,
   * before those fields are set.
   */
  private boolean initialized2 = false;

  protected static ClientContext getDefaultSettings() {
    return ClientContext.instance();
  }

  public DateTimePanel() {
    this(null, null);
  }

  public DateTimePanel(TimeFormat format, boolean trailingSignedNumber) {
    // The boolean goes to the includeTimeZone parameter, and the time panel uses HH:mm:ss.
    this(null, null, format.toPattern(), "HH:mm:ss", trailingSignedNumber);
  }

  public DateTimePanel(Calendar calendar) {
    this(calendar, null);
  }

  public DateTimePanel(SelectorKind selectorKind) {
    this(null, selectorKind);
  }

  public DateTimePanel(Calendar calendar, SelectorKind selectorKind) {
    this(calendar, selectorKind, DATE_TIME_PATTERN, "HH:mm:ss");
  }

  public DateTimePanel(Calendar calendar, SelectorKind selectorKind, String dateTimePattern,
      String timePattern) {
    this(calendar, selectorKind, dateTimePattern, timePattern, true);
  }

  public DateTimePanel(Calendar calendar, SelectorKind selectorKind, String dateTimePattern, String timePattern,
                       boolean includeTimeZone) {
    super(Tags.DATE_TIME, calendar, dateTimePattern, selectorKind);

    // Both subpanels receive this panel; the time subpanel also gets the calendar, its own
    // pattern, the zone flag and the selector kind.
    datePanel = new WrappedCalendarPanel(this);
    datePanel.setBorder(dateBorder);
    datePanel.setOpaque(false);

    timePanel = new CalendarEditor(this, calendar, timePattern, true, includeTimeZone, selectorKind);
    timePanel.setBorder(timeBorder);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(datePanel);
    add(ComponentUtils.createSeparator());
    add(timePanel);

    initialized2 = true;
  }

  @Override
  public void applyTextToDate() {
    // The time panel commits its own text first, so the inherited apply runs after the time
    // panel's value is updated.
    timePanel.applyTextToDate();

    super.applyTextToDate();
  }

  @Override
  public void onValueChanged() {
    super.onValueChanged();
    // Keeps the time field's text in step with the new value; onEditingStopped and revertText do
    // the same.
    timePanel.refreshDisplay();
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);

    // Border titles are updated later on the event thread; the null check covers calls made before
    // the fields are initialized.
    if (dateBorder != null || timeBorder != null)
      SwingUtilities.invokeLater(() -> updateBorderFonts(font));
  }

  @Override
  public void setContext(Order context) {
    timePanel.setContext(context);

    super.setContext(context);
  }
  
  @Override
  public void setContextAndComplete(Order context, CompletableFuture<Void> complete) {
      // Only the time panel receives the future; this panel takes just the context, through
      // super.setContext.
      timePanel.setContextAndComplete(context, complete);
      super.setContext(context);
  }

  @Override
  protected void onTimeZoneChanged(TimeZone timeZone) {
    // Ignored until the subpanels exist; after that, both the time panel and this panel take the
    // new zone.
    if (!initialized2)
      return;

    timePanel.setTimeZone2(timeZone);

    super.setTimeZone2(timeZone);
  }

  @Override
  protected void onResolved(TradingHours resolvedResult, Consumer<Void> handler) {
    // Resolution and completion callbacks are handled by the time panel alone.
    timePanel.onResolved(resolvedResult, handler);
  }

  @Override
  protected void notifyComplete(Consumer<Void> handler) {
    timePanel.notifyComplete(handler);
  }

  @Override
  protected void notifyDone(Consumer<Void> handler) {
    timePanel.notifyDone(handler);
  }

  @Override
  public void onEditingStopped() {
    super.onEditingStopped();

    timePanel.refreshDisplay();
  }

  private void copyFromTimePanel() {
      if (!initialized2)
        return;

        // The zone is set first so the hour, minute and second copied after it are read in the
        // time panel's zone; the date fields also come from the time panel.
        getDateValue().setTimeZone(timePanel.getDateValue().getTimeZone());
        getDateValue().set(Calendar.HOUR_OF_DAY, timePanel.getDateValue().get(Calendar.HOUR_OF_DAY));
        getDateValue().set(Calendar.MINUTE, timePanel.getDateValue().get(Calendar.MINUTE));
        getDateValue().set(Calendar.SECOND, timePanel.getDateValue().get(Calendar.SECOND));

        getDateValue().set(Calendar.YEAR, timePanel.getDateValue().get(Calendar.YEAR));
        getDateValue().set(Calendar.MONTH, timePanel.getDateValue().get(Calendar.MONTH));
        getDateValue().set(Calendar.DATE, timePanel.getDateValue().get(Calendar.DATE));

        // The result of getTime is discarded; it is called for its effect on the value before
        // onDateChanged reads it back.
        getDateValue().getTime();

    onDateChanged();
  }

  private void copyFromDatePanel() {
      if (!initialized2)
        return;

    // Only year, month and day change; the time of day stays as it was.
    getDateValue().set(Calendar.YEAR, datePanel.getDateValue().get(Calendar.YEAR));
    getDateValue().set(Calendar.MONTH, datePanel.getDateValue().get(Calendar.MONTH));
    getDateValue().set(Calendar.DATE, datePanel.getDateValue().get(Calendar.DATE));

    getDateValue().getTime();
    onDateChanged();
  }

  @Override
  public Dimension getMaximumSize() {
    // Keeps BoxLayout parents from stretching the panel past its preferred size.
    return getPreferredSize();
  }

  @Override
  public void refreshFromDate() {
    // Unlike the copy methods, this takes the zone and time of day from the time panel and the day
    // from the date panel, then refreshes this field's text and the time panel's display.
    getDateValue().setTimeZone(timePanel.getDateValue().getTimeZone());
    getDateValue().set(Calendar.HOUR_OF_DAY, timePanel.getDateValue().get(Calendar.HOUR_OF_DAY));
    getDateValue().set(Calendar.MINUTE, timePanel.getDateValue().get(Calendar.MINUTE));
    getDateValue().set(Calendar.SECOND, timePanel.getDateValue().get(Calendar.SECOND));

    getDateValue().set(Calendar.YEAR, datePanel.getDateValue().get(Calendar.YEAR));
    getDateValue().set(Calendar.MONTH, datePanel.getDateValue().get(Calendar.MONTH));
    getDateValue().set(Calendar.DATE, datePanel.getDateValue().get(Calendar.DATE));

    getDateValue().getTime();

    super.refreshFromDate();
    timePanel.refreshDisplay();
  }

  @Override
  public void revertText() {
    super.revertText();
    timePanel.refreshDisplay();
  }

  @Override
  public void onDateChanged() {
      if (!initialized2)
        return;

        // The time panel gets the whole instant and zone, the date panel only year, month and day,
        // and each is then told to update.
        timePanel.getDateValue().setTime(getDateValue().getTime());
        timePanel.getDateValue().setTimeZone(getDateValue().getTimeZone());

        datePanel.getDateValue().set(Calendar.YEAR, getDateValue().get(Calendar.YEAR));
        datePanel.getDateValue().set(Calendar.MONTH, getDateValue().get(Calendar.MONTH));
        datePanel.getDateValue().set(Calendar.DATE, getDateValue().get(Calendar.DATE));

        datePanel.onDateChanged();

    timePanel.onDateChanged();
  }

  @Override
  protected Object parseValue(String text) {
    String s = text;
    try {
      boolean b = false;

        // a single colon not at the end: append the missing seconds
        int col1 = s.indexOf(':');
        // With no colon both indexes are -1, so this branch also runs; substring(0, -1) then
        // throws, and the catch passes the trimmed text to super.parseValue.
        if (col1 == s.lastIndexOf(':') && !s.endsWith(":")) {
          s = s.trim();
          col1 = s.indexOf(':');
          String tailEscape = s.substring(col1 + 1);
          String headEscape = s.substring(0, col1);
          // Text after the first space of the tail, such as a zone, is kept after the added
          // seconds: "12:05 EST" becomes "12:05:00 EST".
          int i = tailEscape.indexOf(' ');
          if (i != -1) {
            String tail2Escape = tailEscape.substring(i);
            tailEscape = tailEscape.substring(0, i);
            s = headEscape + ':' + tailEscape + ":00" + tail2Escape;
          } else {
            s = headEscape + ":" + tailEscape + ":00";
          }
          b = true;
        }

      // A space at index 8, or none (-1), together with a colon at index 1 or 2 means the text
      // starts with a time. For example "9:30" becomes "9:30:00" and then gets today's yyyyMMdd
      // and a space in front, while "yyyyMMdd HH:mm" input has its colon at 11 and keeps its own
      // date.
      int iSpaceIdx = s.indexOf(' ');

      int iColIdx = s.indexOf(':');

        // time only: prefix today's date
        if (iSpaceIdx <= 8 && iColIdx > -1 && iColIdx <= 2) {

          String dateText = new TimeFormat("yyyyMMdd").format(new Date());
          s = dateText + ' ' + s;
          b = true;
        }

      // Only rewritten text is parsed here, with the display format. A failure there, or any
      // exception above, ends in super.parseValue with s as rewritten so far.
      if (b)
        return getDisplayFormat().parseObject(s);

    } catch (Exception e) {
    }

    return super.parseValue(s);
  }
  @Override
  protected SimpleDateFormat[] getAlternateFormats() {
    return partFormats;
  }

  /**
   * Runs on the event thread through invokeLater from setFont.
   */
  private void updateBorderFonts(Font font) {
    dateBorder.setTitleFont(font);
    timeBorder.setTitleFont(font);
  }

  /** Copies the time panel's time and date into this panel's value. */
  static void syncTime(DateTimePanel panel) {
    panel.copyFromTimePanel();
  }

  /** Copies the date panel's day into this panel's value. */
  static void syncDate(DateTimePanel panel) {
    panel.copyFromDatePanel();
  }
}
