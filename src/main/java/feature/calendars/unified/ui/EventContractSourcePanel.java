/*
 * Shows a date button next to one small colored marker per event contract source, and reveals only
 * the markers for sources that have events on the button's date. The markers are created hidden
 * for every source value and placed beside the button by ButtonWithTabsLayout. The panel and every
 * marker share one mouse listener. updateTooltips reads the date from the button and the per-date
 * source map from the calendar context to set visibility and tooltips, while applyFont rescales
 * the gap and the markers.
 */
package feature.calendars.unified.ui;

import feature.calendars.shared.lib.EventContractSource;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarEventUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

import veldaren.PanelLayout;

import jutils.CalendarDate;

import trader.common.ComponentUtils;

class EventContractSourcePanel extends JPanel {

    private final JButton dateButton;
    /**
     * One marker per EventContractSource value, filled in the constructor and exposed to the
     * package through getSourcePanels.
     */
    private final Map<EventContractSource, SampleTextLabel> sourcePanels = new HashMap<>();
    private final PanelLayout layout;
    final FilterContainerPanel owner;

    EventContractSourcePanel(FilterContainerPanel owner, JButton dateButton) {
        this.owner = owner;
        this.dateButton = dateButton;
        for (EventContractSource source : EventContractSource.values()) {
            sourcePanels.put(source, createSourcePanel(source));
        }
        layout = new ButtonWithTabsLayout(this, owner, dateButton);
        layout.setGap(1);
        setOpaque(true);
        setLayout(layout);
        add(dateButton);
        for (SampleTextLabel sp : sourcePanels.values()) {
            add(sp);
        }
        SourceMouseListener listener =  new SourceMouseListener(this, owner, dateButton);
        this.addMouseListener(listener);
        for (SampleTextLabel sp : sourcePanels.values()) {
            sp.addMouseListener(listener);
        }
    }

    private SampleTextLabel createSourcePanel(EventContractSource source) {
        SampleTextLabel panel = new SourceSampleLabel(this);
        panel.setScale(1.0);
        panel.setColor(source.fg());
        // Sized from the panel's font at construction; applyFont recomputes it later.
        panel.setFont(getLabelFont());
        panel.setVisible(false);
        return panel;
    }

    public void updateTooltips(CalendarContext context) {
        CalendarFilterSet response = context.getMeta();
        // The button's date, stored as its BUTTON_DATE client property, is turned into the key for
        // the context's sources-by-date map.
        String currentDate = ((CalendarDate) dateButton.getClientProperty("BUTTON_DATE")).toKey();
        Map<?, ?> intensityMap = (Map<?, ?>) context.getSourcesByDate().get(currentDate);
        Set<EventContractSource> visible = new LinkedHashSet<>();
        // When the date has no entry, every marker is hidden. Each key of an entry is a source
        // name, mapped to its EventContractSource.
        if (intensityMap != null) {
            for (Object sourceName : intensityMap.keySet()) {
                visible.add(EventContractSource.getByFilterSource((String) sourceName));
            }
        }
        for (Map.Entry<EventContractSource, SampleTextLabel> entry : sourcePanels.entrySet()) {
            SampleTextLabel label = entry.getValue();
            label.setVisible(visible.contains(entry.getKey()));
            label.setToolTipText(CalendarEventUtils.getSourceTooltip(response, entry.getKey().filterSource()));
        }
    }

    public void applyFont(Font font) {
        setFont(font);
        // The gap is a tenth of the font size, truncated: 1 for a 15-point font and 0 for any font
        // below 10.
        layout.setGap(font.getSize() / 10);
        Font labelFont = getLabelFont();
        for (Map.Entry<EventContractSource, SampleTextLabel> entry : sourcePanels.entrySet()) {
            entry.getValue().setFont(labelFont);
            entry.getValue().setPreferredSize(new Dimension(labelFont.getSize(), labelFont.getSize()));
        }
    }

    private Font getLabelFont() {
        Font currentFont = getFont();
        // The label size is the font size divided by 2.5 and truncated. A 15-point font gives
        // 6-point markers, and applyFont gives each a 6 by 6 preferred size.
        return ComponentUtils.withSize(currentFont, (int)(currentFont.getSize() / 2.5));
    }

    static Map<EventContractSource, SampleTextLabel> getSourcePanels(EventContractSourcePanel panel) {
        return panel.sourcePanels;
    }
}
