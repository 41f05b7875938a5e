package feature.calendars.unified.ui;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import feature.calendars.unified.CalendarDateMode;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarModel;

import trader.common.tag.Tags;

/**
 * The day, week and month buttons of a calendar: picking one shows the calendar in that mode and
 * keeps the mode with the tile's content. The buttons are off while the calendar loads.
 */
class DateModeSelector extends JPanel {

    private final UnifiedCalendarModel model;
    private final UnifiedCalendarContent content;
    private final Map<CalendarDateMode, JToggleButton> buttons = new LinkedHashMap<>();
    private final ButtonGroup group = new ButtonGroup();
    private boolean updating;

    DateModeSelector(UnifiedCalendarModel model, UnifiedCalendarContent content) {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        this.model = model;
        this.content = content;
        addButton(CalendarDateMode.DAY, Tags.DAY.text());
        addButton(CalendarDateMode.WEEK, Tags.WEEK.text());
        addButton(CalendarDateMode.MONTH, Tags.MONTH.text());
        setDateMode(content.getDateMode());
    }

    private void addButton(CalendarDateMode mode, String text) {
        JToggleButton button = new JToggleButton(text);
        button.setFocusable(false);
        button.addActionListener(e -> pick(mode));
        group.add(button);
        buttons.put(mode, button);
        add(button);
    }

    private void pick(CalendarDateMode mode) {
        if (updating) {
            return;
        }
        content.setDateMode(mode);
        model.setDateMode(mode);
    }

    /** Shows the mode as picked, without asking the calendar again. */
    public void setDateMode(CalendarDateMode mode) {
        updating = true;
        try {
            JToggleButton button = buttons.get(mode);
            if (button != null) {
                button.setSelected(true);
            } else {
                group.clearSelection();
            }
        } finally {
            updating = false;
        }
    }

    /** Lets the user pick a mode, or not while the calendar loads. */
    public void setActive(boolean active) {
        for (JToggleButton button : buttons.values()) {
            button.setEnabled(active);
        }
    }
}
