package scanner.sidecar;

import jclient.ClientContext;

import jutils.StringUtils;

import scanner.Instrument;
import scanner.ScanParameterResponse;
import scanner.filter.AbstractFilter;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Finds the scanner filters a sidecar template can use: a filter of the current scan parameters
 * that at least one of the template's instruments offers.
 */
public class SidecarFilterRegistry {

    /**
     * The filter with the given id when one of the template's instruments offers it; null when
     * the parameters have not come yet, the filter is unknown or no instrument offers it.
     */
    public AbstractFilter findFilter(SidecarScannerTemplate template, String filterId) {
        ScanParameterResponse parameters = ClientContext.instance().getScannerManager();
        if (parameters == null || template == null || StringUtils.isEmpty(filterId)) {
            return null;
        }
        AbstractFilter filter = parameters.findFilter(filterId);
        if (filter == null || template.getInstruments() == null) {
            return filter;
        }
        for (String code : template.getInstruments()) {
            Instrument instrument = parameters.getInstruments().findByCode(code);
            // an instrument that lists no filters offers them all
            if (instrument != null && offers(instrument.getFilters(), filterId)) {
                return filter;
            }
        }
        return null;
    }

    /** Whether a column header can edit the filter: a range or single-value filter. */
    public boolean supports(AbstractFilter filter) {
        return filter instanceof scanner.filter.RangeFilter || filter instanceof scanner.filter.SimpleFilter;
    }

    private static boolean offers(String filters, String filterId) {
        if (StringUtils.isEmpty(filters)) {
            return true;
        }
        for (String id : filters.split("[,;]")) {
            if (id.trim().equalsIgnoreCase(filterId)) {
                return true;
            }
        }
        return false;
    }
}
