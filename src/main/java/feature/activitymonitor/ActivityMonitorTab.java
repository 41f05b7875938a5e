package feature.activitymonitor;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JComponent;

import trader.tab.Tab;

/**
 * A tab showing activity monitors: one panel per kind of activity (orders, trades, portfolio),
 * looked up by that kind.
 */
public class ActivityMonitorTab extends Tab {

    private final Map<ActivityMonitorContentType, JComponent> panels = new EnumMap<>(ActivityMonitorContentType.class);

    public ActivityMonitorTab(ActivityMonitorContent content) {
        super(content);
        setTitle(content.getContentType().getSourceLayoutTag().text());
    }

    /** The panels of the tab by the activity they show; a kind not shown has no entry. */
    public Map<ActivityMonitorContentType, JComponent> content() {
        return Collections.unmodifiableMap(panels);
    }

    /** Shows the panel for the given activity, replacing the one shown before. */
    public void setContent(ActivityMonitorContentType type, JComponent panel) {
        JComponent old = panels.put(type, panel);
        if (old != null) {
            remove(old);
        }
        add(panel);
        revalidate();
    }

    /** Removes the panel of the given activity; returns it, or null when none was shown. */
    public JComponent removeContent(ActivityMonitorContentType type) {
        JComponent old = panels.remove(type);
        if (old != null) {
            remove(old);
            revalidate();
        }
        return old;
    }
}
