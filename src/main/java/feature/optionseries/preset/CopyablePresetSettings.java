/*
 * Defines a settings contract of conid, trading class, multi-select trading classes and
 * multi-select strikes. Default helpers convert between plain arrays and the ArDouble/ArString
 * wrappers that implementations store. equalsSettings compares the three selection values to
 * decide whether two settings differ, and copyFrom pulls all four values from any other
 * implementation, so preset settings and filter settings can be merged into each other. Several
 * defaults branch on the static sentinel held by OptionSeriesPresetFilterSettings; the checks
 * described here run while it is null.
 */
package feature.optionseries.preset;

import java.util.Arrays;

import jutils.ArDouble;
import jutils.ArString;
import jutils.StringUtils;

/**
 * T is the implementing type itself, so copy and copyFrom can return it with no cast at the call
 * site.
 */
public interface CopyablePresetSettings<T extends CopyablePresetSettings<T>> extends Cloneable {
    int getConid();
    String getTradingClass();
    Double[] getMultiSelectStrikes();
    String[] getMultiSelectTradingClasses();

    void setConid(int conid);
    void setTradingClass(String tradingClass);
    void setMultiSelectStrikes(Double[] strikes);
    void setMultiSelectTradingClasses(String[] tradingClasses);

    /** Shallow copy. */
    T copy();

    /**
     * Unwraps stored strikes for the getters; a null wrapper yields null, so callers must handle a
     * missing selection.
     */
    default Double[] toDoubleArray(ArDouble ardIn) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        ArDouble ard1 = ardIn;
        if (iArr == null) {
            if (ard1 == null)
                return null;
            ard1 = ardIn;
        }
        return ard1.getDoubles();
    }

    /**
     * Same unwrapping for trading classes: a null wrapper gives null, otherwise the wrapper's
     * strings.
     */
    default String[] toStringArray(ArString arsIn) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        ArString ars1 = arsIn;
        if (iArr == null) {
            if (ars1 == null)
                return null;
            ars1 = arsIn;
        }

        return ars1.getStrings();
    }

    /**
     * Example: null gives null, an empty array also gives null, and {"ABC"} gives a wrapper over
     * that array; together with toStringArray, storing an empty selection reads back as null.
     */
    default ArString toArString(String[] saIn) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        String[] sa1 = saIn;
        if (iArr == null) {
            if (sa1 == null)
                return null;
            sa1 = saIn;
        }

        /** An empty array is kept as null */
        if (sa1.length != 0)
            return new ArString(saIn);
        else
            return null;
    }

    /**
     * Mirrors toArString for strikes: null and empty arrays both become a null wrapper.
     */
    default ArDouble toArDouble(Double[] doIn) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        Double[] dbl1 = doIn;

        if (iArr == null) {
            if (dbl1 == null)
                return null;
            dbl1 = doIn;
        }
        /** An empty array is kept as null */
        if (dbl1.length != 0)
            return new ArDouble(doIn);
        else
            return null;
    }

    /** Returns true when trading class, trading classes or strikes differ from the given settings */
    default boolean equalsSettings(CopyablePresetSettings<?> settings) {
        int[] iArr = OptionSeriesPresetFilterSettings.getSentinel();
        // The trading class is compared first with StringUtils.areEqual; each array comparison
        // runs only once the previous value matched, so the first mismatch decides the result.
        boolean rc = StringUtils.areEqual(getTradingClass(), settings.getTradingClass());

        if (iArr == null) {
            if (rc) {
                // Arrays.equals treats two nulls as equal and compares element by element with
                // equals, so order matters: {"A","B"} and {"B","A"} count as different.
                rc = Arrays.equals(getMultiSelectTradingClasses(), settings.getMultiSelectTradingClasses());
                if (iArr == null) {
                    if (rc) {
                        rc = Arrays.equals(getMultiSelectStrikes(), settings.getMultiSelectStrikes());
                        if (iArr == null) {
                            if (rc)
                                rc = false;
                            else
                                rc = true;
                        }
                    }
                    else {
                        rc = true;
                    }
                }
            }
            else {
                rc = true;
            }
        }
        return rc;
    }

    /**
     * Copies each value from source only where it differs, so setters run only for real changes;
     * returns this cast to T so the call can be chained.
     */
    default T copyFrom(CopyablePresetSettings<?> source) {
        int conid = source.getConid();
        // A conid is copied only when StringUtils.isValid accepts it, so a source without a usable
        // conid leaves the current one in place.
        if (StringUtils.isValid(conid))
            setConid(conid);

        String newTradingClass = source.getTradingClass();
        if (!StringUtils.areEqual(newTradingClass, getTradingClass()))
            setTradingClass(newTradingClass);

        String[] newMultiSelectTradingClasses = source.getMultiSelectTradingClasses();
        if (!Arrays.equals(newMultiSelectTradingClasses, getMultiSelectTradingClasses()))
            setMultiSelectTradingClasses(newMultiSelectTradingClasses);

        Double[] newMultiSelectStrikes = source.getMultiSelectStrikes();
        if (!Arrays.equals(newMultiSelectStrikes, getMultiSelectStrikes()))
            setMultiSelectStrikes(newMultiSelectStrikes);

        return (T) this;

    }

}
