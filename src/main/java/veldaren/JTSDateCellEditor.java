package veldaren;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import feature.date.DateField2;
import feature.formatter.rcpttime.ReceiptTimeFormatter;

import norrivio.attribs.ticketownership.OatsOrderTime;

import jutils.CalendarDate;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A table cell editor that edits a date and time in a date panel. A press on the panel's text
 * field that is released at about the same caret position counts as a click and goes to the
 * click handler, which by default opens the date picker.
 */
public class JTSDateCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    /** The display pattern of a date and time. */
    public static final String DATE_TIME_PATTERN = "yyyyMMdd HH:mm:ss";

    /** What a click on the editor does. */
    public interface ClickHandler {
        void handleClick(MouseEvent event);
    }

    private final DateField2 datePanel;
    private int pressPosition;
    private int releasePosition;
    private boolean clickPending;
    private long lastClickTime;
    private transient DelayedTask pressTask;
    private ClickHandler clickHandler;

    protected JTSDateCellEditor(DateField2 datePanel) {
        this.datePanel = datePanel;
        this.clickHandler = event -> datePanel.showPopup(event);
        // In the standard mode a press makes a click pending after the delay.
        this.pressTask = DelayedTask.create(500, () -> clickPending = true);
        if (datePanel.getTextField() != null) {
            datePanel.getTextField().addMouseListener(new DateEditorMouseListener(this));
            datePanel.getTextField().addMouseListener(new AccountChangeListener(this));
        }
        datePanel.addActionListener2(event -> stopCellEditing());
    }

    /** An editor of the date and time of an order, such as the good-till date. */
    public static JTSDateCellEditor newDateTimeEditorInstance() {
        return new JTSDateCellEditor(new DateField2(Tags.GOOD_TILL_DATE, CalendarDate.now(), DATE_TIME_PATTERN));
    }

    /** An editor of the receipt time of an order, shown in the formatter's pattern. */
    public static JTSDateCellEditor newReceiptTimeEditorInstance(OatsOrderTime orderTime, ReceiptTimeFormatter formatter,
            CalendarDate currentDate) {
        Tag tag = orderTime.getTag();
        DateField2 panel = new DateField2(tag, currentDate, formatter.getPattern());
        panel.setBaseDate(currentDate);
        return new JTSDateCellEditor(panel);
    }

    /** The panel the date is edited in. */
    public DateField2 datePanel() {
        return datePanel;
    }

    public void setClickHandler(ClickHandler handler) {
        clickHandler = handler;
    }

    /** When the last click was handled, in milliseconds. */
    public long getLastClickTime() {
        return lastClickTime;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof CalendarDate) {
            datePanel.setDate((CalendarDate) value);
        }
        datePanel.setMouseHandling(true);
        return datePanel;
    }

    @Override
    public Object getCellEditorValue() {
        return datePanel.getDate();
    }

    @Override
    public boolean stopCellEditing() {
        datePanel.applyTextToDate();
        datePanel.onEditingStopped();
        pressTask.stop();
        clickPending = false;
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        datePanel.revertText();
        datePanel.onEditingStopped();
        pressTask.stop();
        clickPending = false;
        super.cancelCellEditing();
    }

    /** The caret position in the text field, where a press or release happened. */
    int caretPosition() {
        return datePanel.getTextField() == null ? 0 : datePanel.getTextField().getCaretPosition();
    }

    static int _access$000(JTSDateCellEditor editor) {
        return editor.caretPosition();
    }

    static int _access$102(JTSDateCellEditor editor, int position) {
        editor.pressPosition = position;
        return position;
    }

    static boolean _access$200(JTSDateCellEditor editor) {
        return editor.clickPending;
    }

    static boolean _access$202(JTSDateCellEditor editor, boolean pending) {
        editor.clickPending = pending;
        return pending;
    }

    static DelayedTask _access$300(JTSDateCellEditor editor) {
        return editor.pressTask;
    }

    static DelayedTask _access$302(JTSDateCellEditor editor, DelayedTask task) {
        editor.pressTask = task;
        return task;
    }

    static boolean isClickPending(JTSDateCellEditor editor) {
        return editor.clickPending;
    }

    static void setClickPending(JTSDateCellEditor editor, boolean pending) {
        editor.clickPending = pending;
    }

    static int getPressPosition(JTSDateCellEditor editor) {
        return editor.pressPosition;
    }

    static int getReleasePosition(JTSDateCellEditor editor) {
        return editor.releasePosition;
    }

    static void setReleasePosition(JTSDateCellEditor editor, int position) {
        editor.releasePosition = position;
    }

    static void setLastClickTime(JTSDateCellEditor editor, long time) {
        editor.lastClickTime = time;
    }

    static ClickHandler getClickHandler(JTSDateCellEditor editor) {
        return editor.clickHandler;
    }
}
