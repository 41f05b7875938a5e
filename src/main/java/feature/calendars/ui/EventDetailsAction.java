/*
 * Finds the table a menu was shown over by walking up from the action's source through popup
 * invokers and parents. It then reads the selected row's CalendarMetaRow through the model's
 * CellContext and looks up the events of that row's type and id in the nested map. When events are
 * found, it opens a CalendarPanel with them just below the selected row. A missing table,
 * selection, event info or event list ends the action with only a debug log.
 */
package feature.calendars.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.ui.CalendarPanel;
import feature.calendars.unified.ui.meta.CalendarMetaRow;

import jtable.basic.CellContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.tag.Tags;

import veldaren.sidecar.SidecarDialog;

/**
 * The event details item of a calendar table's menu: shows every event of the selected row's
 * contract and type in the calendar popup, beside the row.
 */
public class EventDetailsAction extends WindowAction {
    private static final Logger LOG = LogManager.getLogger(EventDetailsAction.class);

    /**
     * Events keyed first by event type, then by event id; an absent type or id leaves the action
     * doing nothing.
     */
    private final Map<String, Map<Integer, List<CalendarEvent>>> eventsByType;
    private final CalendarFilterSet metaData;
    private final Font font;
    /**
     * The same reference is handed to every openPanel call made by this action.
     */
    private final AtomicReference<SidecarDialog> sidecar = new AtomicReference<>();

    public EventDetailsAction(Map<String, Map<Integer, List<CalendarEvent>>> eventsByType, CalendarFilterSet metaData, Font font) {
        super(Tags.EVENT_DETAILS.text());
        this.eventsByType = eventsByType;
        this.metaData = metaData;
        this.font = font;
    }

    @Override
    public void perform(ActionEvent e) {
        JTable table = tableOf(e.getSource());
        CalendarEvent event = table == null ? null : selectedEvent(table);
        if (event == null || event.getInfo() == null || eventsByType == null) {
            LOG.debug("EventDetailsAction: no event selected");
            return;
        }
        Map<Integer, List<CalendarEvent>> byId = eventsByType.get(event.getInfo().getEventType());
        List<CalendarEvent> events = byId == null ? null : byId.get(event.getId());
        if (events == null || events.isEmpty()) {
            LOG.debug("EventDetailsAction: events of type {} are not complete", event.getInfo().getEventType());
            return;
        }
        int row = table.getSelectedRow();
        // The top-left of the row's first cell, moved down by the row's height, puts the popup
        // under the row: a row at y=40 with height 20 gives y=60.
        Point point = table.getCellRect(row, 0, true).getLocation();
        point.translate(0, table.getRowHeight(row));
        CalendarEventUtils.openPanel(table, new CalendarPanel(metaData, font, events),
                new CalendarPopupContext(SwingUtilities.getWindowAncestor(table), table, point), sidecar);
    }

    /** The table the menu holding the item was shown over. */
    private static JTable tableOf(Object source) {
        Component c = source instanceof Component ? (Component) source : null;
        // A popup menu's invoker is followed in place of its parent, so a menu item leads back to
        // the table; the result is null when no JTable is reached.
        while (c != null && !(c instanceof JTable)) {
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return (JTable) c;
    }

    private static CalendarEvent selectedEvent(JTable table) {
        int row = table.getSelectedRow();
        if (row < 0 || !(table.getModel() instanceof CellContext)) {
            return null;
        }
        // The view row is converted to a model index so that a sorted or filtered table still
        // reads the item under the selection.
        Object item = ((CellContext<?>) table.getModel()).getRowAt(table.convertRowIndexToModel(row), -1);
        return item instanceof CalendarMetaRow ? ((CalendarMetaRow) item).getEvent() : null;
    }
}
