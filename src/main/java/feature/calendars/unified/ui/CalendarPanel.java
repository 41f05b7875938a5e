package feature.calendars.unified.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.font.FontType;

import jutils.StringUtils;

import veldaren.sidecar.SidecarContentPanel;

/**
 * The events of one calendar cell, shown in the calendar popup: a heading per event type, then one
 * line per event with a mark in the colour of the list its contract comes from, the contract and
 * the event's summary. The event's tooltip text is the line's tooltip.
 */
public class CalendarPanel extends SidecarContentPanel {

    /** Below this font size the panel is drawn compact. */
    private static final float COMPACT_FONT_SIZE = 11f;

    private final CalendarFilterSet metaData;
    private final Font font;
    private final List<CalendarEvent> events;

    public CalendarPanel(CalendarFilterSet metaData, Font font, List<CalendarEvent> events) {
        super(CalendarEventUtils.getFirstEventText(events == null ? new ArrayList<>() : events), FontType.MOSAIC);
        this.metaData = metaData;
        this.font = font;
        this.events = events == null ? new ArrayList<>() : new ArrayList<>(events);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new EmptyBorder(4, 6, 4, 6));
        buildContent();
    }

    /** Whether the panel uses the compact layout of small fonts. */
    public static boolean isCompact(CalendarPanel panel) {
        return panel.font != null && panel.font.getSize2D() < COMPACT_FONT_SIZE;
    }

    public CalendarFilterSet getMetaData() {
        return metaData;
    }

    public List<CalendarEvent> getEvents() {
        return events;
    }

    private void buildContent() {
        String lastTitle = null;
        for (CalendarEvent event : events) {
            String title = event.getTitle();
            if (title != null && !title.equals(lastTitle)) {
                if (lastTitle != null) {
                    addDivider();
                }
                addHeading(CalendarEventUtils.translate(title));
                lastTitle = title;
            }
            add(createEventRow(event));
        }
    }

    /** One event line: the source mark, centred in its own label, then the contract and summary. */
    private JComponent createEventRow(CalendarEvent event) {
        String contract = event.getContract() != null ? event.getContract().getDisplayName() : null;
        String summary = event.getSummaryText();
        String text = StringUtils.isEmpty(contract) ? summary : contract + "  " + summary;

        JLabel label = new JLabel(text);
        if (font != null) {
            label.setFont(font);
        }
        // A mark without a colour paints nothing.
        CenteredSampleLabel mark = new CenteredSampleLabel(this, false);
        mark.setFont(label.getFont());
        mark.setTextColor(event.getSource() != null ? event.getSource().fg() : null);

        JPanel row = new JPanel(new BorderLayout(2, 0));
        row.setOpaque(false);
        row.add(mark, BorderLayout.WEST);
        row.add(label, BorderLayout.CENTER);
        row.setToolTipText(event.getTooltipText());
        row.setBorder(new EmptyBorder(1, 0, 1, 0));
        row.setAlignmentX(LEFT_ALIGNMENT);
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
        return row;
    }
}
