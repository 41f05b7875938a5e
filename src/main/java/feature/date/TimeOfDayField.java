/*
 * A time-only date field: next to the inherited text field it lays out a TimePicker, a zone label
 * showing the picked time in the default zone, and a details grid filled either with trading-hours
 * rows (onResolved) or with only the local zone (notifyDone). Both grid builders run through the
 * application scheduler, then set busy and call onDateChanged, which pushes the date into the
 * picker and refreshes the zone label. The busy flag, returned by isCommittable, gates
 * onDateChanged, and applyTextToDate clears it unless the field is manual. A lazily built popup
 * dialog is disposed when the text is reverted, refreshed from the picker or the value changes.
 */
package feature.date;

import norrivio.attribs.OutsideRth;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import feature.combo.DayRange;
import feature.combo.HoursBuilder;
import feature.combo.TradingHours;
import feature.selector.SelectorKind;

import jclient.AppContext;
import jclient.Contract2;
import jclient.Order;
import jclient.ComponentFinder;

import jfix.ColumnFilter;

import veldaren.BaseDialog;
import veldaren.CalendarPopupPanel;
import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.ThemeManager;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;

import trader.common.UICommon;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.HtmlLinkHandler;
import twslaunch.trader.common.ListenerBinder;

/**
  Date field with time only
 */
public class TimeOfDayField extends DateField2 {
    /**
     * Pattern used by the no-argument and Calendar constructors; its seconds part makes the picker
     * use calendar type 2.
     */
    public static final String DEFAULT_FORMAT="HH:mm:ss";
    /**
     * Separator that filterTimeKey splits the typed text on.
     */
    private static final char SEPARATOR=':';

    private final TimePicker picker2;
/**
 * Always formats hours, minutes and seconds for the zone label, whatever pattern the field itself
 * uses.
 */
private final DateFormat timeFormat = new TimeFormat("HH:mm:ss");
  /**
   * Replaced by the default zone id in the constructor; shown after the time in zoneLabel and in
   * the local-zone detail rows.
   */
  private String zoneText = TimeZoneHelper.getDefaultZoneLabel();
  private JLabel zoneLabel = new JLabel();

  private JPanel detailsPanel = new JPanel(new GridBagLayout());
  /**
   * Built on the first showPopup and set back to null by disposePopup, so the next showPopup
   * builds a fresh dialog.
   */
  private BaseDialog popup2;

  /**
   * Reentrancy guard for onDateChanged, true only while that method runs.
   */
  private boolean updating;
  private JLabel headerLabel = new JLabel();
  private JLabel noteLabel = new JLabel();
/**
 * Read through isCommittable; onDateChanged does nothing while it is false. Set by the detail
 * builders, notifyComplete and asManual, and cleared by applyTextToDate for non-manual fields.
 */
private boolean busy;
  /**
   * Once set by asManual, applyTextToDate sets busy instead of clearing it.
   */
  private boolean manual;

  @Override
  public boolean isCommittable() {
	  return busy;
  }

  private void beginLoading() {
	  busy = true;
  }

  private void endLoading() {
	  busy = false;
  }

    protected static AppContext commonContext() {
    return AppContext.instance();
}

/**
 * No initial date; delegates to the Calendar constructor with DEFAULT_FORMAT.
 */
public TimeOfDayField() {
    this((Calendar) null);
}

public TimeOfDayField(String format) {
    this(null, format, true, true, null);
}

public TimeOfDayField(Calendar dateTime) {
    this(dateTime,
        DEFAULT_FORMAT, true, true, null);
}

/**
 * Marks the field manual and committable at once; returns this so it can be chained after a
 * constructor call.
 */
public TimeOfDayField asManual() {
	  manual = true;
	  busy = true;
	  return this;
}

protected void onTextFieldReady(JFormattedTextField textField) {
}

