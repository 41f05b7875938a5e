/*
 * Hosts the unified calendar tile's body: a header panel above an event panel, both inside a
 * settings-backed split component whose divider position is stored under the "eventSplit" key. The
 * constructor restores a non-default stored divider, registers the split component with the tile
 * content, lays out the children and then subscribes a relay listener to the tile's model. Model
 * events reach handleEvent, which copies the event's date mode and calendar into the tile content
 * and then updates the header, updates the event panel or shows a message, depending on the event
 * type.
 */
package feature.calendars.unified.ui;

import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.CalendarModel;
import feature.calendars.unified.CalendarModelEvent;
import feature.calendars.unified.UnifiedCalendarTile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JPanel;

import belvalio.ExtendedConfiguration;

import veldaren.WindowConfigurer;
import veldaren.SettingsComponent;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public class CalendarContainerPanel extends JPanel implements Disposable {
    private final UnifiedCalendarTile tile;
	private final CalendarHeaderPanel topPanel;
	private final CalendarEventPanel calendarPanel;
    private final SettingsComponent splitPane;

    /**
     * Set by the first destroy call, so later calls return before unsubscribing again.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();
    private final WintabEventListener eventListener = new WintabEventRelay(this);

    public CalendarContainerPanel(UnifiedCalendarTile tile, CalendarFilterArea filterPanel) {
        this.tile = tile;
		this.topPanel = new CalendarHeaderPanel(tile, filterPanel);
		this.calendarPanel = new CalendarEventPanel(tile);
        splitPane = new SettingsComponent(tile, "eventSplit", 0, false, 0);
        ExtendedConfiguration settingsArea = this.tile.getContent().getConfiguration(splitPane.getSettingsKey());
        // Stored settings are applied only when a configuration exists and differs from the
        // default, so a fresh tile keeps the split's initial values.
        if (settingsArea != null && !settingsArea.isDefault()) {
            splitPane.applySettings();
        }
        tile.getContent().registerSettings(splitPane);
		layoutComponents();
        this.tile.getModel().addListener(eventListener);
    }

    private void layoutComponents() {
        setOpaque(false);
        setLayout(new BorderLayout());
        splitPane.add(ComponentUtils.wrap(topPanel, BorderLayout.NORTH));
        splitPane.add(calendarPanel);
        add(splitPane, BorderLayout.CENTER);
        splitPane.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    }

    /**
     * Package-level accessors that let other classes in the package read the destroyed flag and
     * feed model events into handleEvent.
     */
    static AtomicBoolean getDestroyed(CalendarContainerPanel panel) {
        return panel.destroyed;
    }

    static void forwardEvent(CalendarContainerPanel panel, CalendarModelEvent event) {
        panel.handleEvent(event);
    }

    private void handleEvent(CalendarModelEvent event) {
        CalendarContext context = event.getContext();
        // Content state is synced from every event before the switch, so even types that change
        // nothing on screen keep the stored date mode and calendar current.
        this.tile.getContent().setDateMode(context.getDateMode());
        this.tile.getContent().setCalendar(context.getCalendar());
        switch(event.getType()) {
            case CONTENT_LOADED:
            case HOLIDAYS_REFRESHED:
                updateCalendar(event.getContext());
                break;
            case CONTENT_CLEARED:
                refreshCalendar();
                break;
            case MESSAGE_RECEIVED:
                showMessage(event.getContext().getStatusText());
                break;
            case SETTINGS_CHANGED:
                topPanel.setMeta(event.getContext().getMeta());
                updateHeader(event.getContext());
                break;
            case FILTER_TYPE_CHANGED:
                updateHeader(event.getContext());
                break;
            // Any type not listed here falls back to showing the status header instead of the
            // event views, as CONTENT_CLEARED does.
            default:
                refreshCalendar();
        }
    }

    private void showMessage(String msg) {
        Window window = StringUtils.getWindow((Component) this);
        // Outside a window the message is dropped.
        if (window == null) {
            return;
        }
		WindowConfigurer.showMessage(window, msg);
	}

    @Override
	public void destroy() {
	    if (!this.destroyed.compareAndSet(false, true)) {
	        return;
        }
        CalendarModel model = this.tile.getModel();
        // With no model there is nothing to unsubscribe; the flag stays set, so later calls also
        // return early.
        if (model == null) {
            return;
        }
        this.tile.getModel().removeListener(this.eventListener);
	}

    private void refreshCalendar() {
        calendarPanel.showHeader();
    }

    private void updateHeader(CalendarContext context) {
        topPanel.update(context);
    }

	private void updateCalendar(CalendarContext context) {
        // Order matters: setDateMode records the mode and places its view before the date and
        // events are pushed, and updateEvents picks its view by that recorded mode.
        calendarPanel.setDateMode(context.getDateMode());
        calendarPanel.updateSettings(CalendarEventUtils.toCalendarDate(context.getCalendar().toDate()));
        calendarPanel.updateEvents(context);
        topPanel.updateContent(context);
	}

	public void applyFont(Font font) {
		topPanel.applyFont(font);
		calendarPanel.applyFont(font);
	}

    public void adjustDivider(boolean versionChanged) {
        ExtendedConfiguration settingsArea = this.tile.getContent().getConfiguration(splitPane.getSettingsKey());
        // keep a divider position that comes from stored settings
        if (versionChanged && settingsArea != null && !settingsArea.isDefault()) {
            return;
        }
        Dimension size = topPanel.getPreferredSize();
        // Grows the divider so the whole header stays visible: with a header preferred height of
        // 60 and a divider at 40 it moves to 60, while a divider at 80 is left alone.
        if (splitPane.getDividerLocation() < size.height) {
            splitPane.setDividerLocation(size.height);
        }
    }

    public void saveState() {
        splitPane.scrapeSettings();
        calendarPanel.refreshView();
        topPanel.saveSettings();
    }
}
