package feature.futtermstruct.model;

import com.ib.chart.data.DifferenceXYDataset.Mode;
import com.ib.chart.data.DifferenceXYDataset.ReferenceSelection;

import feature.futtermstruct.FutTermContent;

import ia.termstruct.DaysModel;

import java.awt.Component;
import java.util.List;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;

/**
 * The model of a futures term structure window as its option panels see it: how the differences
 * between the series are shown (the mode, and which series each is compared against). Its
 * listeners are told when these change.
 */
public interface TermStructModel extends TabletRegistry, DaysModel<FutTermContent> {

    /** An event without content: the views drop what they show and start over. */
    WintabEvent NO_EVENT = new WintabEventBase() {
        @Override
        public String toString() {
            return "NO_EVENT";
        }
    };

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

    /** The legend of the series the chart shows. */
    Component getLegend();

    /** The names of the series the chart shows, e.g. "ES Mark", in legend order. */
    List<String> getSeries();
}