    /**
     * Builds a vertical column of the details grid, the picker and the zone label, separated by
     * getDefaultParent() components, inside a horizontal row docked NORTH so it keeps its
     * preferred height instead of stretching with the field.
     */
    public TimeOfDayField(Calendar dateTime, String format, boolean includeClearButton, boolean buildDetailComponents, SelectorKind asLegType) {
        super(Tags.TIME_FIELD, dateTime, format, asLegType);
      String timeZone = TimeZoneHelper.getDefaultZoneId();

        zoneText = timeZone;
        // 1 without a seconds part in the pattern, 2 with one
        int calendarType =
        		format.indexOf("ss") == -1 ? 1 : 2;

        // The picker starts from defaultValue(), which returns null unless a subclass overrides
        // it.
        picker2 = new ClosePriceExplanationColumn(this, calendarType, defaultValue(), includeClearButton);
    JPanel l1 = new IndicativeDataColumn(this);

      l1.setLayout(new BoxLayout(l1, BoxLayout.Y_AXIS));

      l1.add(getDefaultParent());
      l1.add(detailsPanel);
      l1.add(getDefaultParent());

      l1.add(picker2);
      l1.add(getDefaultParent());

      JPanel l2 = ListenerBinder.wrap(zoneLabel, BorderLayout.EAST);

      l2.setOpaque(false);
      l1.add(l2);
      // Glue takes up any spare height below the rows.
      l1.add(Box.createVerticalGlue());

      l1.setOpaque(false);

      JPanel content = new JPanel();
      content.setLayout(new BoxLayout(content, BoxLayout.X_AXIS));
      content.add(getDefaultParent());
      content.add(l1);
      content.add(getDefaultParent());
      content.add(Box.createVerticalGlue());
      content.setOpaque(false);

      setLayout(new BorderLayout());
      add(content, BorderLayout.NORTH);

      setOpaque(false);
  }

/**
 * Shows the calendar popup over the enclosing window; without a Window ancestor nothing happens.
 * The dialog and its panel are built, and popup.open called with the order's contract and
 * runAfter, only when no dialog exists yet; later calls reuse it as it is.
 */
protected void showPopup(Order contract,
      Runnable runAfter) {
  Contract2 c1 = contract.getContract();

  Window window = ComponentFinder.findAncestor(Window.class, this, true);
  if (window == null)
    return;

  if (popup2 == null) {
    popup2 = new BaseDialog(window);

    CalendarPopupPanel popup = new CalendarPopupPanel(new DestinationTreeModel(this));

    popup2.setContentPane(popup);

    popup.open(c1, runAfter);
  }

  BaseDialog parent = popup2;
  // A dialog that is already showing keeps its position; only a hidden one is placed relative to
  // the window again.
  if (!parent.isVisible()) {
    popup2.setLocationRelativeTo(window);
  }

  popup2.setVisible(true);

  parent = popup2;

  // Raises a dialog that was already visible but behind other windows.
  parent.toFront();
}

    @Override
    public void revertText() {
          super.revertText();

    // Reverting the text closes any open popup.
    disposePopup();
    }

    @Override
public void setFont(Font font) {
super.setFont(font);

    // Labels get a font two steps smaller, scaled by MINUS_TWO from the one set on the field.
    Font font2 = ComponentUtils.scaleFont(
        font, UICommon.ScaleDeviation.MINUS_TWO);

  // The null checks let the call through while the label fields are not yet initialised, which is
  // the case if it runs from a superclass constructor; the labels are updated later on the event
  // dispatch thread.
  if ((headerLabel != null) ||
    (noteLabel != null)) {
    final TimeOfDayField w = this;
    SwingUtilities.invokeLater(() ->
    	w.applyLabelFont(font2));
  }
}

    /**
     * Synchronized so that concurrent callers see popup2 cleared after one of them disposes the
     * dialog; a null popup2 means no popup exists.
     */
    public synchronized void disposePopup() {
BaseDialog parent = popup2;

  if (parent == null)
    return;

      parent.dispose();

    popup2 = null;
  }

