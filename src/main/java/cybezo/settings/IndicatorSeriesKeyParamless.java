/*
 * Builds and compares color-map keys for indicator series. A key pairs a UI class name with a
 * series key string, and equals and hashCode both use the two fields, so instances can serve as
 * HashMap keys. The static builders take the series key from a given Indicator's own key methods
 * or, when indic is null, form it from a Tags.SERIES name plus a number counted from the spec's
 * output and input descriptors.
 */
package cybezo.settings;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.IndicatorSpec;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.OutputDescriptor;

import trader.common.tag.Tags;

import jutils.ListSearchUtils;
import jutils.StringUtils;

import mivalia.DontObfuscate;

/** A parameterless key made of an indicator's UI class name and a series key, used to store indicator colors. */
public class IndicatorSeriesKeyParamless implements DontObfuscate {

    @SuppressWarnings("unused") private String m_uiClassName, m_seriesKey;

    /** Empty no-arg constructor for serialization. */
    @SuppressWarnings("unused")
    public IndicatorSeriesKeyParamless() {
        m_seriesKey = m_uiClassName = null;
    }

    public IndicatorSeriesKeyParamless(String uiClassName, String indicatorSeriesKey) {
        m_seriesKey = indicatorSeriesKey;
        m_uiClassName = uiClassName;
    }


    @Override
    public boolean equals(Object other) {
        boolean result = false;

        if (other instanceof IndicatorSeriesKeyParamless) {
            IndicatorSeriesKeyParamless o = (IndicatorSeriesKeyParamless)other;
            // Hands both field pairs to ListSearchUtils.pairsEqual, the series keys first and then
            // the class names; hashCode must stay consistent with this.
            result = ListSearchUtils.pairsEqual(m_seriesKey, o.m_seriesKey, m_uiClassName, o.m_uiClassName);
        }

        return result;
    }


    /**
     * Hashes the same two fields that equals compares, which keeps color-map lookups working.
     */
    @Override public int hashCode() {
        return StringUtils.hashOf(new String[] {m_uiClassName, m_seriesKey});
    }


    @Override public String toString() {
        // Joins the two parts with a slash, so class X and key Y give X/Y; a null part prints as
        // the text null.
        return m_uiClassName + "/" + m_seriesKey;
    }

    /**
     * nameOvrd true reads from the indicator's inputKeys array, and false calls inputKey(index).
     */
    public static String buildInputKey(IndicatorSpec describe, Indicator<?> indicator, int index, boolean nameOvrd) {
        return nameOvrd ?
               inputKeyAt_i(describe,indicator,index) :
               indexedInputKey(describe, indicator, index);
    }

    public static String buildOutputKey(IndicatorSpec describe, Indicator<?> indicator, int index, boolean nameOvrd) {
        return nameOvrd ?
               outputKeyAt_i(describe,indicator,index):
               indexedOutputKey(describe,indicator,index);
    }

    /**
     * Counts how many of the first max descriptors have any drawing flag; for max 3 with flags
     * true, false, true it returns 2.
     */
    private static int cntVrbls(int max, OutputDescriptor[] d) {
        int result = 0;

        for(int i=0; i<max; ++i) {
            if(IndicatorColors.hasAnyFlag(d[i]) ) {
                ++result;
            }
        }
        return result;
    }

    /** Use if want to use variable field number that gets returned by containers to get the key for a property. */
    public static String inputKeyAt_i(IndicatorSpec indicDescr, Indicator<?> indic, int index) {
        String result;
        OutputDescriptor[] d;

        // Since indic is typed as Indicator, this test is false only when indic is null.
        if(indic instanceof Indicator) {
            result = indic.inputKeys()[index];
        } else {
            d = indicDescr.outputs();
            // The suffix is the number of drawable outputs before index; index 2 with outputs line
            // and then none gives suffix 1.
            result = Tags.SERIES.inputName() + cntVrbls(index,d);
        }
        return result;
    }

    /** Use if want to use variable field number that gets returned by containers to get the key for a property. */
    public static String outputKeyAt_i(IndicatorSpec indicDescr, Indicator<?> indic, int index) {
        String result;
        OutputDescriptor[] d;

        if(indic instanceof Indicator) {
            result = indic.outputKeys()[index];
        } else {
            d = indicDescr.outputs();
            result = Tags.SERIES.outputName() + cntVrbls(index,d);
        }
        return result;
    }

    public static String indexedInputKey(IndicatorSpec indicDescr, Indicator<?> indic, int index) {
        String result;
        int varIndex;

        if(indic instanceof Indicator) {
            result = indic.inputKey(index);
        } else {
            // Without an indicator, the count starts after the drawable outputs and adds one for
            // each shown input before index.
            varIndex = countVisibleInputs(indicDescr, index);

            result = Tags.SERIES.inputName() + varIndex;
        }

        return result;
    }

    public static String indexedOutputKey(IndicatorSpec indicDescr, Indicator<?> indic, int index) {
        String result;
        int varIndex;

        if(indic instanceof Indicator)
            result = indic.outputKey(index);
        else {
            // Uses the same counted suffix as indexedInputKey, so input and output keys at one
            // index differ only in their Tags.SERIES prefix.
            varIndex = countVisibleInputs(indicDescr, index);

            result = Tags.SERIES.outputName() + varIndex;
        }

        return result;
    }

    private static int countVisibleInputs(IndicatorSpec indicDescr, int index) {
        InputDescriptor in[];
        int varIndex;

        in = indicDescr.inputs();
        // Counts drawable outputs among all but the last one. With no outputs the limit is -1, the
        // loop in cntVrbls never runs and the start is 0.
        varIndex = cntVrbls(indicDescr.outputs().length-1, indicDescr.outputs() );

        for (int i = 0;i < index; i++) {
            // With three drawable outputs, the start is 2; at index 1 with a shown first input,
            // the result becomes 3.
            if (IndicatorColors.isShown(in[i])) {
                varIndex++;
            }
        }
        return varIndex;
    }
}
