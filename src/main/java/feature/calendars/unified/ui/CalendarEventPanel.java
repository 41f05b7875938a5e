/*
 * Shows calendar events in one of three views chosen by date mode: a day list, a week grid and a
 * month grid, inside a transparent scroll pane. The inner content panel holds either a status
 * header or the view for the current mode. showHeader swaps in the header, while setDateMode swaps
 * in the mode's view and queues a refresh through RefreshTask. updateEvents clears the current
 * view when the context brings a new message list, and lets CalendarEventUtils resolve contracts,
 * whose callback fills the view through updateRows and updatePanels. The two constructors differ
 * in the week view class they use and in whether a tile is kept.
 */
package feature.calendars.unified.ui;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.unified.CalendarContext;
import feature.calendars.unified.CalendarDateMode;
import feature.calendars.unified.CalendarEventUtils;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarTile;
import feature.calendars.unified.ui.view.CalendarGridView;
import feature.calendars.unified.ui.view.CalendarListView;
import feature.calendars.unified.ui.view.CalendarModeView;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import jclient.Contract2;

import veldaren.StatusPanel;
import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class CalendarEventPanel extends JPanel {

    public static final Logger LOGGER = LogManager.getLogger(CalendarEventPanel.class);
    /**
     * Client property key; only the tile-backed constructor sets it to TRUE on the scroll pane.
     */
    public static final String REFRESH_PROPERTY = "REFRESH";

    private final CalendarListView listView;
    private final CalendarGridView weekView;
    private final CalendarGridView monthView;
    private final StatusPanel headerPanel;
    private final JPanel contentPanel = new JPanel();

    private final UnifiedCalendarTile content;
    /**
     * Maps each date mode to its view; NONE, the initial mode, has no entry.
     */
    private Map<CalendarDateMode, CalendarModeView> viewsByMode = new LinkedHashMap<>();
    private JScrollPane scrollPane;

    private CalendarEventList currentMessages;
    /**
     * Contract maps from the last resolveContracts callback, stored by updateRows and passed on to
     * the view.
     */
    private Map<Integer, Contract2> previousRows;
    private Map<Integer, Contract2> currentRows;
    private JPanel expiryPanel;
    private CalendarDateMode dateMode = CalendarDateMode.NONE;

    public UnifiedCalendarContent getContent() {
        return content.getContent();
    }

    public CalendarEventPanel() {
        content = null;
        headerPanel = new StatusPanel(trader.common.tag.Tags.STATUS_MESSAGE.text());
        listView = new CalendarListView(this);
        weekView = new WeekCalendarView(this);
        monthView = new CalendarGridView();
        viewsByMode.put(CalendarDateMode.DAY, listView);
        viewsByMode.put(CalendarDateMode.WEEK, weekView);
        viewsByMode.put(CalendarDateMode.MONTH, monthView);
        scrollPane = new JScrollPane(contentPanel,
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        initLayout();
    }

    public CalendarEventPanel(UnifiedCalendarTile content) {
        this.content = content;
        headerPanel = new StatusPanel(trader.common.tag.Tags.STATUS_MESSAGE.text());
        listView = new CalendarListView(this);
        weekView = new WeekCalendarViewAlt(this);
        monthView = new CalendarGridView();
        viewsByMode.put(CalendarDateMode.DAY, listView);
        viewsByMode.put(CalendarDateMode.WEEK, weekView);
        viewsByMode.put(CalendarDateMode.MONTH, monthView);
        scrollPane = new JScrollPane(contentPanel,
                                     ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.putClientProperty(REFRESH_PROPERTY, Boolean.TRUE);
        initLayout();
    }

    private void initLayout() {
        setOpaque(false);
        headerPanel.setOpaque(false);
        listView.setOpaque(false);
        weekView.setOpaque(false);
        monthView.setOpaque(false);
        contentPanel.setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        contentPanel.setLayout(new BorderLayout());
        // The status header is shown until setDateMode places a view.
        contentPanel.add(headerPanel, BorderLayout.CENTER);
        setBorder(ComponentUtils.createFontBorder(this.getFont(), 0.8f));
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Builds an expiry legend row: a colored sample followed by a label in the calendar font
        // reduced by 2. The row is kept in expiryPanel.
        SampleTextLabel legend = new SampleTextLabel(true);
        legend.setColor(ColorTransforms.getColor("MosaicUIColors.calendar.expiry.foreground"));
        JLabel expiryLabel = new JLabel("= " + Tags.EXPIRY_LEGEND.shortText());
        expiryLabel.setFont(ComponentUtils.adjustSize(FontType.UNIFIED_CALENDAR.font(), -2));
        expiryLabel.setForeground(ColorTransforms.getColor("MosaicUIColors.calendar.expiryLabel.foreground"));
        expiryPanel = ComponentUtils.createRow(legend, expiryLabel);
        expiryPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        expiryPanel.setOpaque(false);
    }

    public void refreshView() {
        // Only the day list view is reloaded; the week and month views are left as they are.
        listView.reload();
    }

    public void showHeader() {
        contentPanel.removeAll();
        contentPanel.add(headerPanel, BorderLayout.CENTER);
        // invalidate and repaint are needed because the children were swapped after layout.
        invalidate();
        repaint();
    }

    public void setDateMode(CalendarDateMode dateMode) {
        this.dateMode = dateMode;
        contentPanel.removeAll();
        // The mode needs an entry in viewsByMode. The refresh runs later, through
        // StringUtils.runOnEdt, not in this call.
        contentPanel.add(viewsByMode.get(dateMode), BorderLayout.CENTER);
        scheduleRefresh();
    }

    public void scheduleRefresh() {
        StringUtils.runOnEdt(new RefreshTask(this));
    }

    public void updateSettings(CalendarDate settings) {
        // Only the week and month views take the date; the day list is not given one here.
        weekView.setDate(settings);
        monthView.setDate(settings);
    }

    public void updateEvents(CalendarContext context) {

        CalendarEventList messages = context.getMessages();
        CalendarFilterSet response = context.getMeta();

        // the same messages are already shown
        if (currentMessages == null || currentMessages != messages) {
            currentMessages = messages;
            viewsByMode.get(dateMode).update(null, null, response, null, Collections.emptyMap());
            if (messages != null) {
                // The callback receives previous and current contract maps keyed by integer and
                // forwards them, with the same context, messages and filter set, to updateRows.
                CalendarEventUtils.resolveContracts(messages,
                        (previous, current) -> updateRows(context, messages, response, previous, current));
            }
        }
        LOGGER.debug("CalendarEventPanel: event panels are updated.");
    }

    private void updatePanels(CalendarContext context,
                             CalendarEventList messages,
                             CalendarFilterSet response,
                             Map<Integer, Contract2> previous,
                             Map<Integer, Contract2> current) {
        // The view is looked up by dateMode when this runs, so a mode change in between sends the
        // data to the newly shown view.
        viewsByMode.get(dateMode).update(context, messages, response, previous, current);
    }

    public void applyFont(Font font) {
        // The border is derived from the new font with the same 0.8 factor used at construction,
        // and each of the three views gets the font.
        this.setBorder(ComponentUtils.createFontBorder(font, 0.8f));
        this.headerPanel.setFont(font);
        this.monthView.applyFont(font);
        this.weekView.applyFont(font);
        this.listView.applyFont(font);
    }

    private void updateRows(CalendarContext context,
                           CalendarEventList messages,
                           CalendarFilterSet response,
                            Map<Integer, Contract2> rows,
                            Map<Integer, Contract2> rows2) {
        this.previousRows = rows;
        this.currentRows = rows2;
        updatePanels(context, messages, response, previousRows, rows2);
    }
}
