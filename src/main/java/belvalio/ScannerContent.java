package belvalio;

import java.util.Objects;

import scanner.AdvancedFilter;
import scanner.Columns;
import scanner.Instrument;
import scanner.ScanConfig;
import scanner.ScanType;
import scanner.ScannerTab2;
import scanner.ScannerType;
import scanner.SettingValueList;
import scanner.sidecar.vehicle.SortType;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

/**
 * The saved definition of a market scanner: what is scanned (instrument, locations, scan type,
 * filter and options), how the results are sorted and shown, and the state of its tab.
 */
public class ScannerContent extends AbstractContent implements ScanConfig, Cloneable {

    /** A content that defines no scan. */
    public static final ScannerContent NULL = new ScannerContent();

    private ScanType scanType;
    private String scanCode;
    private String pendingScanTypeCode;
    private Instrument instrument;
    private AdvancedFilter filter = new AdvancedFilter();
    private String filterState;
    private SettingValueList settings = new SettingValueList();
    private String location;
    private String previousLocation;
    private String locations;
    private String locationCode;
    private String selectedLocations;
    private String currency;
    private String title;
    private String layoutName;
    private Columns sortColumns = new Columns();
    private SortType sortDirection = SortType.NO_SORT;
    private int rowCount;
    private int maxResults;
    private int contractId;
    private boolean active;
    private boolean extended;
    private boolean searchView;
    private boolean searchViewFixed;
    private boolean searchFilter;
    private boolean locked;
    private boolean customScan;
    private boolean mosaicScanner;
    private boolean persistent;
    private boolean delayedData;
    private boolean autoStart = true;
    private boolean refreshOnAttach;
    private boolean defaultScanPending;
    private boolean panelExpanded = true;
    private boolean hasResults;
    private boolean hidden;
    private boolean temporary;
    private boolean bulk;
    private boolean checkBoxHidden;
    private boolean saveEnabled = true;
    private boolean marketStatistics;
    private String sortKey;
    private String symbol;
    private String description;
    private boolean running;
    private transient Tab tab;

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.create(getCopySource(), !temporary);
    }

    /** What copies of the scanner are made from: this content. */
    public Object getCopySource() {
        return this;
    }

    /** Opens a copy of the scanner as a new tab of the container. */
    public void copyTo(int index, ActivatableContainer container) {
        ScannerContent copy = new ScannerContent();
        copy.copyFrom(this);
        copy.setName(getName());
        container.addTab(new ScannerTab2(copy, false, true), PlacementStrategy.DEFAULT);
    }

    /** Remembers the tab the content is shown in. */
    public void attachTab(Tab tab) {
        this.tab = tab;
    }

    public Tab getTab() {
        return tab;
    }

    /** Takes the scan definition shown by the tab. */
    public void captureFrom(ScannerTab2 tab) {
        ScannerContent shown = tab.getScannerContent2();
        if (shown != null && shown != this) {
            copyFrom(shown);
        }
    }

    /** Puts this scan definition back into the tab, naming it after the tab's scan when unnamed. */
    public void applyTo(ScannerTab2 tab) {
        ScannerContent shown = tab.getScannerContent2();
        if (shown != null && shown != this) {
            shown.copyFrom(this);
        }
        if (!hasName() && title != null) {
            setName(title);
        }
    }

    /** Whether the other content scans the same thing: instrument, locations, scan type and filter. */
    public boolean isSameScan(ScannerContent other) {
        return other != null
                && Objects.equals(instrument, other.instrument)
                && Objects.equals(getLocation(), other.getLocation())
                && Objects.equals(getScanCode(), other.getScanCode())
                && Objects.equals(filter == null ? null : filter.getFilterData(), other.filter == null ? null : other.filter.getFilterData());
    }

    /** Drops the results state, so the next attach runs the scan again. */
    public void invalidate() {
        hasResults = false;
        refreshOnAttach = true;
    }

    /** A copy of the definition, with its own filter, options and sort columns. */
    @Override
    public ScannerContent clone() {
        ScannerContent copy = new ScannerContent();
        copy.copyFrom(this);
        copy.setName(getName());
        copy.setActive(active);
        copy.locked = locked;
        copy.persistent = persistent;
        copy.mosaicScanner = mosaicScanner;
        return copy;
    }

    /** Nothing is scanned yet: no instrument and no scan type. */
    public boolean isEmpty() {
        return instrument == null && getScanCode() == null;
    }

    // ---- the scan config

    @Override
    public String getLabel() {
        return scanType != null ? scanType.getDisplayName() : getTitle();
    }

    @Override
    public SettingValueList getSettingValues() {
        return getSettings();
    }

    @Override
    public void setSettingValues(SettingValueList values) {
        setSettings(values);
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }

    @Override
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    @Override
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /** A scan can run once it has an instrument and a scan type. */
    @Override
    public boolean isEnabled() {
        return instrument != null && getScanCode() != null;
    }

    @Override
    public ScannerType getScannerType() {
        return customScan ? ScannerType.ADVANCED_SCANNER : ScannerType.MARKET_SCANNER;
    }

    /** Clears what is scanned and the results state, keeping the name and the tab. */
    @Override
    public void reset() {
        scanType = null;
        scanCode = null;
        pendingScanTypeCode = null;
        instrument = null;
        filter = new AdvancedFilter();
        settings = new SettingValueList();
        location = null;
        locations = null;
        selectedLocations = null;
        sortColumns = new Columns();
        sortDirection = SortType.NO_SORT;
        hasResults = false;
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Complete once instrument, locations and scan type are all chosen. */
    @Override
    public boolean isComplete() {
        return instrument != null && getLocations() != null && getScanCode() != null;
    }

    @Override
    public boolean isValid() {
        return isComplete() && instrument != Instrument.INVALID;
    }

    private void copyFrom(ScannerContent from) {
        scanType = from.scanType;
        scanCode = from.scanCode;
        instrument = from.instrument;
        filter = from.filter == null ? new AdvancedFilter() : from.filter.copy();
        filterState = from.filterState;
        settings = new SettingValueList();
        settings.addAll(from.settings);
        location = from.location;
        locations = from.locations;
        locationCode = from.locationCode;
        selectedLocations = from.selectedLocations;
        currency = from.currency;
        title = from.title;
        layoutName = from.layoutName;
        sortColumns = from.sortColumns == null ? new Columns() : from.sortColumns.copy();
        sortDirection = from.sortDirection;
        rowCount = from.rowCount;
        maxResults = from.maxResults;
        contractId = from.contractId;
        extended = from.extended;
        searchView = from.searchView;
        customScan = from.customScan;
        delayedData = from.delayedData;
        marketStatistics = from.marketStatistics;
    }

    // ---- what is scanned

    public ScanType getScanType() {
        return scanType;
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
        if (scanType != null) {
            this.scanCode = scanType.getScanCode();
        }
    }

    /** The code of the scan type; set alone it is resolved to a type when the parameters come in. */
    public String getScanCode() {
        return scanType != null ? scanType.getScanCode() : scanCode;
    }

    public void setScanCode(String scanCode) {
        if (scanType != null && !Objects.equals(scanType.getScanCode(), scanCode)) {
            this.scanType = null;
        }
        this.scanCode = scanCode;
        this.pendingScanTypeCode = scanCode;
    }

    /** The scan type code still to be selected once the scan types are loaded. */
    public String getPendingScanTypeCode() {
        return pendingScanTypeCode;
    }

    public void setPendingScanTypeCode(String code) {
        this.pendingScanTypeCode = code;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    /** The instrument the scan's parameters (product and security type) come from. */
    public Instrument getScanParams() {
        return instrument != null ? instrument : Instrument.EMPTY;
    }

    public AdvancedFilter getFilter() {
        return filter;
    }

    public void setFilter(AdvancedFilter filter) {
        this.filter = filter != null ? filter : new AdvancedFilter();
    }

    public AdvancedFilter getAdvancedFilter() {
        return getFilter();
    }

    public void setAdvancedFilter(AdvancedFilter filter) {
        setFilter(filter);
    }

    /** The filter the scan's attributes are set on. */
    public AdvancedFilter getFilters() {
        return getFilter();
    }

    public AdvancedFilter getFilterSettings() {
        return getFilter();
    }

    /** The filter as the server takes it: key=value pairs separated by semicolons. */
    public String getFilterText() {
        StringBuilder text = new StringBuilder();
        if (filter != null) {
            for (scanner.FilterData data : filter.getFilterData()) {
                text.append(data.getId()).append('=').append(data.getValue()).append(';');
            }
        }
        return text.toString();
    }

    public String getFilterState() {
        return filterState;
    }

    public void setFilterState(String filterState) {
        this.filterState = filterState;
    }

    public SettingValueList getSettings() {
        return settings;
    }

    public void setSettings(SettingValueList settings) {
        this.settings = settings != null ? settings : new SettingValueList();
    }

    public boolean isCustomScan() {
        return customScan;
    }

    public void setCustomScan(boolean customScan) {
        this.customScan = customScan;
    }

    public boolean isMarketStatistics() {
        return marketStatistics || (instrument != null && Instrument.MARKET_STATISTICS_GROUP.equals(instrument.getType()));
    }

    public boolean isMarketStats() {
        return isMarketStatistics();
    }

    public void setMarketStatistics(boolean marketStatistics) {
        this.marketStatistics = marketStatistics;
    }

    public int getContractId() {
        return contractId;
    }

    /** The contract the scan is about, e.g. for similar contracts. */
    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setConid(int conid) {
        setContractId(conid);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    // ---- where

    public String getLocation() {
        return location != null ? location : locations;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** The location scanned: the one set, else the one before it, else the location code. */
    public String getResolvedLocation() {
        String resolved = getLocation();
        if (resolved == null) {
            resolved = previousLocation;
        }
        return resolved != null ? resolved : locationCode;
    }

    public void setPreviousLocation(String previousLocation) {
        this.previousLocation = previousLocation;
    }

    public String getLocations() {
        return locations != null ? locations : location;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public String getLocationCode() {
        return locationCode != null ? locationCode : getLocations();
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getSelectedLocations() {
        return selectedLocations != null ? selectedLocations : getLocation();
    }

    public void setSelectedLocations(String selectedLocations) {
        this.selectedLocations = selectedLocations;
    }

    public boolean hasLocationFilter() {
        return getLocation() != null && !getLocation().isEmpty();
    }

    // ---- how the results are shown

    /** The content holds its sort columns and sort direction. */
    public ScannerContent getSortInfo() {
        return this;
    }

    public Columns getSortColumns() {
        return sortColumns;
    }

    public void setSortColumns(Columns sortColumns) {
        this.sortColumns = sortColumns != null ? sortColumns : new Columns();
    }

    public SortType getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortType sortDirection) {
        this.sortDirection = sortDirection != null ? sortDirection : SortType.NO_SORT;
    }

    public Columns getSortState() {
        return getSortColumns();
    }

    public void setSortState(Columns sortState) {
        setSortColumns(sortState);
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setNumberOfRows(int rows) {
        setRowCount(rows);
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    private int dividerLocation = -1;

    /** Where the divider of the scanner's split pane was saved; -1 for the default place. */
    public int getDividerLocation() {
        return dividerLocation;
    }

    public void setDividerLocation(int dividerLocation) {
        this.dividerLocation = dividerLocation;
    }

    public String getTitle() {
        return title != null ? title : getName();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    /** The key the scanner's column layout is kept under: its layout name, else the scan. */
    public int getLayoutId() {
        return layoutName != null ? layoutName.hashCode() : Objects.hash(getScanCode(), instrument);
    }

    // ---- state of the tab

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isAdvancedMode() {
        return isExtended();
    }

    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    public boolean isSearchView() {
        return searchView;
    }

    /** The search view chosen here stays as chosen when the content is applied to a tab. */
    public void setSearchView(boolean searchView) {
        this.searchView = searchView;
        this.searchViewFixed = true;
    }

    public boolean isSearchViewFixed() {
        return searchViewFixed;
    }

    public boolean isSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(boolean searchFilter) {
        this.searchFilter = searchFilter;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isMosaicScanner() {
        return mosaicScanner;
    }

    public void setMosaicScanner(boolean mosaicScanner) {
        this.mosaicScanner = mosaicScanner;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isDelayedData() {
        return delayedData;
    }

    public void setDelayedData(boolean delayedData) {
        this.delayedData = delayedData;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isRefreshOnAttach() {
        return refreshOnAttach;
    }

    public void setRefreshOnAttach(boolean refreshOnAttach) {
        this.refreshOnAttach = refreshOnAttach;
    }

    public boolean isDefaultScanPending() {
        return defaultScanPending;
    }

    public void setDefaultScanPending(boolean defaultScanPending) {
        this.defaultScanPending = defaultScanPending;
    }

    public boolean isPanelExpanded() {
        return panelExpanded;
    }

    /** Whether the scan's filter panel is expanded; same as setPanelExpanded. */
    public void setFiltersExpanded(boolean expanded) {
        setPanelExpanded(expanded);
    }

    public void setPanelExpanded(boolean panelExpanded) {
        this.panelExpanded = panelExpanded;
    }

    public void setHasResults(boolean hasResults) {
        this.hasResults = hasResults;
    }

    /** Results are shown once the scan has rows, unless the content is hidden. */
    public boolean hasVisibleResults() {
        return hasResults && !hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** A temporary content is not saved and not copied. */
    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    @Override
    public boolean isSavable() {
        return !temporary && super.isSavable();
    }

    public boolean isBulk() {
        return bulk;
    }

    /** A bulk scan asks for all its rows in one answer. */
    public void setBulk(boolean bulk) {
        this.bulk = bulk;
    }

    public boolean isCheckBoxHidden() {
        return checkBoxHidden;
    }

    public void setCheckBoxHidden(boolean checkBoxHidden) {
        this.checkBoxHidden = checkBoxHidden;
    }

    public boolean isSaveEnabled() {
        return saveEnabled && !temporary;
    }

    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    private Boolean contentAllowed;

    /**
     * Scanners of a known instrument, or custom scans, may be shown; a choice set with
     * setContentAllowed decides instead.
     */
    public boolean isContentAllowed() {
        if (contentAllowed != null) {
            return contentAllowed;
        }
        return customScan || (instrument != null && instrument != Instrument.INVALID);
    }

    public void setContentAllowed(boolean allowed) {
        this.contentAllowed = allowed;
    }
}
