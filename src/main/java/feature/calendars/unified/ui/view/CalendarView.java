package feature.calendars.unified.ui.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.CalendarRegistry;
import feature.calendars.unified.CalendarViewStyle;
import feature.calendars.unified.ui.meta.CalendarMetaPanel;

import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The events of one calendar type: a title with the number of events shown and a table per meta
 * event. In the tabbed style each table is a tab; otherwise the tables stand one below the other.
 * An update replaces the table of the meta event it is for and keeps the others.
 */
public class CalendarView extends JPanel {

    private final CalendarViewStyle style;
    private final CalendarRegistry registry = new CalendarRegistry();
    private final Map<String, CalendarMetaPanel> metaPanels = new LinkedHashMap<>();
    private final Map<String, Integer> rowCounts = new LinkedHashMap<>();

    private final JLabel titleLabel = new JLabel();
    private final JPanel stack = new JPanel();
    private final JTabbedPane tabs = new JTabbedPane();

    /** Key of the meta event whose panel is being built; its row counts go there. */
    private String updatingKey;

    public CalendarView(CalendarViewStyle style) {
        super(new BorderLayout());
        this.style = style == null ? CalendarViewStyle.DEFAULT : style;
        setOpaque(false);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.NORTH);
        if (this.style == CalendarViewStyle.TABBED) {
            add(tabs, BorderLayout.CENTER);
        } else {
            stack.setOpaque(false);
            stack.setLayout(new javax.swing.BoxLayout(stack, javax.swing.BoxLayout.Y_AXIS));
            add(stack, BorderLayout.CENTER);
        }
    }

    public CalendarViewStyle getStyle() {
        return style;
    }

    public CalendarRegistry getRegistry() {
        return registry;
    }

    /** Panels by the type of their meta event, in the order they were first shown. */
    public Map<String, CalendarMetaPanel> getMetaPanels() {
        return Collections.unmodifiableMap(metaPanels);
    }

    /**
     * Rebuilds the table of the given meta event from the events. The old table of the same type,
     * if any, leaves the registry's event bus before it is replaced.
     */
    public void update(CalendarMetaEvent meta,
                       List<CalendarEvent> events,
                       WintabViewMode viewMode,
                       CalendarFilterSet filterSet,
                       Map<Integer, List<CalendarEvent>> groupedEvents,
                       Map<String, Map<Integer, List<CalendarEvent>>> groupedByType,
                       boolean detailed) {
        if (meta == null) {
            return;
        }
        String key = meta.getType();
        CalendarMetaPanel old = metaPanels.remove(key);
        if (old != null) {
            old.unregisterTable();
        }
        rowCounts.put(key, 0);
        updatingKey = key;
        CalendarMetaPanel panel;
        try {
            panel = new CalendarMetaPanel(viewMode, meta, events, filterSet, groupedEvents, groupedByType,
                    detailed, this, registry);
        } finally {
            updatingKey = null;
        }
        metaPanels.put(key, panel);
        String title = StringUtils.isEmpty(meta.getTitle()) ? key : CalendarEventUtils.translate(meta.getTitle());
        panel.setName(title);
        layoutPanels();
        updateTitle(title);
    }

    /**
     * Adds rows just shown by a panel to its count; a panel that shows rows in several sections
     * reports each section. A zero for a panel being built leaves its count as it is.
     */
    public void setRowCount(int count) {
        if (updatingKey != null) {
            rowCounts.merge(updatingKey, count, Integer::sum);
        } else if (!rowCounts.isEmpty()) {
            String last = null;
            for (String key : rowCounts.keySet()) {
                last = key;
            }
            rowCounts.put(last, count);
        }
        updateTitle(null);
    }

    /** Events shown over all tables. */
    public int getRowCount() {
        int total = 0;
        for (Integer n : rowCounts.values()) {
            total += n;
        }
        return total;
    }

    /** Drops all tables and takes them off the event bus. */
    public void clear() {
        for (CalendarMetaPanel panel : metaPanels.values()) {
            panel.unregisterTable();
        }
        metaPanels.clear();
        rowCounts.clear();
        layoutPanels();
        updateTitle(null);
    }

    private void layoutPanels() {
        if (style == CalendarViewStyle.TABBED) {
            Component selected = tabs.getSelectedComponent();
            String selectedName = selected == null ? null : selected.getName();
            tabs.removeAll();
            for (CalendarMetaPanel panel : metaPanels.values()) {
                tabs.addTab(panel.getName(), panel);
                if (selectedName != null && selectedName.equals(panel.getName())) {
                    tabs.setSelectedComponent(panel);
                }
            }
        } else {
            stack.removeAll();
            for (CalendarMetaPanel panel : metaPanels.values()) {
                stack.add(panel);
            }
        }
        revalidate();
        repaint();
    }

    private void updateTitle(String title) {
        String base = title;
        if (base == null) {
            String text = titleLabel.getText();
            int paren = text == null ? -1 : text.lastIndexOf(" (");
            base = paren >= 0 ? text.substring(0, paren) : text;
        }
        int total = getRowCount();
        if (total == 0 && metaPanels.isEmpty()) {
            titleLabel.setText(Tags.NO_EVENTS_TEXT.text());
        } else {
            titleLabel.setText((StringUtils.isEmpty(base) ? "" : base) + " (" + total + ")");
        }
    }
}