    /**
     * Writes the picker's time, formatted HH:mm:ss in the default zone and followed by a space and
     * zoneText, into zoneLabel. It returns without change while no picker exists, the context is
     * empty, the field is pending, or the picker holds no value.
     */
    public void updateTimeLabel() {
TimeOfDayField w2 = this;
    if (w2.picker2 == null)
      return;

    if (Order.isEmpty(getContext()))
      return;

    if (w2.isPending())
      return;

  CalendarDate dateValue = w2.picker2.getValue();
  if (dateValue == null)
    return;

  Date date2 = dateValue.getTime();

  timeFormat.setTimeZone(TimeZone.getDefault());

  JLabel label = zoneLabel;
    label.setText(timeFormat.format(date2) +
        " " +
        zoneText);

    // In a dark theme the label takes a brightened highlight colour and returns before the default
    // text colour is applied.
    if (ThemeManager.theme().isDark()) {
      zoneLabel.setForeground(ThemeManager
          .colors()
          .highlight()
          .brighter());
      return;
    }

  label.setForeground(ThemeManager.colors().text());
  }

    @Override
protected void notifyDone(
    Consumer<Void> callback) {
  // Deferred to the application scheduler; buildDefaultDetails calls back with null when done.
  commonContext().scheduler().execute(() ->
    buildDefaultDetails(callback));
}

    @Override
protected void onTimeZoneChanged(TimeZone timeZone) {
setTimeZone2(timeZone);
  }

