/*
 * Converts watchlist scanner settings between scanner contents, sidecar templates, a serialized
 * line and a flat WatchlistParams record, which is the only state a WatchlistContent holds. Static
 * factories each fill a WatchlistParams and wrap it. toContents rebuilds scanner contents from it
 * against the scan types and instruments of a ScanParameterResponse. Market-statistics settings
 * skip filters and options and keep the currency as their single location. Instruments are
 * resolved through findInstrument both when reading templates and when restoring contents, so the
 * same global-instrument rule holds both ways.
 */
package feature.watchlist.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import belvalio.ScannerContent;

import jutils.StringUtils;
import jutils.UtilsException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.FilterData;
import scanner.Instrument;
import scanner.Location;
import scanner.LocationTree;
import scanner.ScanParameterResponse;
import scanner.ScanType;
import scanner.ScanTypeList;
import scanner.ScannerListItem;
import scanner.SettingValue;
import scanner.SettingValueList;
import scanner.sidecar.SidecarScannerContent;
import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.ScannerSortList;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/**
 * Persistable watchlist scanner settings that convert to and from scanner contents.
 */
public class WatchlistContent {

	private static final Logger LOGGER = LogManager.getLogger(WatchlistContent.class);

	private final WatchlistParams params;

	public WatchlistParams getParams() {
		return params;
	}

	/**
	 * Only the first two contents are used: content 0 supplies all params, and content 1 adds just
	 * its scan lookup code as the secondary scan; any further contents are dropped.
	 */
	public static WatchlistContent fromSidecar(SidecarScannerContent c) {
		WatchlistParams params = buildParams(c.getContent(0));
		if(c.getContentCount() > 1) {
			params.setSecondaryScanCode(c.getContent(1).getScanType().getLookupCode());
		}
		return new WatchlistContent(params);
	}

	public static WatchlistContent fromContent(ScannerContent content) {
		WatchlistParams params = buildParams(content);

		return new WatchlistContent(params);
	}

	private static WatchlistParams buildParams(ScannerContent content) {
		if(content.isMarketStatistics()) {
			return marketStatisticsParams(content.getCurrency());
		}

		// Locations may be separated by ';' or ','; semicolons become commas first, so "A;B,C" is
		// split as "A,B,C".
		List<String> locations = StringUtils.splitList(content.getLocationCode().replaceAll(";", ","));

		Comparator<FilterData> fc = Comparator.comparing(FilterData::getCode);
		List<FilterData> filters = new ArrayList<>(content.getAdvancedFilter().getItems());
		// Sorting by code gives the insertion-ordered map below a stable order whatever the order
		// of the advanced filter; if a code repeats, its later value overwrites the earlier one.
		Collections.sort(filters, fc);

		Map<String, String> params = new LinkedHashMap<>();
		for(FilterData f : filters) {
			params.put(f.getCode(), f.getValue());
		}
		Map<String, String> options = new LinkedHashMap<>();
		// With null settings, options stays an empty map rather than null.
		if(content.getSettings() != null) {
			for (SettingValue optValue : content.getSettings()) {
				options.put(optValue.getKey(), optValue.getValue());
			}
		}

		WatchlistParams persisted = new WatchlistParams();
		persisted.setInstrument(content.getInstrument().getCode());
		persisted.setScanCode(content.getScanType().getLookupCode());
		persisted.setLocations(locations);
		persisted.setFilters(params);
		persisted.setOptions(options);
		return persisted;
	}

