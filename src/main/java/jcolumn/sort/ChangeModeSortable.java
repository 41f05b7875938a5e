package jcolumn.sort;

/**
 * A change column that shows and sorts the change either as an absolute amount or as a
 * percentage; the mode is saved with the layout as the percent setting.
 */
public interface ChangeModeSortable {

    void setShowPercent();

    void setShowAbsolute();

    boolean isAbsoluteMode();

    /** The saved mode: true for percent. */
    Boolean getPercentSetting();

    void applyPercentSetting(Boolean showPercent);
}
