package feature.calendars.unified.ui;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.font.FontType;

import jutils.StringUtils;

import veldaren.sidecar.SidecarContentPanel;

/**
 * The events of one calendar cell, shown in the calendar popup: a heading per event type, then one
 * line per event with a dot in the colour of the list its contract comes from, the contract and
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

    private JLabel createEventRow(CalendarEvent event) {
        String contract = event.getContract() != null ? event.getContract().getDisplayName() : null;
        String summary = event.getSummaryText();
        String text = StringUtils.isEmpty(contract) ? summary : contract + "  " + summary;

        JLabel row = new JLabel(text);
        if (font != null) {
            row.setFont(font);
        }
        Color color = event.getSource() != null ? event.getSource().fg() : null;
        if (color != null) {
            row.setIcon(new DotIcon(color, row.getFont().getSize()));
        }
        row.setToolTipText(event.getTooltipText());
        row.setBorder(new EmptyBorder(1, 0, 1, 0));
        return row;
    }

    /** The round mark in the colour of an event's source. */
    private static final class DotIcon implements javax.swing.Icon {
        private final Color color;
        private final int size;

        DotIcon(Color color, int fontSize) {
            this.color = color;
            this.size = Math.max(6, fontSize / 2 + 2);
        }

        @Override
        public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
            java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.fillOval(x, y, size, size);
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return size + 4;
        }

        @Override
        public int getIconHeight() {
            return size;
        }
    }
}
