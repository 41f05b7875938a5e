package feature.futtermstruct.chart;

import com.ib.chart.data.DifferenceXYDataset.ReferenceSelection;

import feature.volatilitylab.base.CustomDate;

import ia.termstruct.TermStructSeriesDataset;

import java.util.Collection;

/**
 * A term structure dataset whose series are compared against a reference series: the dated
 * dataset it is built over, how its reference is chosen and the series it was built from.
 */
interface TermStructDataset extends TermStructSeriesDataset {

    /** The dataset of the dated series it is built over. */
    TermStructSeriesDataset getDateDataset();

    /** How the reference series is chosen. */
    ReferenceSelection referenceSelection();

    /** The reference series picked by the user, for the Selected choice. */
    Object reference();

    /** Index of the reference series among the original series; -1 when there is none. */
    int getReferenceIndex();

    /** The series the dataset was built from, before any was left out. */
    Collection<CustomDate> getOriginalSeriesNames();
}
