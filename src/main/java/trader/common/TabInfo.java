package trader.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tab of the desktop: its name, the options its windows open with, the content it shows
 * (e.g. a window) and the tabs below it.
 */
public class TabInfo {
    private final String name;
    private final WindowOptions options;
    private final List<TabInfo> children = new CopyOnWriteArrayList<>();
    private volatile Object content;

    public TabInfo(String name, WindowOptions options) {
        this.name = name == null ? "" : name;
        this.options = options == null ? new WindowOptions() : options;
    }

    public String getName() {
        return name;
    }

    /** The options the tab's windows open with; callers may change them. */
    public WindowOptions getOptions() {
        return options;
    }

    /** What the tab shows; null for a tab that only groups others. */
    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void addChild(TabInfo child) {
        if (child != null) {
            children.add(child);
        }
    }

    public boolean removeChild(TabInfo child) {
        return children.remove(child);
    }

    public ChildIterator getChildren() {
        return new ChildIterator(children);
    }

    @Override
    public String toString() {
        return "TabInfo " + name;
    }
}
