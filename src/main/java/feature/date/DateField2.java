/*
 * A Swing panel that edits one date and time as text, with a calendar button that opens a picker
 * dialog. Typed text is parsed with the display format into the shared CalendarDate in dateValue.
 * Setting a date goes the other way: refreshFromDate writes the value back into the text field and
 * then notifies the registered action listeners, either at once or through a delayed task. The
 * zone used to show and parse comes from the calendar passed in or, once an order is set, from
 * that order's trading hours, which are requested when not cached. Most steps run only while the
 * static guard array is non-null, which the static initializer sets up.
 */
package feature.date;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import jclient.ClientContext;
import jclient.Order;

import veldaren.plaf.ThemeManager;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.TimeFormat;

import trader.common.BasePanel;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.selector.SelectorKind;

public class DateField2 extends BasePanel {
    /**
     * fireCommit sends this same command text, but as a literal rather than through this constant.
     */
    public static final String COMMIT_COMMAND = "commit";

    public static final String NBSP_TEXT = "&nbsp;";

    /**
     * Built only when the constructor gets a non-null format; setText, setPattern, refreshFromDate
     * and others assume it exists.
     */
    private DateTextField2 textField;

    /**
     * Panel that combines the text field, a DateCell and a CalendarButton; enabling and showing
     * the field are forwarded to it.
     */
    private DateFieldPanel picker;

    /**
     * Replaced by a new dialog each time showPopup opens one; null until the first open.
     */
    private DatePickerDialog popup;

    /**
     * Built from the full pattern, zone letters included; setTimeZone2 and refreshFromDate keep
     * its zone equal to dateValue's zone.
     */
    private SimpleDateFormat displayFormat;

    /**
     * The format with every z and Z removed and trimmed, prefixed with "yyyyMMdd " when it has no
     * day part.
     */
    private String pattern;

    private String originalPattern;

    private SimpleDateFormat editFormat;

    /**
     * Today's date as yyyyMMdd, set only for patterns without a day part; otherwise null.
     */
    private String dateStamp;

    private boolean initialized;

    /**
     * Text as it was at the last applyTextToDate; revertText puts it back.
     */
    private String savedText;

    /**
     * Reference date that applyTextToDate falls back to when the text is blank.
     */
    private CalendarDate baseDate;

    /**
     * Set by revertText and cleared again by refreshFromDate and applyTextToDate.
     */
    private boolean reverting;

    /**
     * Uses the stripped pattern, so it never has the "yyyyMMdd " prefix that editFormat may carry.
     */
    private SimpleDateFormat parseFormat;

    private String strippedPattern;

    /**
     * Worked example: for "HH:mm z" the stripped pattern is "HH:mm", which the original does not
     * end with, so endsWith is false and the guard inverts it to true.
     */
    private boolean suffixMatch;

    private final Tag tagSource;

    /**
     * The last non-null zone passed to setTimeZone2.
     */
    private TimeZone timeZone;

    private Order context;

    private Tag valueTag;

    private final PopupPositioner mouseHandler;

    /**
     * Created lazily by addActionListener2; as a HashSet it ignores a listener added twice and has
     * no fixed notification order.
     */
    private Set<ActionListener> listeners;

    /**
     * Created on the first deferred commit and reused for every later one.
     */
    private jutils.thread.DelayedTask delayedTask;

    /**
     * While true, scheduleCommit notifies nobody.
     */
    private boolean silent;

    /**
     * Defaults to true, so commits go through delayedTask unless a caller turns this off.
     */
    private boolean deferred;

    protected boolean autoCommit;

    /**
     * Final and changed in place; every getter hands out this same object, so callers see later
     * changes.
     */
    private final CalendarDate dateValue;

    static {
        // The field declaration below has no initializer, so the value set here stays. The guard
        // is static and shared by every instance; setGuard can replace it later.
        if (getGuard() == null) {
            setGuard(new String[4]);
        }
    }
    private static String[] guard;
    public DateTextField2 getTextField() { return textField; }
    public DateFieldPanel getPicker() { return picker; }
    public CalendarDate getBaseDate() { return baseDate; }
    public CalendarDate getDateValue() { return dateValue; }
    public String getTagName() { return tagSource.getName(); }
    public DatePickerDialog getPopup() { return popup; }
    public boolean isReverting() { return reverting; }

