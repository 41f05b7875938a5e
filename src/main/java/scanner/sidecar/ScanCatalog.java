package scanner.sidecar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import jutils.ArString;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.FilterData;
import scanner.Instrument;
import scanner.InstrumentList;
import scanner.Location;
import scanner.LocationList;
import scanner.LocationTree;
import scanner.ScanParameterResponse;
import scanner.ScanType;
import scanner.ScannerListItem;
import scanner.ScannerProductType;
import scanner.filter.AbstractFilter;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * What the sidecar scanner can scan, read from the scanner parameters of the session: the product
 * types, their instruments and locations, and readable descriptions of a template's scan.
 */
public class ScanCatalog {

    private static ScanParameterResponse parameters() {
        return ClientContext.getInstance().getScannerManager();
    }

    /** One product type per security type of the instruments, in the order first seen. */
    public List<ScannerListItem> productTypes() {
        Map<String, ScannerProductType> types = new LinkedHashMap<>();
        ScanParameterResponse response = parameters();
        if (response == null || response.getInstruments() == null) {
            return new ArrayList<>();
        }
        for (ScannerListItem item : response.getInstruments()) {
            Instrument instrument = (Instrument) item;
            String code = instrument.getSecType();
            if (StringUtils.isEmpty(code)) {
                continue;
            }
            ScannerProductType type = types.get(code);
            if (type == null) {
                type = new ScannerProductType();
                type.setType(code);
                type.setDisplayName(code);
                type.setDefaultInstrument(instrument.getName());
                type.setDescription(instrument.getName());
                types.put(code, type);
            } else {
                type.setDescription(type.getDescription() + ", " + instrument.getName());
            }
        }
        return new ArrayList<>(types.values());
    }

    /** Same as productTypes. */
    public List<ScannerListItem> getProductTypes() {
        return productTypes();
    }

    /** The product type with the code; null when unknown. */
    public ScannerProductType getProductType(String code) {
        for (ScannerListItem item : productTypes()) {
            if (code != null && (code.equals(item.getCode()) || code.equals(item.getType()))) {
                return (ScannerProductType) item;
            }
        }
        return null;
    }

    /** Same as instrumentsFor. */
    public InstrumentList getInstruments(String productType) {
        return instrumentsFor(productType);
    }

    /**
     * The locations the instruments with the names can be scanned in, each once, in the order of
     * the location tree's instrument parts.
     */
    public LocationList getLocations(ArString instrumentNames) {
        LocationList result = new LocationList();
        ScanParameterResponse response = parameters();
        LocationTree tree = response == null ? null : response.getLocationTree();
        if (tree == null || response.getInstruments() == null || instrumentNames == null) {
            return result;
        }
        for (ScannerListItem item : response.getInstruments()) {
            if (!instrumentNames.contains(item.getName()) && !instrumentNames.contains(item.getCode())) {
                continue;
            }
            LocationTree part = tree.filterByInstrument((Instrument) item, false);
            for (int i = 0; i < part.size(); i++) {
                Location location = part.locationAt(i);
                if (!result.contains(location.getKey())) {
                    result.add(location);
                }
            }
        }
        return result;
    }

    /** The instruments of the product type (security type). */
    public InstrumentList instrumentsFor(String productType) {
        InstrumentList result = new InstrumentList();
        ScanParameterResponse response = parameters();
        if (response == null || response.getInstruments() == null) {
            return result;
        }
        for (ScannerListItem item : response.getInstruments()) {
            if (productType == null || productType.equals(item.getSecType())) {
                result.add(item);
            }
        }
        return result;
    }

    /** The locations with the given codes, in the order of the location tree. */
    public LocationList locations(ArString codes) {
        LocationList result = new LocationList();
        ScanParameterResponse response = parameters();
        LocationTree tree = response == null ? null : response.getLocationTree();
        if (tree == null || codes == null) {
            return result;
        }
        List<Location> all = new ArrayList<>();
        tree.fillLocations(all, new HashMap<>());
        for (Location location : all) {
            if (codes.contains(location.getCode())) {
                result.add(location);
            }
        }
        return result;
    }

