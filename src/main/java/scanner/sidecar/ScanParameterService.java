package scanner.sidecar;

import jclient.ClientContext;

import jutils.StringUtils;

import scanner.Column;
import scanner.Instrument;
import scanner.ScanParameterResponse;
import scanner.filter.AbstractFilter;

/**
 * Looks up what the sidecar scanner's panels need in the scanner parameters of the session: the
 * filters of columns and the instruments of templates.
 */
public class ScanParameterService {

    /** Holds the scanner parameters the session received last. */
    public static class ParameterCache {
        /** The parameters; the empty response while none came. */
        public ScanParameterResponse getResponse() {
            ScanParameterResponse response = ClientContext.instance().getScannerManager();
            return response == null ? ScanParameterResponse.EMPTY_RESPONSE : response;
        }
    }

    private final ParameterCache parameterCache = new ParameterCache();

    public ParameterCache getParameterCache() {
        return parameterCache;
    }

    /**
     * The filter with the code: the filter of that id, else the filter whose columns include the
     * column of that code. Null when the parameters have none.
     */
    public AbstractFilter findFilter(String code) {
        ScanParameterResponse response = parameterCache.getResponse();
        if (StringUtils.isEmpty(code) || response.getFilterList() == null) {
            return null;
        }
        AbstractFilter filter = response.findFilter(code);
        if (filter != null) {
            return filter;
        }
        for (AbstractFilter candidate : response.getFilterList()) {
            if (candidate.getColumns() == null) {
                continue;
            }
            for (Column column : candidate.getColumns()) {
                if (code.equals(column.getCode())) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** The instrument with the code; null when unknown or the parameters have not come. */
    public Instrument findInstrument(String code) {
        ScanParameterResponse response = parameterCache.getResponse();
        if (StringUtils.isEmpty(code) || response.getInstruments() == null) {
            return null;
        }
        return response.getInstruments().findByCode(code);
    }
}