    @Override
protected void onResolved(TradingHours details,
    Consumer<Void> callback) {
  // buildDetailsIfReady skips the work, and the callback, when the context or the details are
  // missing.
  commonContext().scheduler().execute(() ->
    buildDetailsIfReady(details, callback));
}

/**
 * Rebuilds the details grid from the trading hours: column 0 holds captions and column 1 values,
 * with rows for today's date and a details link (0), open or liquid hours (1), close or trading
 * hours (2), time zone (3) and an optional note (7 and 8). Empty rows in between take no space in
 * GridBagLayout. Afterwards it sets busy, runs onDateChanged and calls back.
 */
private void buildDetails(
    TradingHours details,
    Consumer<Void> callback) {
  // Clears earlier rows so repeated builds do not stack components.
  detailsPanel.removeAll();

  JLabel header = new JLabel(Tags.TODAY.text());

  FontMetrics fm = header.getFontMetrics(
    ComponentUtils.boldFont(header.getFont()));

  // Height of a bold line in the header font; sizes the spacer above the note.
  int h = fm.getHeight();

  StringBuilder text = new StringBuilder()
      .append("<b><nowrap>").append(Tags.TODAY.text()).append("</b>:").append("&nbsp;");
      // Today's date is written with the full month name, day and year in the time zone of the
      // field's date value.
      DateFormat df = new TimeFormat("MMMMM d, yyyy ");

  df.setTimeZone(getDateValue().getTimeZone());
    CalendarDate cd = new CalendarDate();
        // Spaces become &nbsp; so the date is not broken across lines.
        text.append(df.format(cd.getTime()).replaceAll(" ", "&nbsp;"));

    JLabel label = new JLabel(
    CollectionUtils.toHtml(text.toString()));
  detailsPanel.add(
    label,
    gridConstraints(0, 0,
    GridBagConstraints.NONE,
    GridBagConstraints.LINE_START));

    // Link clicks go to a LinkClickListener for this field with the "#action" reference.
    JTextPane link = HtmlPaneFactory
    .instance()
    .createPane(
    Tags.DETAILS.text(),
        new HtmlLinkHandler[] { new LinkClickListener(this, "#action") });

  link.setOpaque(false);
  detailsPanel.add(link,
    gridConstraints(1, 0,
    GridBagConstraints.NONE,
    GridBagConstraints.LINE_START));

  // Session range taken from the trading hours; only the SESSION branch below reads it.
  DayRange dayRange = details
    .schedule()
    .dayRange(details.tradingHours(), false);

  boolean shallIndicate = false;

  // With the SESSION filter the grid shows either a closed caption or open and close times;
  // otherwise it shows liquid and trading hours.
  if ((getContext().getFilter() == ColumnFilter.SESSION)) {
  if (dayRange.isClosed()) {
        detailsPanel.add(new JLabel(
            Tags.CLOSED.text()),
            gridConstraints(0, 1,
            GridBagConstraints.NONE,
            GridBagConstraints.LINE_START));
    }
  else {
          detailsPanel.add(new JLabel(
              Tags.OPEN.text()),
          gridConstraints(0, 1,
          GridBagConstraints.NONE,
          GridBagConstraints.LINE_START));

          JLabel label2 = new JLabel(
              HoursBuilder.openText(true, dayRange));

          detailsPanel.add(label2, gridConstraints(1, 1,
          GridBagConstraints.NONE,
          GridBagConstraints.LINE_END));

          detailsPanel.add(new JLabel(
              Tags.CLOSE.text()),
          gridConstraints(0, 2,
          GridBagConstraints.NONE,
          GridBagConstraints.LINE_START));

          label2 = new JLabel(
              HoursBuilder.closeText(true, dayRange));

          detailsPanel.add(label2, gridConstraints(1, 2,
            GridBagConstraints.NONE,
          GridBagConstraints.LINE_END));
      }
    }
  else {
// Liquid hours text, or the closed caption when the details report closed.
String text2 = details.isClosed() ? Tags.LIQUID_HOURS_CLOSED.text()
          : details.schedule().describe(
          details.ralroLia(), isPending());

boolean extendedHours = OutsideRth.isSupported(
        getContext().getContract());

  // the first session row is only shown outside regular trading hours
  if (extendedHours) {
    if (!details.isClosed()) {
      if (StringUtils.isNotEmpty(text2)) {
detailsPanel.add(
            new JLabel(Tags.LIQUID_HOURS.text()),
        gridConstraints( 0, 1, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.LINE_START));

        JLabel label2 = new JLabel(
            CollectionUtils.toHtml(" " + text2),
            SwingConstants.RIGHT);

    detailsPanel.add(label2, gridConstraints(1, 1,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.LINE_END));
      }
    }
  }

// The trading hours row is added in every non-session case, even when its text is empty.
detailsPanel.add(
            new JLabel(Tags.TRADING_HOURS.text()),
        gridConstraints( 0, 2, GridBagConstraints.HORIZONTAL,
            GridBagConstraints.LINE_START));

String text3 = details.isClosed() ?
            Tags.TRADING_HOURS_CLOSED.text()
        : details.schedule().describe(details.tradingHours(),
            isPending());

    boolean flag4 = StringUtils.isNotEmpty(text3);

    // Any <i> markup in the trading-hours text adds the note rows below; the session branch never
    // sets this.
    shallIndicate = flag4 &&
          text3.contains("<i>");

    JLabel label2 = new JLabel(
    StringUtils.toHtml(" " + text3), SwingConstants.RIGHT);
  detailsPanel.add(
    label2, gridConstraints(
          1, 2,
          GridBagConstraints.HORIZONTAL,
    GridBagConstraints.LINE_END));
}

    // Row 3 shows the local zone text while pending, otherwise the exchange zone name when the
    // details carry a zone; with neither, the row stays empty.
    if (isPending()) {
    JLabel l5 =
      new JLabel(StringUtils.toHtml(new StringBuilder().append(Tags.LOCAL_TIME_ZONE.text()).append(" ")
          .append("&nbsp;").toString()));

    JLabel l6 = new JLabel(zoneText, SwingConstants.RIGHT);

    detailsPanel.add(
        l5, gridConstraints(
            0, 3,
            GridBagConstraints.HORIZONTAL,
          GridBagConstraints.LINE_START));

    detailsPanel.add(
        l6, gridConstraints(
        1, 3,
            GridBagConstraints.HORIZONTAL,
        GridBagConstraints.LINE_END));

      if (details.timeZone() != null && details.timeZone().useDaylightTime()) {}
		}
    else if (details.timeZone() != null) {
		JLabel l5 = new JLabel(StringUtils.toHtml(new StringBuilder().append(Tags.EXCHANGE_TIME_ZONE.text()).append(" ")
          .append("&nbsp;").toString()));

    String timeZone = details.timeZoneName();

    JLabel l6 = new JLabel(timeZone, SwingConstants.RIGHT);
    detailsPanel.add(
        l5, gridConstraints(
        0, 3,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.LINE_START));
    detailsPanel.add(
        l6, gridConstraints(
        1, 3,
            GridBagConstraints.HORIZONTAL,
            GridBagConstraints.LINE_END));

        if (details.timeZone().useDaylightTime()) {}
  }

  // The strut and note both span two columns, leaving a bold-line gap above the note.
  if (shallIndicate) {
    detailsPanel.add(
        Box.createVerticalStrut(h),
        gridConstraintsSpan(
    0, 7,
            GridBagConstraints.BOTH,
            GridBagConstraints.LINE_START, 2, 1));

  noteLabel.setText(StringUtils
      .toHtml(Tags.INDICATIVE_NOTE.text()));

  detailsPanel.add(noteLabel, gridConstraintsSpan(
          0, 8,
    GridBagConstraints.HORIZONTAL,
          GridBagConstraints.LINE_START, 2, 1));
      }

  detailsPanel.setOpaque(false);

  // busy must be set before onDateChanged, which returns at once while isCommittable is false.
  beginLoading();

  onDateChanged();

  callback.accept(null);
}