	public static WatchlistContent fromTemplate(SidecarScannerTemplate template, ScanParameterResponse binaryParams) {
		// More than one instrument code marks a global template; findInstrument then gets the
		// instrument codes as its location list, so with codes [X, Y] it picks the first global
		// instrument whose scan sec type prefixes X.
		String instrumentName = template.getInstrumentCodes().size() > 1 ? "Global" : template.getInstrumentCodes().get(0);
		Instrument instrument = findInstrument(binaryParams, instrumentName, template.getInstrumentCodes());
		if(instrument == null) {
			throw UtilsException.create("scanner template refers to non-permissioned instrument");
		}

		// Index 0 uses the most significant sort of the columns; index 1 uses the second sort,
		// which is optional and only feeds the secondary scan code.
		ScanType scanType = findScanType(template, binaryParams, 0);
		if(scanType == null) {
			throw UtilsException.create("scanner template refers to unknown scan type");
		}

		ScanType belowPriceScanType = findScanType(template, binaryParams, 1);

		LocationTree selectedLocations = binaryParams.getLocationTree().filterByInstrument(instrument, instrument.isGlobal());
		selectedLocations.applyFlag(false);

		List<String> locationNames = template.getLocations();
		// The template's own instrument codes (not just the resolved instrument) supply the
		// locations; the set drops duplicates shared between instruments.
		if(locationNames == null || locationNames.isEmpty()) {
			// no locations in the template: take every location of the template's instruments
			Set<String> names = new HashSet<>();
			for(ScannerListItem item : binaryParams.getInstrumentList().findAll(template.getInstrumentCodes())) {
				Instrument i = (Instrument) item;
				binaryParams.getLocationTree()
					.filterByInstrument(i, i.isGlobal())
					.flattenLeaves()
					.stream()
					.map(Location::getCode)
					.collect(Collectors.toCollection(() -> names));
			}

			locationNames = new ArrayList<>(names);
		}
		selectedLocations.select(locationNames, (Location) null);

		// Scan types with delayed data skip this check; all others require every selected location
		// to be locked.
		if(!scanType.isDelayedAvailable()) {
			if(!selectedLocations.isAllLocked()) {
				throw UtilsException.create("scanner template refers to non-permissioned location");
			}
		}

		String locations = selectedLocations.joinForKey(null);

		Map<String, String> persistedFilters = new LinkedHashMap<>();
		if(template.getAdvancedFilter() != null) {
			for(FilterData f : template.getAdvancedFilter().getItems()) {
				persistedFilters.put(f.getCode(), f.getValue());
			}
		}

		WatchlistParams params = new WatchlistParams();
		params.setInstrument(instrument.getCode());
		params.setScanCode(scanType.getScanCode());
			if(belowPriceScanType != null) {
				params.setSecondaryScanCode(belowPriceScanType.getScanCode());
			}
		// The location key string is split back on commas into the stored list.
		params.setLocations(Arrays.asList(locations.split(",")));
		params.setFilters(persistedFilters);

		return new WatchlistContent(params);
	}

	/**
	 * Columns are walked in order; each column with at least idx+1 sorts tries the sort at idx
	 * against all scan types, and the first match wins; columns without a match are passed over,
	 * and null means no column matched.
	 */
	private static ScanType findScanType(SidecarScannerTemplate template, ScanParameterResponse binaryParams, int idx) {
		for(Column col : template.getColumns()) {
			ScannerSortList sortList = col.getSortList();
			if(sortList == null) {
				continue;
			}
			if(sortList.size() > idx) {
				ScannerSort mostSignificant = sortList.get(idx);
				ScanType scanType = binaryParams.getScanTypeList().stream()
						.map(ScanType.class::cast)
						.filter(s -> matchesSort(mostSignificant, s))
						.findFirst()
						.orElse(null);
				if(scanType != null) {
					return scanType;
				}
			}
		}
		return null;
	}

	private static WatchlistParams marketStatisticsParams(String currency) {
		WatchlistParams params = new WatchlistParams();
		params.setInstrument("Market Statistics");
		params.setScanCode(ScanType.MARKET_STATISTICS.getScanCode());
		// The currency is stored as the only location; createMarketStatisticsContent joins the
		// locations with "" to get it back.
		params.setLocations(Collections.singletonList(currency));
		return params;
	}

	public static WatchlistContent fromSerialized(String line) {
		WatchlistParams params = WatchlistParams.parse(line);
		return new WatchlistContent(params);
	}

	public WatchlistContent(WatchlistParams params) {
		this.params = params;
	}