    protected SimpleDateFormat getDisplayFormat() { return displayFormat; }
    /** The date and time the field holds, as getDateValue. */
    public CalendarDate getCalendar() { return getDateValue(); }
    /** The format the field shows its value in, with its time zone. */
    public SimpleDateFormat getFormatter() { return getDisplayFormat(); }
    protected String getOriginalPattern() { return originalPattern; }
    protected StringBuffer formatDate(Date date, BaseDateFormatter formatter) { return null; }
    protected boolean shouldParseText() { return true; }
    public boolean isEditable() { return true; }
    protected boolean usesTooltip() { return false; }
    /**
     * True when the text is empty; parseDate then returns null and validateInput skips the commit.
     */
    protected boolean hasText() { return StringUtils.isEmpty(textField.getText()); }

    /**
     * Null when the constructor built no text field.
     */
    public String getText() { return (guard != null && textField == null) ? null : textField.getText(); }
    public String getDateString() { return dateValue.toDisplayString(); }
    /** The date shown, as getDateValue. */
    public CalendarDate getDate() { return getDateValue(); }
    /** The panel of the field, to lay out in forms. */
    public javax.swing.JPanel getPanel() { return this; }
    /** Shows the field as waiting for its value: not editable, with the wait cursor. */
    public void setBusy(boolean busy) {
        textField.setEditable(!busy);
        setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    }

    public Order getContext() { return context; }
    public boolean isPending() { return false; }
    public Tag getValueTag() { return valueTag; }
    public boolean isCommittable() { return true; }

    public void setSilent(boolean silent) { this.silent = silent; }
    public void setDeferred(boolean deferred) { this.deferred = deferred; }
    public void setAutoCommit(boolean autoCommit) { this.autoCommit = autoCommit; }
    public void setText(String text) { textField.setText(text); }
    /** Shows the text, edited and parsed with the pattern; a null pattern keeps the current one. */
    public void setText(String text, String pattern) {
        if (pattern != null) {
            setPattern(pattern);
        }
        setText(text);
    }
    public void setDate(CalendarDate date) { setCalendar(date); }
    public void setValueTag(Tag valueTag) { this.valueTag = valueTag; }
    /** The kind of date the field edits (e.g. an expiry or good-after time); same as setValueTag. */
    public void setMode(Tags mode) { setValueTag(mode); }
    /** The order whose trading hours set the field's zone; same as setContext. */
    public void setOrder(Order order) { setContext(order); }

    private boolean timeEnabled;
    private boolean zoneEnabled;

    /** Whether the time of day is edited along with the date. */
    public void setTimeEnabled(boolean enabled) { timeEnabled = enabled; }
    public boolean isTimeEnabled() { return timeEnabled; }

    /** Whether the date is shown and edited in the time zone of the order set with setOrder. */
    public void setZoneEnabled(boolean enabled) { zoneEnabled = enabled; }
    public boolean isZoneEnabled() { return zoneEnabled; }
    /**
     * Hands the button state change to setPickerState through StringUtils.runOnEdt instead of
     * applying it on the calling thread.
     */
    public void setPickerStateLater(boolean enabled) { StringUtils.runOnEdt((Runnable) () -> setPickerState(enabled)); }

    public void setMouseHandling(boolean enabled) {
        // Enabling attaches the shared positioner; disabling, or running with no guard, detaches
        // it.
        if (guard != null && enabled) {
            PopupPositioner.attach(mouseHandler);
            return;
        }
        PopupPositioner.detach(mouseHandler);
    }

    public DateField2(Tag tag, Calendar calendar, String format) {
        this(tag, calendar, format, null);
    }

    public DateField2(Tag tag, Calendar calendar, String format, SelectorKind kind) {
        mouseHandler = new PopupPositioner(this);
        // Commits are deferred and automatic by default; initialized stays false until the end of
        // the constructor.
        deferred = true;
        autoCommit = true;
        tagSource = tag;
        initialized = false;
        dateValue = new CalendarDate();
        if (guard != null) {
            // applyPattern must run first because the text field is built around displayFormat.
            if (format != null) {
                applyPattern(format);
                textField = new DateTextField2(displayFormat, this);
                textField.setColumns(14);
                textField.addActionListener(new CommitActionListener(this));
                textField.getDocument().addDocumentListener(new TextChangeListener(this));
                textField.addFocusListener(new DateFocusListener(this));
                textField.addKeyListener(new EnterKeyAdapter(this));
                picker = new DateFieldPanel(textField, new DateCell(this), new CalendarButton(this, null), kind);
                picker.addFocusListener(new PickerFocusListener(this));
                // While initialized is false, setCalendar does not refresh the text, so the value
                // is put into the field here directly.
                if (calendar != null) {
                    setCalendar(calendar);
                    textField.setValue(getDateValue().getTime());
                }
                if (usesTooltip()) {
                    ToolTipManager.sharedInstance().registerComponent(textField);
                }
            }
            // Runs even without a format. Because initialized is still false, setTimeZone2 and
            // setDateValue stop before they touch the text field. A null calendar gives the
            // default zone and the current time.
            setCalendar(calendar);
            // From here on, value and zone changes call onDateChanged and rewrite the text.
            initialized = true;
        }
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // Skips the picker while it has not been built yet.
        if (guard != null && picker == null) return;
        picker.setFont(font);
    }