    /** The filter criteria of the template, each as the filter's name and its value. */
    public SidecarInfo info(SidecarScannerTemplate template, AdvancedFilter criteria) {
        List<String> items = new ArrayList<>();
        ScanParameterResponse response = parameters();
        if (criteria != null) {
            for (FilterData data : criteria.getFilterData()) {
                AbstractFilter filter = response == null ? null : response.findFilter(data.getId());
                String name = filter != null ? filter.getDisplayName() : data.getId();
                items.add(StringUtils.isEmpty(data.getValue()) ? name : name + ": " + data.getValue());
            }
        }
        return new SidecarInfo(template == null ? null : template.getName(), items);
    }

    /** What the template scans: the scan type's name and the template's instruments. */
    public List<String> details(SidecarScannerTemplate template) {
        List<String> details = new ArrayList<>();
        if (template == null) {
            return details;
        }
        ScanType scanType = template.getScanType();
        if (scanType != null && StringUtils.isNotEmpty(scanType.getDisplayName())) {
            details.add(scanType.getDisplayName());
        }
        ScanParameterResponse response = parameters();
        if (template.getInstruments() != null) {
            for (String code : template.getInstruments()) {
                Instrument instrument = response == null || response.getInstruments() == null ? null
                        : response.getInstruments().findByCode(code);
                details.add(instrument != null ? instrument.getName() : code);
            }
        }
        return details;
    }

    /** Whether the session received scanner parameters to build the sidecar's sections from. */
    public boolean hasData() {
        return ClientContext.hasInstance() && !ScanParameterResponse.isEmptyResponse(parameters());
    }

    /**
     * The template's columns with each column set reference replaced by the set's columns from the
     * session's parameters, leaving out columns that need a newer build. An empty list for no
     * template.
     */
    public scanner.Columns resolveColumns(SidecarScannerTemplate template) {
        if (template == null || template.getColumns() == null) {
            return new scanner.Columns();
        }
        return scanner.Columns.resolveReferences(template.getColumns(), parameters());
    }

    /**
     * The sorts the scanner offers for the column of the template, from the template column's sort
     * list; empty when the template does not show the column or it has no sort list.
     */
    public List<scanner.sidecar.vehicle.ScannerSort> getSortComparators(SidecarScannerTemplate template, jcolumn.Column column) {
        List<scanner.sidecar.vehicle.ScannerSort> sorts = new ArrayList<>();
        scanner.Column templateColumn = template == null || column == null || template.getColumns() == null ? null
                : template.getColumns().findByColId(column.getColumnId());
        if (templateColumn != null && templateColumn.getSortList() != null) {
            sorts.addAll(templateColumn.getSortList());
        }
        return sorts;
    }

    /** The selector that picks which of the offered columns the template shows. */
    public ColumnSelector createSelector(SidecarScannerTemplate template, jcolumn.Columns targetColumns) {
        return new ColumnSelector(template, targetColumns);
    }

    /**
     * Readies a template for editing: one without a product takes the first product type the
     * session can scan, and its columns are resolved against the session's parameters once they
     * are there.
     */
    public void prepare(SidecarScannerTemplate template) {
        if (template == null) {
            return;
        }
        if (StringUtils.isEmpty(template.getProduct())) {
            List<ScannerListItem> types = productTypes();
            if (!types.isEmpty()) {
                template.setProduct(types.get(0).getType());
            }
        }
        if (hasData()) {
            template.setColumns(resolveColumns(template));
        }
    }

    /**
     * The criteria a template with blank criteria scans with: a copy of those of the first
     * predefined template of the same product type, else an empty filter.
     */
    public AdvancedFilter defaultCriteria(SidecarScannerTemplate template) {
        if (template != null && ClientContext.hasInstance()) {
            for (SidecarScannerTemplate candidate : ClientContext.getInstance().getFeatureFlags().getTemplateStore().all()) {
                if (candidate != template && candidate.isPredefined() && candidate.getCriteria() != null
                        && StringUtils.isEqual(candidate.getProductType(), template.getProductType())) {
                    return candidate.getCriteria().copy();
                }
            }
        }
        return new AdvancedFilter();
    }
}
