package feature.bot.ui.template.natives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A piece of bot content the client draws itself (a paragraph, a table, a chart, a row of
 * buttons), named by its widget type and styled by its style classes.
 */
public abstract class NativeWidget {
    private final String widgetType;
    private final List<String> styleClasses = new ArrayList<>();

    protected NativeWidget(String widgetType) {
        this.widgetType = widgetType;
    }

    /** The kind of widget, e.g. "paragraph" or "table". */
    public String getWidgetType() {
        return widgetType;
    }

    public List<String> getStyleClasses() {
        return Collections.unmodifiableList(styleClasses);
    }

    /** Replaces the style classes; blank names are left out. */
    public void setStyleClasses(List<String> classes) {
        styleClasses.clear();
        if (classes != null) {
            for (String name : classes) {
                if (name != null && !name.trim().isEmpty()) {
                    styleClasses.add(name.trim());
                }
            }
        }
    }
}