    private SimpleDateFormat createFormat(String format) { return new TextFieldDateFormatter(this, format); }

    private void applyPattern(String format) {
        originalPattern = format;
        // Example: "HH:mm z" becomes "HH:mm" here, and then "yyyyMMdd HH:mm" below because it has
        // no "dd" in any case.
        pattern = format.replaceAll("[zZ]", "").trim();
        strippedPattern = pattern;
        boolean endsWith = originalPattern.endsWith(strippedPattern);
        if (guard != null) {
            endsWith = !endsWith;
        }
        suffixMatch = endsWith;
        if (guard != null && pattern.toLowerCase().indexOf("dd") == -1) {
            // patterns without a day part are edited with today's date in front
            dateStamp = new TimeFormat("yyyyMMdd").format(new Date());
            pattern = "yyyyMMdd " + pattern;
        } else {
            dateStamp = null;
        }
        // parseFormat and editFormat differ only by the date prefix; displayFormat keeps the zone
        // letters of the format as given.
        parseFormat = new TimeFormat(strippedPattern);
        editFormat = new TimeFormat(pattern);
        displayFormat = createFormat(format);
    }

    public void setPattern(String format) {
        // A null format leaves the current formats in place, but the formatter factory is still
        // rebuilt around displayFormat.
        if (guard != null) {
            if (format == null) return;
            applyPattern(format);
        }
        textField.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(displayFormat)));
    }

    /**
     * Copies the committed text field value into dateValue, then calls the change hook.
     */
    public void updateFromText() { syncDateFromField(); onDateChanged(); }
    public void onValueChanged() { }

    public void setBaseDate(CalendarDate baseDate) {
        this.baseDate = baseDate;
        textField.repaint();
    }

    @Override
    public void requestFocus() {
        if (guard != null && textField == null) return;
        textField.requestFocus();
    }

    @Override
    public void paint(Graphics graphics) {
        // When opaque, the fill blends from the background at the top into the theme's gradient
        // color at a quarter of the height. A non-cyclic GradientPaint keeps that second color
        // below this point. The border and children are painted on top.
        if (guard != null) {
            if (isOpaque()) {
                Rectangle bounds = getBounds();
                ((Graphics2D) graphics)
                        .setPaint(new GradientPaint(0.0F, 0.0F, getBackground(), 0.0F, (float) (bounds.height * 0.25),
                        ThemeManager.getInstance().getGradientColor()));
                graphics.fillRect(0, 0, bounds.width, bounds.height);
            }
            super.paintBorder(graphics);
        }
        super.paintChildren(graphics);
    }

    /**
     * Returns null for empty text or for text that fails to commit; otherwise returns the shared
     * dateValue.
     */
    public CalendarDate parseDate() {
        if (guard != null) {
            if (hasText()) {
                return null;
            }
            try { commitText(); } catch (ParseException e) { return null; }
        }
        return getDateValue();
    }
    /**
     * Lets the ParseException from the commit reach the caller; empty text is not committed.
     */
    public void validateInput() throws ParseException { if (guard == null || !hasText()) commitText(); }

    public void setCalendar(Calendar calendar) {
        // A null calendar gives the default zone here and the current time below.
        TimeZone tz = (guard != null && calendar == null) ? TimeZone.getDefault() : calendar.getTimeZone();
        setTimeZone2(tz);
        Date candidate = (guard != null && calendar == null) ? null : calendar.getTime();
        setDateValue(candidate);
    }

    public void setDateValue(Date dateValue) {
        // The parameter shadows the field; a null argument sets the stored value to the current
        // time.
        Date date = (guard != null && dateValue == null) ? new Date(CalendarDate.currentTimeMillis()) : dateValue;
        this.dateValue.setTime(date);
        if (guard != null) {
            // During construction the value is stored without any notification or text update.
            if (!initialized) { return; }
            onDateChanged();
        }
        // After the refresh, a null argument still falls through, so the text is cleared and
        // onCleared runs even though the stored value now holds the current time.
        if (guard != null) { refreshFromDate(); if (dateValue != null) return; }
        textField.setText("");
        onCleared();
    }

    /** Called after a null value cleared the field's text. */
    protected void onCleared() { }


    protected void commitText() throws ParseException { textField.commitValue(); }





    /**
     * A null committed value leaves dateValue unchanged; otherwise it takes the display zone and
     * the value's time.
     */
    private void syncDateFromField() {
        Date value = (Date) textField.getValue();
        if (value == null) return;
        TimeZone zone = displayFormat.getTimeZone();
        getDateValue().setTimeZone(zone);
        getDateValue().setTime(value);
    }

    public static TimeZone normalizeZone(TimeZone timeZone) { return timeZone; }
    public void onDateChanged() { }

    public void refreshFromDate() {
        reverting = false;
        // The zone is set before setValue so the text is formatted in the value's zone; the
        // refresh then ends by notifying the listeners through scheduleCommit.
        displayFormat.setTimeZone(getDateValue().getTimeZone());
        textField.setValue(getDateValue().getTime());
        displayFormat.setTimeZone(getDateValue().getTimeZone());
        scheduleCommit();
    }

    public void revertText() {
        reverting = true;
        // A null saved text leaves the current text as it is.
        if (guard == null || savedText != null) {
            textField.setText(savedText);
        }
    }

    public void applyTextToDate() {
        reverting = false;
        savedText = textField.getText();
        // Non-blank text is parsed with the display format. A parse failure is only logged, so the
        // text field keeps its earlier value, and because the text is non-blank that earlier value
        // is what gets copied into dateValue.
        String trimmed = textField.getText().trim();
        if (guard != null) {
            if (trimmed.length() > 0 && shouldParseText()) {
                String raw = textField.getText();
                try { textField.setValue(displayFormat.parseObject(raw)); }
                catch (ParseException ex) { StringUtils.logError(ex.toString()); }
            }
            getDateValue().setTimeZone(displayFormat.getTimeZone());
            Object value = textField.getValue();
            if (value != null && textField.getText().trim().length() > 0) {
                getDateValue().setTime((Date) textField.getValue());
                onDateChanged();
                return;
            }
        }
        // Blank text, or no value at all, sets the date to baseDate when one is set and to today
        // otherwise.
        long now = (guard == null || baseDate != null) ? baseDate.getTimeInMillis() : CalendarDate.todayMillis();
        getDateValue().setTimeInMillis(now);
        onDateChanged();
    }

    public void onOk() {
        // Does nothing while no picker dialog has been created.
        if (guard == null || popup != null) {
            popup.onOk();
        }
    }














    /**
     * The new future is not kept, so nothing waits for the lookup to finish.
     */
    public void setContext(Order order) { context = order; CompletableFuture<Void> d = new CompletableFuture<>(); resolveContext(d); }
    public void setContextAndComplete(Order order, CompletableFuture<Void> future) { context = order; resolveContext(future); }
    /**
     * Does nothing while isPending is true, and the future is then left incomplete. With no order
     * the future completes at once. Cached trading hours set the zone before completing. Uncached
     * hours send a request and leave completion to CompletionCallback.
     */
    protected void resolveContext(CompletableFuture<Void> future) {
        if (guard == null || !isPending()) {
            if (getContext() != null) {
                feature.combo.TradingHours hours = ClientContext.getInstance().getServices().getTradingHoursCache().find(getContext());
                if (guard != null) {
                    if (hours == null) {
                        CompletionCallback callback = new CompletionCallback(this, future);
                        new feature.combo.TradingHoursRequest(callback).forOrder(getContext()).send();
                        return;
                    }
                    setTimeZone2(hours.getTimeZone());
                }
            }
            future.complete(null);
        }
    }

    /**
     * Base hooks: the three callback hooks below call their callback straight away with null.
     */
    protected void onTimeZoneChanged(TimeZone zone) { }
    protected void onResolved(feature.combo.TradingHours hours, Consumer<Void> callback) { callback.accept(null); }
    protected void notifyDone(Consumer<Void> callback) { callback.accept(null); }
    protected void notifyComplete(Consumer<Void> callback) { callback.accept(null); }

    /**
     * With an order and cached hours, the zone hook runs unless pending, then onResolved passes
     * the hours on. Uncached hours send a request whose handler gets the action. With no order,
     * notifyDone runs the action directly.
     */
    public void resolveThen(Consumer<Void> action) {
        if (guard != null && getContext() != null) {
            feature.combo.TradingHours hours = ClientContext.getInstance().getServices().getTradingHoursCache().find(getContext());
            if (hours == null) {
                ResultCallbackHandler handler = new ResultCallbackHandler(this, hours, action);
                new feature.combo.TradingHoursRequest(handler).forOrder(getContext()).send();
                return;
            }
            if (!isPending()) {
                onTimeZoneChanged(hours.getTimeZone());
            }
            onResolved(hours, action);
            return;
        }
        notifyDone(action);
    }


    /**
     * Returns false when the picker is disabled or a dialog is already visible. Otherwise it turns
     * off popup positioning, builds a dialog owned by the field's window, and packs it once
     * trading hours are resolved; the dialog is shown by a runnable queued for later.
     */
    public boolean showPopup(MouseEvent event) {
        boolean enabled = picker.isEnabled();
        if (guard == null) {
            return enabled;
        }
        if (!enabled || (popup != null && popup.isVisible())) {
            return false;
        }
        setMouseHandling(false);
        popup = createPopup(this, event);
        resolveThen(this::packPopupLater);
        SwingUtilities.invokeLater(new VisibilityToggleRunnable(this, event));
        return popup != null && popup.isConfirmed();
    }

    /**
     * The typed text is restored before the dialog is hidden.
     */
    private void hidePopup() {
        if (guard != null) {
            if (popup == null || !popup.isVisible()) return;
            revertText();
        }
        popup.setVisible(false);
    }

    /**
     * Packing is queued for a later event so it runs after the current resolution step has
     * finished.
     */
    private void packPopupLater(Void callback) { SwingUtilities.invokeLater(this::packPopup); }


    /**
     * Only clicks on the calendar button queue a focus request.
     */
    private void onPickerClick(MouseEvent event) {
        if (guard != null && event == null) return;
        if (event.getComponent() instanceof CalendarButton) {
            SwingUtilities.invokeLater(new FocusRequestRunnable(this, event));
        }
    }

    public void onEditingStopped() { hidePopup(); setMouseHandling(false); }





    @Override
    public void setEnabled(boolean enabled) { picker.setEnabled(enabled); }
    @Override
    public void setVisible(boolean visible) { super.setVisible(visible); picker.setVisible(visible); }
    @Override
    public boolean isEnabled() { return (guard == null || picker == null) ? super.isEnabled() : picker.isEnabled(); }
    /**
     * Returns null when the event source has no window or the window is not showing. A JFrame or
     * JDialog owner is used when the window is one; otherwise the dialog gets no owner.
     */
    public static DatePickerDialog createPopup(DateField2 field, MouseEvent event) {
        Component source = event.getComponent();
        if (guard != null && source == null) return null;
        Container window = SwingUtilities.getWindowAncestor(source);
        if (guard != null && window == null) return null;
        boolean showing = window.isShowing();
        if (guard != null) {
            if (!showing) return null;
            if (window instanceof JFrame) {
                return new DatePickerDialog((JFrame) window, field, event);
            }
            showing = window instanceof JDialog;
        }
        if (showing) {
            return new DatePickerDialog((JDialog) window, field, event);
        }
        return new DatePickerDialog((JFrame)null, field, event);
    }
    protected boolean hasBuffer(StringBuffer buffer) { return buffer != null; }
    /** A new small fixed gap, put between the parts of a date panel. */
    protected static Component getDefaultParent() { return javax.swing.Box.createRigidArea(new java.awt.Dimension(2, 2)); }
    public boolean isPopupShowing() { return popup != null && popup.isShowing(); }

    public void addActionListener2(ActionListener listener) {
        // A listener added twice is kept once.
        if (guard != null && listeners == null) {
            listeners = new HashSet<>(5);
        }
        listeners.add(listener);
    }
    public void removeActionListener(ActionListener listener) {
        // Removing before any listener was added does nothing.
        if (guard == null || listeners != null) {
            listeners.remove(listener);
        }
    }

    protected void scheduleCommit() {
        // Does nothing until a listener has been added, and nothing while silent.
        if (guard != null && listeners == null) return;
        boolean delay = silent;
        if (guard != null) {
            if (silent) return;
            delay = deferred;
        }
        if (delay) {
            // A deferred commit runs ReloadRunnable through the task after a delay of 10 instead
            // of notifying now.
            if (guard != null && delayedTask == null) {
                delayedTask = jutils.thread.DelayedTask.create(10, new ReloadRunnable(this));
            }
            delayedTask.schedule();
            if (guard != null) return;
        }
        fireCommit();
    }

    private void fireCommit() {
        // Each listener gets its own ActionEvent whose source is the text field, with id 1001
        // (ActionEvent.ACTION_PERFORMED) and command "commit".
        for (Iterator<ActionListener> iter = listeners.iterator(); iter.hasNext(); ) {
            ActionListener listener = iter.next();
            listener.actionPerformed(new ActionEvent(textField, 1001, "commit"));
            if (guard == null) break;
        }
    }

    public void setTimeZone2(TimeZone zone) {
        // A null zone is ignored. Otherwise the zone goes to dateValue, the field and
        // displayFormat, but the text is not rewritten here; onDateChanged runs only after
        // construction.
        if (guard != null) {
            if (zone == null) return;
            getDateValue().setTimeZone(zone);
            timeZone = zone;
            if (displayFormat != null) { displayFormat.setTimeZone(zone); }
            if (!initialized) return;
        }
        onDateChanged();
    }

    protected Object parseValue(String text) { Date date = parseWithFormats(text); return (guard != null && date == null) ? null : date; }
    /**
     * Only formats whose pattern length equals the text length are tried: eight characters of text
     * are matched against a pattern such as "yyyyMMdd". The first format that parses wins; no
     * formats, or no match, gives null.
     */
    private Date parseWithFormats(String text) {
        SimpleDateFormat[] formats = getAlternateFormats();
        if (formats != null) {
            int length = text.length();
            for (SimpleDateFormat format : formats) {
                int patternLength = format.toPattern().length();
                if (guard == null) break;
                // only formats whose pattern is as long as the text are tried
                if (length == patternLength) {
                    try { return format.parse(text); }
                    catch (ParseException ex) { /* try the next format */ }
                }
            }
        }
        return null;
    }
    protected SimpleDateFormat[] getAlternateFormats() { return null; }

    private void packPopup() {
        // Does nothing while no picker dialog exists.
        if (guard == null || popup != null) {
            popup.pack();
        }
    }




    private void setPickerState(boolean enabled) { picker.setButtonEnabled(enabled); }

    /**
     * The static accessors below let helper classes in this package read private state and call
     * private methods.
     */
    static boolean deferredOf(DateField2 field) { return field.deferred; }
    static boolean isDeferred(DateField2 field) { return field.deferred; }
    static boolean isSilent(DateField2 field) { return field.silent; }
    /** False while the field is still being built, true once its constructor has finished. */
    static boolean isInitialized(DateField2 field) { return field.initialized; }
    static void forwardPickerClick(DateField2 field, MouseEvent event) { field.onPickerClick(event); }

    /** A trading-hours answer: its date becomes the base date and its zone the field's zone. */
    public void applyResult(CalendarDate date) {
        if (date == null) return;
        setBaseDate(date);
        setTimeZone2(date.getTimeZone());
    }

    /** The picker window was closed without OK: the typed text is restored. */
    public void close() { revertText(); setMouseHandling(false); }
    static boolean silentOf(DateField2 field) { return field.silent; }
    static DateTextField2 textFieldOf(DateField2 field) { return field.textField; }
    static DateFieldPanel pickerOf(DateField2 field) { return field.picker; }
    static SimpleDateFormat parseFormatOf(DateField2 field) { return field.parseFormat; }
    static SimpleDateFormat editFormatOf(DateField2 field) { return field.editFormat; }
    static DatePickerDialog popupOf(DateField2 field) { return field.popup; }
    static void handlePickerClick(DateField2 field, MouseEvent event) { field.onPickerClick(event); }
    static void dispatchCommit(DateField2 field) { field.fireCommit(); }
    static PopupPositioner mouseHandlerOf(DateField2 field) { return field.mouseHandler; }
    static String dateStampOf(DateField2 field) { return field.dateStamp; }
    static String patternOf(DateField2 field) { return field.pattern; }
    static String originalPatternOf(DateField2 field) { return field.originalPattern; }
    static boolean suffixMatchOf(DateField2 field) { return field.suffixMatch; }

    /**
     * The guard is static, so replacing it changes the gated branches for every DateField2 at
     * once.
     */
    public static void setGuard(String[] guard) { DateField2.guard = guard; }
    public static String[] getGuard() { return guard; }

}
