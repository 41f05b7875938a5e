package feature.blotter.columns;

import java.awt.Color;
import java.awt.Component;

/**
 * The settings of a column that shows its value as a progress bar: whether the value is shown as
 * a percent of the order's total, the bar color, and how overridden colors reach the bar.
 */
public interface ProgressBarColumnSettings {

    /** True while dynamic colors are prohibited for the column. */
    boolean hasValue();

    /** True when the column's value depends on the average cost of the position. */
    boolean usesAverageCost();

    /** The color of the bar; may be null when none is set. */
    Color getPbColor();

    /** Sets the color of the bar. */
    void setPbColor(Color color);

    /** Switches between the value and the percent display. */
    void togglePercentage();

    /** True while the value is shown as a percent. */
    Boolean getPercentageToggle();

    /** Sets whether the value is shown as a percent. */
    void setPercentageToggle(Boolean percentage);

    /** Applies an overridden foreground to the component showing the bar. */
    void setForegroundIfOverridden(Component component, Color color);

    /** Applies an overridden background to the component showing the bar. */
    void setBackgroundIfOverridden(Component component, Color color);

    /** Creates the editor of these settings, placed over the given table. */
    ProgressBarColumnEditor createColumnEditor(Component table, boolean textField);
}
