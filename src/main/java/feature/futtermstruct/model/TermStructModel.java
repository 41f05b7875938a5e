package feature.futtermstruct.model;

import com.ib.chart.data.DifferenceXYDataset.Mode;
import com.ib.chart.data.DifferenceXYDataset.ReferenceSelection;

import veldaren.wintab.TabletRegistry;

/**
 * The model of a futures term structure window as its option panels see it: how the differences
 * between the series are shown (the mode, and which series each is compared against). Its
 * listeners are told when these change.
 */
public interface TermStructModel extends TabletRegistry {

    /** How the model shows the differences between its series now. */
    interface Summary {

        Mode getMode();

        ReferenceSelection getReferenceSelection();
    }

    /** The current difference settings. */
    Summary getSummary();

    /** Shows the differences in the mode: absolute or in percent. */
    void setMode(Mode mode);

    /** Compares each series against the series the selection names. */
    void setReferenceSelection(ReferenceSelection selection);
}