    @Override
protected void notifyComplete(Consumer<Void> done) {
  // Same ending as the detail builders, without rebuilding the grid.
  beginLoading();

  onDateChanged();

  done.accept(null);
}

    /**
     * Constraints for one cell at column x, row y, with default weights so the cell takes no extra
     * space.
     */
    private GridBagConstraints gridConstraints (
int x, int y, int fill, int anchor) {
  GridBagConstraints c =
      new GridBagConstraints();
  c.gridx = x; c.gridy = y;
  c.fill = fill;
  c.anchor = anchor;
  return c;
}

private GridBagConstraints gridConstraintsWeighted(
    int x, int y,
    int fill,
    int anchor,
    int weight) {
  GridBagConstraints c =
      new GridBagConstraints();
  c.gridx = x; c.gridy = y;
  c.fill = fill;
  c.anchor = anchor;

  c.weightx = weight;

  return c;
}

  /**
   * Like gridConstraints, with gridwidth and gridheight taken from spans and spansAgain.
   */
  private GridBagConstraints gridConstraintsSpan(
        int x,
        int y,
        int fill,
        int anchor,
        int spans,
        int spansAgain) {
  GridBagConstraints c =
      new GridBagConstraints();
  c.gridx = x; c.gridy = y;
  c.gridwidth = spans;
  c.gridheight = spansAgain;
  c.fill = fill;
  c.anchor = anchor;
  return c;
}

/**
 * Consumes the key event, so text components ignore it, when the split text is not a valid time:
 * more than two characters in any part, hours over 23, minutes or seconds over 59, or a
 * non-numeric part. For example "24:00" fails the hours check while "12:7" passes with 7 minutes.
 * Seconds are checked only when the original pattern contains "ss"; otherwise a third part is
 * ignored.
 */
protected void filterTimeKey(
    KeyEvent e, JFormattedTextField
    textField,
    String keyAdapterRefCode) {
  try {
    if (e == null)
      return;

    // StringTokenizer drops empty parts, so "12::30" reads as 12 hours and 30 minutes.
    StringTokenizer
        st = new StringTokenizer(
            keyAdapterRefCode,
        Character.toString(
            SEPARATOR));

    // Empty text makes nextToken throw, which the catch turns into a consumed event.
    String hoursText = st.nextToken();

    if (hoursText.length() > 2) {
      e.consume();
      return;
    }

    int hrs = Integer.parseInt(hoursText);

    String minsText = st.hasMoreTokens() ?
        st.nextToken() : null;

    if ((minsText != null) && (minsText.length() > 2)) {
      e.consume();
      return;
    }

    // A missing minutes part counts as 0.
    int mins = (minsText == null) ?
0:
Integer.parseInt(
          minsText);

    int secs = 0;

   if (getOriginalPattern()
          .indexOf("ss") > -1) {
    String secsText = st.hasMoreTokens() ?
        st.nextToken() : null;

    if ((secsText != null) && (secsText.length() > 2)) {
      e.consume();
      return;
    }

    secs = (secsText == null) ? 0:
        Integer.parseInt(secsText);
   }

    if (hrs > 23) {
      e.consume();
      return;
    }
    else
      if (mins > 59) {
        e.consume();
        return;
      }
      else
        if (secs > 59) {
          e.consume();
          return;
        }
    }
    catch (Exception ignoredException) {
      // Any parse or tokenizer failure rejects the key.
      e.consume();
    }
  }

