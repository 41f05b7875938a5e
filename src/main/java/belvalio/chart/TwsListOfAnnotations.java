package belvalio.chart;

import java.util.ArrayList;

import mivalia.ListOfXmlables;

/**
 * List of TwsChartAnnotation trend lines that serializes as a ListOfXmlables.
 */
public class TwsListOfAnnotations extends ArrayList<TwsChartAnnotation> implements
        ListOfXmlables<TwsChartAnnotation>, jutils.pattern.Copyable<TwsListOfAnnotations> {

    @Override
    public Class<?> getElementClass() {
        return TwsChartAnnotation.class;
    }

    /** Builds a new list holding a copy of each annotation, in the same order. */
    @Override
    public TwsListOfAnnotations copy() {
        TwsListOfAnnotations result = new TwsListOfAnnotations();
        for (TwsChartAnnotation annotation : this) {
            result.add(annotation.copy());
        }
        return result;
    }
}
