package talrenex;

import java.awt.event.MouseEvent;

import mivalia.DontObfuscate;
import mivalia.Xmlable;

/**
 * One column of an execution or trade table as kept in settings: its id, names, alignment,
 * width and whether it is shown.
 */
public class ColumnInfo implements Xmlable, DontObfuscate {
    private String name;
    private String englishName;
    private int colId;
    private int alignment;
    private boolean visible;
    private int width;
    private boolean enabled;
    /** True when the column is shown automatically, without the user choosing it. */
    private boolean autoEnabled;
    /** Required columns cannot be removed from the table. */
    private boolean required;

    public ColumnInfo() {
        this("", "", 0, 0, true, 0, true);
    }

    /** A copy of the column. */
    public ColumnInfo(ColumnInfo other) {
        this(other.name, other.englishName, other.colId, other.alignment, other.visible, other.width, other.enabled);
        this.required = other.required;
        this.autoEnabled = other.autoEnabled;
    }

    public ColumnInfo(String name, String englishName, int colId, int alignment, boolean visible, int width, boolean enabled) {
        this.name = name == null ? "" : name;
        this.englishName = englishName == null ? "" : englishName;
        this.colId = colId;
        this.alignment = alignment;
        this.visible = visible;
        this.width = width;
        this.enabled = enabled;
    }

    public int getColId() {
        return colId;
    }

    /** The name shown in the header, in the user's language. */
    public String getName() {
        return name;
    }

    /** The name used in exported files and logs. */
    public String getEnglishName() {
        return englishName;
    }

    public int getAlignment() {
        return alignment;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    private double doubleWidth;

    /** The exact width the column had after scaling, before it was rounded; 0 when none. */
    public double getDoubleWidth() {
        return doubleWidth;
    }

    public void doubleWidth(double width) {
        this.doubleWidth = width;
    }

    /** True when the user has the column in the table. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** True when the column is in use, i.e. enabled by the user. */
    public boolean featureEnabled() {
        return enabled;
    }

    public boolean getAutoEnabled() {
        return autoEnabled;
    }

    public void setAutoEnabled(boolean autoEnabled) {
        this.autoEnabled = autoEnabled;
    }

    public boolean isRequired() {
        return required;
    }

    /** The key under which showing or hiding the column is counted as feature use. */
    public String featureTag() {
        return "ExecColumn_" + colId;
    }

    /** The tooltip of a cell of the column: the column's full name. */
    public String getCellToolTipText(Object row, MouseEvent event) {
        return englishName.isEmpty() ? name : englishName;
    }

    @Override
    public String toString() {
        return name;
    }
}
