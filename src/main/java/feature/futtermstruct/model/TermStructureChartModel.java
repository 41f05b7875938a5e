package feature.futtermstruct.model;

import java.util.List;

import javax.swing.JCheckBoxMenuItem;

import feature.futtermstruct.FutTermContent;

import ia.termstruct.DaysModel;

/**
 * The model the futures term structure chart's menu acts on: the tab's saved content (its days
 * and chart flags), the chart's display switches, and whether the underlying's price is drawn.
 */
public interface TermStructureChartModel extends DaysModel<FutTermContent> {

    /** The chart's display switches as menu items; their check state is the model's own. */
    interface DisplayOptions {
        List<JCheckBoxMenuItem> getItems();
    }

    DisplayOptions getDisplayOptions();

    /** Whether the underlying's price is drawn with the curves. */
    boolean isShowUnderlying();

    void setShowUnderlying(boolean show);

    /** Fits the chart's axes to the data shown again. */
    void rescale();
}