    protected void afterLayout() {}

    @Override
    public void onDateChanged() {
   // Returns without work while already running, which blocks nested calls, or while busy is
   // false.
   if (isUpdating(this) || !isCommittable())
    return;

  updating = true;

  super.onDateChanged();

  CalendarDate date = getDateValue();

  TimeZone timeZone = date.getTimeZone();

  // The display format follows the date's own zone so the text shows the time in that zone.
  getDisplayFormat().setTimeZone(timeZone);

  TimePicker picker = pickerOf(this);
  picker.setValue(date);

  updateTimeLabel();

  updating = false;
  }

    @Override
    public void applyTextToDate() {
    // Manual fields stay committable through applyTextToDate; others clear busy first, so an
    // onDateChanged reached during the apply returns early.
    if (manual) {
		  beginLoading();
	  }
    else
      endLoading();

    super.applyTextToDate();

    resetIfDefault();
}

    /**
     * Clears the picker when the text equals defaultValue(); since defaultValue() returns null
     * here, this only acts in subclasses that override it.
     */
    void resetIfDefault() {
String s1 = getText();
String defaultText = defaultValue();

  if (defaultText == null)
    return;

TimePicker picker = null;
    if (s1.equals(defaultText)) {
      picker = pickerOf(this);
      picker.setValue((CalendarDate) null);
    }
}

protected String defaultValue() {
  return null;
}

/** Shows the time of the date again, as refreshFromDate. */
public void refreshDisplay() {
  refreshFromDate();
}

/**
 * With no picker value the text is set to defaultValue() and a commit is scheduled. Otherwise the
 * picker's time and zone are copied into the date value before the superclass refreshes the text,
 * and any popup is closed.
 */
@Override
public void refreshFromDate() {
CalendarDate vdate =
    picker2.getValue();

    if (vdate == null) {
      setText(defaultValue());
      scheduleCommit();
      return;
    }

CalendarDate date = getDateValue();

      date.setTime(vdate.getTime());

CalendarDate xdate = getDateValue();
    xdate.setTimeZone(vdate.getTimeZone());

    super.refreshFromDate();

    disposePopup();
}

    /**
     * Any value change closes the popup.
     */
    @Override
    public void onValueChanged() {
super.onValueChanged();

  disposePopup();
}

  /**
   * The callback is not invoked when either the context or the details are null.
   */
  private void buildDetailsIfReady(TradingHours details, Consumer callback) {
  if ((getContext() != null) && (details != null))
    buildDetails(details, callback);
}

/**
 * Grid holding only the local zone row, run from notifyDone; it ends like buildDetails by setting
 * busy, running onDateChanged and calling back.
 */
private void buildDefaultDetails(Consumer callback) {
  detailsPanel.removeAll();

JLabel l5 = new JLabel(StringUtils.toHtml(new StringBuilder().append(Tags.LOCAL_TIME_ZONE.text()).append(":").append(" ")
          .append("&nbsp;").toString()));
    JLabel l6 = new JLabel(zoneText);

  detailsPanel.add(l5, gridConstraints(0, 0,
        GridBagConstraints.HORIZONTAL,
      GridBagConstraints.LINE_START));

  detailsPanel.add(l6, gridConstraints(
        1, 0,
        GridBagConstraints.HORIZONTAL,
        GridBagConstraints.LINE_END));

  detailsPanel.setOpaque(false);

    if (TimeZone.getDefault().useDaylightTime()) {}

		beginLoading();

		onDateChanged();

  callback.accept(null);
}

/**
 * Applies the scaled font from setFont to the header and note labels, skipping any that is null.
 */
private void applyLabelFont(Font font) {
    if (headerLabel != null)
      headerLabel.setFont(font);
    if (noteLabel == null)
      return;
    noteLabel.setFont(font);
  }

  /**
   * Package-level accessors let helper classes read the private updating flag, picker and popup.
   */
  static boolean isUpdating(TimeOfDayField w) {
  return w.updating;
}

  static TimePicker
    pickerOf(
      TimeOfDayField w) {
return w.picker2;
}

static BaseDialog popupOf(TimeOfDayField w) {
return w.popup2;
}

}
