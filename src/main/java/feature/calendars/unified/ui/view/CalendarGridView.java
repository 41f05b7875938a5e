/*
 * Renders a date grid with one week per row. The first row holds the weekday names. Below it,
 * weeks × 7 day cells start at the Sunday on or before the shown date, or on or before the month's
 * first day when the grid has more than one week. showEvents rebuilds the whole grid on each call.
 * Each cell gets only the events whose date range falls on its day. Subclasses with a single week
 * can override createDay to decorate cells.
 */
package feature.calendars.unified.ui.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.date.DaysCalendarModel;

import jutils.CalendarDate;

/**
 * The month view: a grid of days, a week to a row, starting on the Sunday before the month's
 * first day. Each day shows its number and the titles of its events, up to a few, then how many
 * more there are.
 */
public class CalendarGridView extends CalendarModeView {

    private static final int DAYS_PER_WEEK = 7;
    /**
     * With five events on a day, the cell lists three, then a "+2" line.
     */
    private static final int MAX_LINES = 3;

    private final int weeks;

    public CalendarGridView() {
        // The week count is the month model's day count divided by seven, using integer division.
        this(DaysCalendarModel.Type.MONTH.numberOfDays() / DAYS_PER_WEEK);
    }

    protected CalendarGridView(int weeks) {
        // The count is clamped to at least one, so the grid always has a row of days. Only counts
        // above one make firstDay go back to the month's first day.
        this.weeks = Math.max(1, weeks);
    }

    /** The first day shown: the Sunday on or before the date's week or month. */
    protected CalendarDate firstDay(CalendarDate date) {
        CalendarDate start = date.copy();
        if (weeks > 1) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Calendar.SUNDAY is 1, so moving back DAY_OF_WEEK − 1 days lands on Sunday. For example,
        // a Wednesday (4) moves back three days, and a Sunday stays where it is.
        start.add(Calendar.DAY_OF_MONTH, -start.get(Calendar.DAY_OF_WEEK) + 1);
        CalendarDate.truncateToDay(start);
        return start;
    }

    @Override
    protected void showEvents(List<CalendarEvent> events) {
        removeAll();
        // The extra row holds the weekday names above the weeks of days.
        setLayout(new GridLayout(weeks + 1, DAYS_PER_WEEK));
        // The symbols array is indexed by the Calendar weekday constants, so the loop runs from
        // SUNDAY through SATURDAY.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            JLabel name = new JLabel(names[i], SwingConstants.CENTER);
            name.setFont(getFont());
            add(name);
        }
        // The shown date is the view's own date if set, else the context's selected date, else the
        // current time.
        CalendarDate date = getDate() != null ? getDate() : (getContext() != null && getContext().getSelectedDate() != null
                ? getContext().getSelectedDate() : CalendarDate.now());
        CalendarDate day = firstDay(date);
        for (int i = 0; i < weeks * DAYS_PER_WEEK; i++) {
            add(createDay(day, eventsOf(events, day), date));
            // Each step advances a copy, so the date handed to a cell is never the object moved
            // forward.
            day = day.copy().plusDays(1);
        }
    }

    private static List<CalendarEvent> eventsOf(List<CalendarEvent> events, CalendarDate day) {
        List<CalendarEvent> result = new ArrayList<>();
        for (CalendarEvent event : events) {
            // Events whose message has no time appear on no day.
            if (event.getMessage().getTime() != null && day.isSameDay(event.getDateRange())) {
                result.add(event);
            }
        }
        return result;
    }

    /** The cell of one day: its number, then its events. */
    protected JPanel createDay(CalendarDate day, List<CalendarEvent> events, CalendarDate shown) {
        JPanel cell = new JPanel();
        cell.setOpaque(false);
        cell.setLayout(new BoxLayout(cell, BoxLayout.Y_AXIS));
        cell.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.DARK_GRAY));
        JLabel number = new JLabel(Integer.toString(day.get(Calendar.DAY_OF_MONTH)));
        Font font = getFont();
        // Only the month field is compared. Days from neighbouring months, such as the leading
        // Sundays, are drawn grey.
        boolean sameMonth = day.get(Calendar.MONTH) == shown.get(Calendar.MONTH);
        // Today's number is bold. With no font set, the label keeps its default font.
        number.setFont(font == null ? null : font.deriveFont(day.isToday() ? Font.BOLD : Font.PLAIN));
        number.setForeground(sameMonth ? getForeground() : Color.GRAY);
        cell.add(number);
        int lines = 0;
        for (CalendarEvent event : events) {
            // When a fourth event arrives, it and any that follow are replaced by a single count
            // line.
            if (lines == MAX_LINES) {
                JLabel more = new JLabel("+" + (events.size() - MAX_LINES));
                more.setFont(number.getFont());
                cell.add(more);
                break;
            }
            cell.add(createLine(event, font));
            lines++;
        }
        return cell;
    }

    private static JLabel createLine(CalendarEvent event, Font font) {
        String contract = event.getContract() != null ? event.getContract().getDisplayName() : null;
        // The contract's display name is preferred; an event without one shows its translated
        // title.
        String text = contract != null && !contract.isEmpty() ? contract : CalendarEventUtils.translate(event.getTitle());
        JLabel line = new JLabel(text);
        // Event lines are one point smaller than the view's font.
        line.setFont(font == null ? null : font.deriveFont(font.getSize2D() - 1f));
        if (event.getSource() != null) {
            line.setForeground(event.getSource().fg());
        }
        line.setToolTipText(event.getTooltipText());
        return line;
    }
}
