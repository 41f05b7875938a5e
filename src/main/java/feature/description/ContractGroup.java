package feature.description;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * A row of a contract description: the tag it is labelled with, its values, and how it is shown
 * (color, help detail, whether it shows when empty). It also holds the description flow state the
 * description classes read.
 */
public class ContractGroup implements AccountChangeListener, SeriesEntry {

    // non-null: keeps the callers' normal branch
    private static StringUtils[] flags = new StringUtils[3];

    private final Tag tag;
    private final Object[] values;
    private String color;
    private Object detail;
    private Object source;
    private Object context;
    private boolean alwaysShown;
    private boolean shownWhenEmpty;

    public ContractGroup(Tag tag, Object... values) {
        this.tag = tag;
        this.values = values == null || values.length == 0 ? new Object[] { "" } : values.clone();
    }

    public static StringUtils[] getFlags() {
        return flags;
    }

    public static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }

    /** The flow state the description tasks read; the same array as getFlags. */
    public static StringUtils[] flowGuard() {
        return flags;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    /** The values of the row; never empty, an empty row holds one empty string. */
    public Object[] getValues() {
        return values.clone();
    }

    /** The first value. */
    public Object getValue() {
        return values[0];
    }

    /** HTML color of the label, or null for the default color. */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** The help detail shown as the row's footnote, or null. */
    public Object getDetail() {
        return detail;
    }

    public void setDetail(Object detail) {
        this.detail = detail;
    }

    /** The help text: the detail when there is one, else the given description. */
    public String getHelp(String description) {
        String text = StringUtils.asString(detail);
        return StringUtils.isNotEmpty(text) ? text : description;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }

    public Object getSource() {
        return source;
    }

    /** The data the row's values were taken from. */
    public void setSource(Object source) {
        this.source = source;
    }

    /** Whether the row shows even when its value text is empty and it is not a level-one row. */
    public boolean isShownWhenEmpty() {
        return shownWhenEmpty;
    }

    public void setShownWhenEmpty(boolean shownWhenEmpty) {
        this.shownWhenEmpty = shownWhenEmpty;
    }

    /** Whether the row is a level-one row, shown whenever it has text. */
    public boolean isAlwaysShown() {
        return alwaysShown;
    }

    public void setAlwaysShown(boolean alwaysShown) {
        this.alwaysShown = alwaysShown;
    }

    @Override
    public String toString() {
        return tag + "=" + java.util.Arrays.toString(values);
    }
}
