package scanner.filter;

import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Instrument;
import scanner.ScanParameterResponse;
import scanner.ScanType;

/**
 * A filter whose value type is picked in a combo; the search panel keeps the combos of filters
 * sharing a type key on the same choice.
 */
public interface RendererTooltipGenerator {

    /** The group of filters whose type choices are linked. */
    String getLinkGroup();

    boolean isSingleValued();

    /** Whether the filter holds values in the given filter. */
    boolean matches(AdvancedFilter filter, ScanParameterResponse response);

    /** The key shared by linked type combos: the link group. */
    default String getTypeKey() {
        return getLinkGroup();
    }

    /** A multi-valued filter's combo leads its type; the others follow its choice. */
    default boolean isPrimary() {
        return !isSingleValued();
    }

    /** Whether the type choice applies to the instrument selected and the scan type. */
    default boolean appliesTo(Instrument instrument, ScanType scanType) {
        return instrument != null && scanType != null
                && (StringUtils.isEmpty(instrument.getType()) || scanType.containsInstrument(instrument.getType()));
    }
}