	/** The settings as JSON, e.g. for the web page of the scanner. */
	public feature.json.JsonNode toJson() {
		return new feature.json.JsonNode(params.toJson());
	}

	/**
	 * Market statistics are recognised by instrument name alone; otherwise the result holds the
	 * primary content and then the secondary one, each left out if its scan type or instrument
	 * can't be resolved, so the list may be empty.
	 */
	public List<ScannerContent> toContents(ScanParameterResponse binaryParams) {
		if("Market Statistics".equals(params.getInstrument())) {
			return Collections.singletonList(createMarketStatisticsContent());
		}

		ScanTypeList types = binaryParams.getScanTypeList();
		List<ScannerContent> contents = new ArrayList<>();
		addContent(binaryParams, contents, types.findByCode(params.getScanCode()));
		if(params.getSecondaryScanCode() != null) {
			addContent(binaryParams, contents, types.findByCode(params.getSecondaryScanCode()));
		}
		return contents;
	}

	private ScannerContent createMarketStatisticsContent() {
		ScannerContent content = new ScannerContent();
		content.setScanType(ScanType.MARKET_STATISTICS);
		content.setInstrument(Instrument.MARKET_STATISTICS);
		content.setLocationCode(StringUtils.DEFAULT_VALUE);
		content.setCurrency(String.join("", params.getLocations()));
		return content;
	}

	private void addContent(
			ScanParameterResponse binaryParams
			, List<ScannerContent> contents
			, ScanType scanType) {

		if(scanType == null) {
			LOGGER.error("Can't restore content with unknown scan type: {}", params.getSummary());
			return;
		}
		// The stored locations are passed so that a "Global" instrument is chosen by the prefix of
		// the first location.
		Instrument instrument = findInstrument(binaryParams, params.getInstrument(), params.getLocations());
		if(instrument == null) {
			LOGGER.error("Can't restore content with unknown instrument: {}", params.getSummary());
			return;
		}

		AdvancedFilter filters = new AdvancedFilter();
		if(params.getFilters() != null) {
			for(Map.Entry<String, String> p : params.getFilters().entrySet()) {
				filters.addFilter(p.getKey(), p.getValue());
			}
		}

		// Unlike filters, which is always a (possibly empty) AdvancedFilter, options stays null
		// when no options were stored.
		SettingValueList options = null;
		if(params.getOptions() != null) {
			options = new SettingValueList();
			for (Map.Entry<String, String> e : params.getOptions().entrySet()) {
				options.add(new SettingValue(e.getKey(), e.getValue()));
			}
		}

		ScannerContent content = new ScannerContent();
		content.setScanType(scanType);
		content.setInstrument(instrument);
		content.setAdvancedFilter(filters);
		// Locations are joined with commas, so semicolon separators from the source content are
		// not restored.
		content.setLocationCode(String.join(",", params.getLocations()));
		content.setSettings(options);

		contents.add(content);
	}

	private static Instrument findInstrument(
			ScanParameterResponse binaryParams
			, String instumentName
			, List<String> locationNames) {

		// a global name with locations picks the global instrument whose sec type prefixes the first location
		if("Global".equals(instumentName) && !locationNames.isEmpty()) {
			String secType = locationNames.get(0);
			for(ScannerListItem item : binaryParams.getInstrumentList()) {
				Instrument i = (Instrument) item;
				if(!i.isGlobal()) {
					continue;
				}
				if(i.getScanSecType() != null && secType.startsWith(i.getScanSecType())) {
					return i;
				}
			}
		}
		// Also reached when no global instrument matches the prefix; the lookup by name may return
		// null, which callers treat as unknown.
		return binaryParams.getInstrumentList().find(instumentName);
	}

	/**
	 * A scan type without columns never matches; a match needs the same sort column id and an
	 * equal sort order.
	 */
	private static boolean matchesSort(ScannerSort mostSignificant, ScanType s) {
		Columns columns = s.getColumns();
		return columns != null
				&& columns.getSortColId() == mostSignificant.getColumnId()
				&& StringUtils.areEqual(s.getColumns().getSortOrder(), mostSignificant.getOrder());
	}

}
