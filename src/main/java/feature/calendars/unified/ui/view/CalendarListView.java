/*
 * Lays out, as one label per line, the events that CalendarModeView passes to showEvents. Only
 * events on the context's selected day are kept, unless no day applies. A bold heading goes in
 * each time an event's title differs from the one before. When no event is kept, a grey
 * placeholder is shown instead. Fonts come from the panel's own font, so
 * CalendarModeView.applyFont restyles every label on its next reload.
 */
package feature.calendars.unified.ui.view;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.ui.CalendarEventPanel;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The day view: the events of the selected day one below the other, under a heading for each
 * kind of event. Each line shows the contract and the event's summary, in the colour of the list
 * the contract comes from.
 */
public class CalendarListView extends CalendarModeView {

    private final CalendarEventPanel owner;

    public CalendarListView(CalendarEventPanel owner) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    }

    public CalendarEventPanel getOwner() {
        return owner;
    }

    @Override
    protected void showEvents(List<CalendarEvent> events) {
        // Clears the previous labels first, so each call replaces the list rather than appending;
        // the caller revalidates and repaints afterwards.
        removeAll();
        CalendarContext context = getContext();
        CalendarDate day = context == null ? null : context.getSelectedDate();
        // True when there is no context, the context asks for all dates, or no day is selected; so
        // day is only dereferenced in the filter below when it is non-null.
        boolean allDates = context == null || context.isAllDates() || day == null;
        String lastTitle = null;
        int shown = 0;
        for (CalendarEvent event : events) {
            if (!allDates && !day.isSameDay(event.getDateRange())) {
                continue;
            }
            String title = event.getTitle();
            // Headings are emitted only on a change of title, so events must arrive grouped by
            // title to get one heading per kind. A null title adds no heading and leaves lastTitle
            // unchanged.
            if (title != null && !title.equals(lastTitle)) {
                JLabel heading = new JLabel(CalendarEventUtils.translate(title));
                heading.setFont(deriveFont(Font.BOLD));
                // The top gap of 6 separates groups, but the first heading shown gets none.
                heading.setBorder(BorderFactory.createEmptyBorder(shown == 0 ? 0 : 6, 0, 2, 0));
                add(heading);
                lastTitle = title;
            }
            add(createLine(event));
            shown++;
        }
        // shown counts only events that passed the day filter, so a non-empty list with nothing on
        // the selected day still gets the placeholder.
        if (shown == 0) {
            JLabel empty = new JLabel(Tags.NO_EVENTS_TEXT.text());
            empty.setForeground(Color.GRAY);
            empty.setFont(deriveFont(Font.PLAIN));
            add(empty);
        }
    }

    private JLabel createLine(CalendarEvent event) {
        String contract = event.getContract() != null ? event.getContract().getDisplayName() : null;
        String summary = event.getSummaryText();
        // With a contract name "AAPL" and summary "Earnings" the text is "AAPL  Earnings", with
        // two spaces; a null or empty name shows the summary alone.
        JLabel line = new JLabel(StringUtils.isEmpty(contract) ? summary : contract + "  " + summary);
        line.setFont(deriveFont(Font.PLAIN));
        Color color = event.getSource() == null ? null : event.getSource().fg();
        if (color != null) {
            line.setForeground(color);
        }
        line.setToolTipText(event.getTooltipText());
        return line;
    }

    private Font deriveFont(int style) {
        Font font = getFont();
        // Null when the panel has no font, and the labels are then given no derived style.
        return font == null ? null : font.deriveFont(style);
    }
}
