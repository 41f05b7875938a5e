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

    /**
     * The parameter definition of the field: the scanner filter of that column code. Null when the
     * session's parameters have none, so the field can be neither filtered nor sorted.
     */
    public AbstractFilter findDefinition(int fieldId) {
        return findFilter(String.valueOf(fieldId));
    }

    /**
     * The setup of a template's fields: one entry for each of the seed columns and each of the
     * template's columns, with the field's scanner filter and the template column's sort list.
     * The template's own fields may be deleted and moved; the seed fields the template does not
     * show are hidden and may not be deleted, only added.
     */
    public ColumnConfigs createConfigs(scanner.sidecar.vehicle.SidecarScannerTemplate template, jcolumn.Columns seedColumns) {
        ColumnConfigs configs = new ColumnConfigs();
        scanner.Columns templateColumns = template == null ? null : template.getColumns();
        if (seedColumns != null) {
            for (jcolumn.Column column : seedColumns) {
                int id = column.getColumnId();
                boolean shown = templateColumns != null && templateColumns.containsColId(id);
                scanner.Column templateColumn = shown ? templateColumns.findByColId(id) : null;
                scanner.FieldConfiguration configuration = new scanner.FieldConfiguration(id, !shown, false);
                // A seed field the template does not show stays out of the section until it is picked.
                configuration.setHidden(!shown);
                configs.put(configuration, findDefinition(id), templateColumn == null ? null : templateColumn.getSortList());
            }
        }
        if (templateColumns != null) {
            for (scanner.Column column : templateColumns) {
                int id = column.getColId();
                if (!configs.containsColumn(id)) {
                    configs.put(new scanner.FieldConfiguration(id, false, false), findDefinition(id), column.getSortList());
                }
            }
        }
        return configs;
    }
}
