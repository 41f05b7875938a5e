/*
 * Holds the scanner parameters: instruments, the location tree, scan types, filters, layouts,
 * defaults and UI config. It serves filtered views of them per instrument, layout, component or
 * market data scope. applyContext prunes the instruments, scan types and filters that the context
 * restricts, finishes every filter, runs the shared cleaner and then hands the response to
 * ScanResponseApplier. Most queries first check isValid, meaning the instrument list, location
 * tree and scan type list are all present and non-empty, and return empty or null results
 * otherwise. The element map must be built with initElementMap before getElementValue,
 * pruneByScope or isElementVisible can give real answers.
 */
package scanner;

import java.util.Iterator;

import jfix.ColumnFilter;

import belvalio.ScannerContent;

import jutils.ArString;
import jutils.CfgKey;
import jutils.StringUtils;

import mivalia.DontObfuscate;

import scanner.defaulttickers.MainScreenDefaultTickers;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterComponent;
import scanner.filter.FilterComponents;
import scanner.filter.FilterList;
import scanner.filter.SimpleFilter;
import scanner.filter.ui.IFilterUI;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.layout.LayoutComponent;
import scanner.layout.ScannerLayout;
import scanner.layout.ScannerLayoutList;
import scanner.similarproducts.SimilarProductsDefaults;

/**
 * This class holds all the collections that constitute a ScanParameterResponse
 *
 */
public class ScanParameterResponse implements DontObfuscate
                                            {
    /**
     * When getElementValue is asked for this name, the answer comes from the element map's scan
     * code lookup for the given scan type, not from the plain element lookup.
     */
    private static final String SCAN_CODE_KEY = "scanCode";
    /**
     * Shared sentinel whose lists are all null, so isNull is true for it; isEmptyResponse also
     * recognises it by identity.
     */
    public static final ScanParameterResponse EMPTY_RESPONSE = new ScanParameterResponse();
    /**
     * One cleaner is shared by every instance; applyContext runs it on the main filter list after
     * the restricted filters are removed.
     */
    private static final FundamentalsStateMachine filterCleaner = new FundamentalsStateMachine();

    
    private InstrumentList m_instrumentList;
    /**
     * Receives every instrument passed to addInstrument, while applyContext prunes only
     * m_instrumentList.
     */
    private InstrumentList m_fullInstrumentList;
    private LocationTree m_locationTree;
    private ScanTypeList m_scanTypeList;
    private SettingList m_settingList;
    private FilterList m_filterList;
    private ScannerLayoutList m_scannerLayoutList;
    private InstrumentGroupList m_instrumentGroupList;
    private SimilarProductsDefaults m_similarProductsDefaults;
    private MainScreenDefaultTickers m_mainScreenDefaultTickers;
    private ColumnSets m_columnSets;
    private SidecarScannerDefaults m_sidecarScannerDefaults;
    private AdvancedScannerDefaults m_advancedScannerDefaults;
    private TwsUiConfig m_twsUiConfig;
    /**
     * Searched by findFilter after m_filterList; applyContext finishes these filters but never
     * removes them.
     */
    private FilterList m_uiFilters;
    /**
     * Transient and null until initElementMap builds it; the element lookups, pruning and
     * visibility checks depend on it.
     */
    private transient DateSpinnerConfig elementMap;
    /**
     * Starts at Default and is replaced only when applyContext runs on a valid response.
     */
    private transient ScanParametersContext context = ScanParametersContext.Default;
    
    public InstrumentList getInstrumentList() {
        return m_instrumentList;
    }

    /** Same list as getInstrumentList(). */
    public InstrumentList getInstruments() {
        return m_instrumentList;
    }

    public FilterList getFilterList() {
        return m_filterList;
    }

    /** The filters columns are formatted by, looked up by column id; empty before the parameters came. */
    public ColumnFilterRegistry getFilterRegistry() {
        // A new registry is built on each call, over an empty FilterList when no filters came.
        return new ColumnFilterRegistry(m_filterList != null ? m_filterList : new FilterList());
    }

    public FilterList getUiFilters() {
        return m_uiFilters;
    }

    public LocationTree getLocationTree() {
        return m_locationTree;
    }

    // returns all scan types, regardless of market data scope
    public ScanTypeList getScanTypes() {
        return getScanTypeList();
    }

    public ScanTypeList getScanTypesFor(ScannerMarketDataScope dataScope) {
        return getScanTypesForScope(dataScope);
    }

    /** The instruments scans resolve the chosen instrument against. */
    public InstrumentList getInstrumentMap() {
        // Never returns null; a missing list gives a fresh empty one.
        return m_instrumentList != null ? m_instrumentList : new InstrumentList();
    }

    public AdvancedScannerDefaults getDefaults() {
        // Unlike getAdvancedScannerDefaults, this never returns null and falls back to a fresh
        // default object.
        return m_advancedScannerDefaults != null ? m_advancedScannerDefaults : new AdvancedScannerDefaults();
    }

    /** The parameters did not come, or came without instruments, locations or scan types. */
    public boolean hasError() {
        // Tracks isNull, not isValid, so lists that are present but empty do not count as an
        // error.
        return isNull();
    }

    public ScanTypeList getScanTypeList() {
        // For ALL, getScanTypesForScope returns the live m_scanTypeList itself, so callers
        // changing the result change this response.
        return getScanTypesForScope(ScannerMarketDataScope.ALL);
    }

    public SettingList getSettingList() {
        return m_settingList;
    }

    public InstrumentGroupList getInstrumentGroupList() {
        return m_instrumentGroupList;
    }

    public SimilarProductsDefaults getSimilarProductsDefaults() {
        return m_similarProductsDefaults;
    }

    public MainScreenDefaultTickers getMainScreenDefaultTickers() {
        return m_mainScreenDefaultTickers;
    }

    public ColumnSets getColumnSets() {
        return m_columnSets;
    }

    public SidecarScannerDefaults getSidecarScannerDefaults() {
        return m_sidecarScannerDefaults;
    }

    public AdvancedScannerDefaults getAdvancedScannerDefaults() {
        return m_advancedScannerDefaults;
    }

    public TwsUiConfig getTwsUiConfig() {
        return m_twsUiConfig;
    }

    public ScanParametersContext getContext() {
        return context;
    }

    
    /**
    Applies the context to the location tree, instruments, scan types and filters,
    removing the items that the context restricts
    */
    void applyContext( ScanParametersContext contractContext ) {

        // An invalid response keeps its old context, and none of the pruning below runs.
        if (isValid() ) {
            context = contractContext;
        }
        else {
            return;
        }

        if (m_locationTree != null ) {
            m_locationTree.applyContext( this.context );
        }

        // apply instrument context
        Iterator instruments = m_instrumentList.iterator();
        // Removal goes through the iterator so the list can shrink during the walk; items that are
        // not Instrument are kept whatever the context.
        while ( instruments.hasNext() ) {
            ScannerListItem instrument = (ScannerListItem)instruments.next();
            if (instrument instanceof Instrument ) {
                if ( context.restricts( (Instrument)instrument ) ) {
                    instruments.remove();
                }
            }
        }
        // The list-level context is applied only after each restricted instrument has been
        // removed.
        m_instrumentList.applyContext( contractContext );
        
        // For the All context, RESIDENCE goes in at index 1, right after the first entry, and only
        // if it is not there already.
        if (contractContext == ScanParametersContext.All && !m_instrumentList.contains( Instrument.RESIDENCE ) ) {
            m_instrumentList.insertElementAt( Instrument.RESIDENCE, 1 );
        }

        // apply scanType context
        for ( Iterator iterator = m_scanTypeList.iterator(); iterator.hasNext(); ) {
            ScannerListItem candidateScanType = (ScannerListItem)iterator.next();
            // Every item gets the context, including non-ScanType entries, before the restriction
            // test.
            candidateScanType.applyContext( contractContext );
            if (candidateScanType instanceof ScanType ) {
                ScanType scanType = (ScanType)candidateScanType;
                if ( context.restricts( scanType ) ) {
                    iterator.remove();
                }
            }
        }        
        m_scanTypeList.applyContext( contractContext );
        
        if ( m_filterList != null ) {
            Iterator filters = m_filterList.iterator();
            while( filters.hasNext() ) {
                AbstractFilter filter = (AbstractFilter)filters.next();
                // The filter is finished against this response and given the context before the
                // restriction test. Because the combo conversion comes after the removal step, a
                // removed filter is still finished and, if simple, still converted.
                filter.finish(this);
                filter.setParametersContext( contractContext );
                if ( context.restricts( filter ) ) {
                    filters.remove();
                }
                if (filter instanceof SimpleFilter) {
                    ((SimpleFilter)filter).convertToCombo();
                }
            }        
        }
        
        // UI filters get the context, but are never removed by it
        if ( m_uiFilters != null ) {
            Iterator filters = m_uiFilters.iterator();
            while( filters.hasNext() ) {
                AbstractFilter filter = (AbstractFilter)filters.next();
                filter.finish(this);
                filter.setParametersContext( contractContext );
            }
        }

        // The cleaner runs after the restrictions, so it sees only the filters that were kept.
        filterCleaner.clean(m_filterList);
        
        // The applier runs last, once the instruments, scan types and filters have all been
        // pruned.
        ScanResponseApplier.applyResponse( this );
    }

    /**
     * Return the scan types appropriate for the specified scope.  For TOP_DATA only the scan types without a raw
     * scan code are returned, with the parameters context applied.
     */
    public ScanTypeList getScanTypesForScope( ScannerMarketDataScope dataScope ) {
        // Stays null for an invalid response or a scope other than ALL and TOP_DATA; both cases
        // end up as an empty list below.
        ScanTypeList result = null;
        
        if ( isValid() ) {
            if ( dataScope == ScannerMarketDataScope.ALL ) {
                result = m_scanTypeList;
            } else if ( dataScope == ScannerMarketDataScope.TOP_DATA ) {
                result = new ScanTypeList();
                Iterator candidateScanTypes = m_scanTypeList.iterator();
                while ( candidateScanTypes.hasNext() ) {
                    ScannerListItem candidateScanType = (ScannerListItem)candidateScanTypes.next();
                    if ( candidateScanType instanceof ScanType ) {
                        ScanType scanType = (ScanType)candidateScanType;
                        // Only scan types whose raw scan code is empty are copied; for example,
                        // one with a non-empty raw code is left out of the TOP_DATA list.
                        if ( StringUtils.isEmpty( scanType.getRawScanCode() ) ) {
                            result.add( scanType );
                        }
                    }
                }
            }
        } else {
            // Logs both flags so the log shows whether a list was missing or only empty.
            StringUtils.logError( "ScanParameterResponse: isNull=" +
                                     this.isNull() + " isValid=" + this.isValid() );
        }
        
        if ( result == null ) {
            result = new ScanTypeList();  // better to return an empty set than to return null
        }
        
        // Only a newly built list needs the context here; m_scanTypeList already received it in
        // applyContext.
        if ( result != m_scanTypeList ) {
            result.applyContext( this.getContext() );
        }
        
        
        return result;
    }                  

    public boolean isNull() {
        // Only these three lists decide nullness; the filter, layout and config members may still
        // be null on a non-null response.
        if ( m_instrumentList == null ) return true;
        if ( m_locationTree == null ) return true;
        if ( m_scanTypeList == null ) return true;
        return false;
    }

   /**
    * Set the location text label
    */
   public static void setLocationText( String location, LocationTree locTree )
   {
       // An empty location or a missing tree leaves the tree unchanged. Otherwise default text is
       // switched off first, so the tree shows the given text.
       if ( !StringUtils.isEmpty(location) && locTree != null)
       {
           locTree.setUseDefaultText(false);         
           locTree.setText(location);
       }
   }
   
    
    public boolean isValid() {
        boolean isValid = !isNull();
        // Each check runs only if the one before passed, so isEmpty is never called on a null
        // list.
        if ( isValid ) isValid = !m_instrumentList.isEmpty();
        if ( isValid ) isValid = !m_locationTree.isEmpty();
        if ( isValid ) isValid = !m_scanTypeList.isEmpty();
        return isValid;
    }
    
    public AbstractFilter findFilter( String filterId ) {
        AbstractFilter result = null;
        // An invalid response yields null even if filters exist. The main list is searched before
        // the UI list, so an id found in both resolves to the main filter.
        if ( isValid() ) {
            result = (getFilterList() == null) ? null : this.getFilterList().findFilterById( filterId );
            if ( result == null ) {
                FilterList uiFilters = getUiFilters();
                result = (uiFilters == null) ? null : getUiFilters().findFilterById( filterId );
            }
        }
        return result;
    }

    
    /**
     * Get all the filters valid for this layout component
     */
    public FilterList getLayoutFilters( ScannerLayout theLayout, LayoutComponent component ) {
        // The component id is parsed into the codes that a filter must match to be kept.
        ArString allowedCodes = ArString.parse( component.getId() );
        FilterList result = getLayoutFilterList( theLayout );

        if (result != null) {
            result = result.selectVisibleFilters( allowedCodes, false, IFilterUI.FilterView.SEARCH );
        } else {
            result = new FilterList();
        }

        // Only logs one warning per filter with a non-empty raw id; the returned list is
        // unchanged.
        for (AbstractFilter filter : result) {
            String id = filter.getRawId();
            if (StringUtils.isNotEmpty(id)) {
                String msg = "Net Pricing element not filtered out";
                StringUtils.logWarning(msg);
            }
        }
        
        return result;
    }
    
    /**
     * Get all the filters used by instruments matching this key
     */
    public FilterList getFiltersByKey( ColumnFilter filterKey ) {
        FilterList result = new FilterList();
        for (Iterator iterator = m_instrumentList.iterator(); iterator.hasNext(); ) {
            // An instrument matches when the key equals either its security type or its code, so a
            // key equal to a shared security type collects the filters of every instrument of that
            // type.
            Instrument instrument = (Instrument)(ScannerListItem) iterator.next();
            if ( (filterKey.equals( instrument.getSecType() ) ||
                  filterKey.equals( instrument.getCode() ) ) ) {
                
                for (AbstractFilter filter : getInstrumentFilters( instrument )) {
                    // A filter shared by several matching instruments is added only once.
                    if ( !result.contains(filter) ) result.add( filter );
                }
            }
        }
        return result;
    }

    /**
    Returns the list of filters applicable for screening of this instrument
    */
    /** Same as getInstrumentFilters. */
    public FilterList getFilters( Instrument instrument ) {
        return getInstrumentFilters( instrument );
    }

    /** The filters of the instrument that the advanced filter uses (has a field of). */
    public FilterList getFilters( Instrument instrument, AdvancedFilter used ) {
        FilterList all = getInstrumentFilters( instrument );
        // With no list or no advanced filter given, the whole instrument filter list is returned
        // unchanged.
        if ( all == null || used == null ) {
            return all;
        }
        FilterList result = new FilterList();
        for ( AbstractFilter filter : all ) {
            if ( filter.hasMatchingField( used ) ) {
                result.add( filter );
            }
        }
        return result;
    }

    public FilterList getInstrumentFilters( Instrument instrument ) {
        // Defaults to a non-subscription lookup in the SEARCH view, not from the TWS cache.
        return getInstrumentFilters(instrument, false, IFilterUI.FilterView.SEARCH);
    }
    
    public FilterList getInstrumentFilters( Instrument instrument, boolean forSubscription, IFilterUI.FilterView view ) {
        return buildInstrumentFilters(instrument, forSubscription, view, false);
    }

    public FilterList buildInstrumentFilters( Instrument instrument, boolean forSubscription, IFilterUI.FilterView view, boolean fromTwsCache ) {
        // The allowed codes come from the instrument as seen through the location tree;
        // fromTwsCache is passed through to that lookup.
        ArString allowedCodes = ArString.parse( instrument.getAllowedCodes(m_locationTree, fromTwsCache) );
        // The location tree decides filterability only for subscriptions; other lookups always
        // screen.
        boolean screening = forSubscription
                ? m_locationTree.filterByInstrument( instrument, false ).isFilterable()
                : true;

        // then add filters that have choices relevant to this instrument
        FilterList result = getViewFilters(instrument, view);
        if (result != null) {
            result = result.selectVisibleFilters( allowedCodes, screening, view );
        } else {
            result = new FilterList();
        }

        for (AbstractFilter filter : result) {
            String id = filter.getRawId();
            if (StringUtils.isNotEmpty(id)) {
                String msg = "Net pricing element not filtered";
                StringUtils.logWarning(msg);
            }
        }
        
        return result;
    }
    
    private FilterList getViewFilters(Instrument inst, IFilterUI.FilterView view) {
        // The view chooses which candidate filters the instrument can see, starting from the main
        // filter list.
        return view.candidateList(this, getFilterList(), inst);
    }

    /**
     * Get filters that are in common for the given component
     */
    public FilterList getComponentFilters( FilterComponents components ) {
        FilterList result;
        
        // The allowed codes are the ids of all given components, so a filter is kept if it belongs
        // to any of them.
        ArString allowedCodes = new ArString();
        for (Iterator iterator = components.iterator(); iterator.hasNext(); ) {
            allowedCodes.add( ((FilterComponent)iterator.next()).getId() );
        }
        
        if (getFilterList() != null) {
            result = this.getFilterList().selectVisibleFilters( allowedCodes, false, IFilterUI.FilterView.SEARCH );
        } else {
            result = new FilterList();
        }

        for (AbstractFilter filter : result) {
            String id = filter.getRawId();
            if (StringUtils.isNotEmpty(id)) {
                String msg = "Net Pricing element not filtered";
                StringUtils.logWarning(msg);
            }
        }
        
        return result;
    }
    
    
    public FilterList getLayoutFilterList( ScannerLayout theLayout ) {
        FilterList result;
        
        // Without a layout, the main filter list itself is returned, not a copy.
        if ( theLayout == null ) {
            result = getFilterList();
        } else {
            FilterList group = theLayout.getFilterList();
            if (group != null) {
                // A new list holds the layout's filters first, then the main filters, so neither
                // source list is changed. Duplicates between the two are not removed.
                FilterList list = new FilterList();
                list.addAll(theLayout.getFilterList());
                if (getFilterList() != null) {
                    list.addAll(getFilterList());
                }
                result = list;
            } else {
                result = getFilterList();
            }
        }

        return result;
    }

    /** The layout of the instrument's filter panel, or null. */
    public ScannerLayout getLayout( Instrument instrument ) {
        return findLayout( instrument );
    }

    /** The filters of the part of the layout. */
    public FilterList getFilterList( ScannerLayout theLayout, LayoutComponent component ) {
        return getLayoutFilters( theLayout, component );
    }

    /**
     * Find the ScannerLayout corresponding to an instrument
     */
    public ScannerLayout findLayout( Instrument instrument ) {
        // Null when no layouts came or when no layout id equals the instrument's code; the first
        // match wins.
        if ( m_scannerLayoutList == null ) return null;

        for ( ScannerLayout layout : m_scannerLayoutList ) {
            if ( StringUtils.equals( instrument.getCode(), layout.getId() ) ) return layout;
        }
        return null;
    }
    
    public  FilterList getAdvancedFilters( Instrument instrument, AdvancedFilter advancedFilter ) {
        FilterList result = getInstrumentFilters( instrument );
        // Narrows the instrument's filters to those that findFiltersFor accepts for the advanced
        // filter.
        if ( result != null ) result = result.findFiltersFor( advancedFilter, this );
        return result;
    }

    /** True while no usable parameters are there: none came yet or they lack their lists. */
    public static boolean isUnavailable( ScanParameterResponse p ) {
        return isEmptyResponse( p );
    }

    /** Builds the location trees of instruments from this response's locations. */
    public LocationTreeFactory getLocationTreeFactory() {
        return new LocationTreeFactory( this );
    }

    /**
     * True for null, for the shared empty sentinel, and for any response missing one of its three
     * core lists.
     */
    static public boolean isEmptyResponse( ScanParameterResponse p ) {
        if ( p == null ) return true;
        if ( p == EMPTY_RESPONSE ) return true;
        return p.isNull();
    }

    public boolean hasColumnSets() {
        ColumnSets sets = getColumnSets();
        // A missing or empty set both count as having no column sets.
        if ( sets == null || sets.isEmpty() ) {
            return false;
        }
        return true;
    }
    
    public void initElementMap() {
        // Built once; later calls keep the existing map.
        if ( elementMap != null ) return;
        elementMap = new DateSpinnerConfig( this );
        elementMap.build();
    }
    
    public String getElementValue( String name, ScannerContent content) {
        return this.getElementValue(name, content.getScanType());
    }
    
    public String getElementValue( String name, ScanType scanType ) {
        String result = null;
        if ( elementMap != null ) {
            // The scan code key is answered from the scan type's code, so a scan type is required
            // for that name.
            if ( StringUtils.equals( name, SCAN_CODE_KEY ) ) {
                return elementMap.getScanCodeValue(scanType.getScanCode());
            }
            String value = elementMap.getElementValue( name );

            // An empty value is reported as null, the same as an unknown name.
            if ( StringUtils.isNotEmpty( value ) ) {
                result = value;
            }
        }

        return result;
    }

    public void pruneByScope( ScannerMarketDataScope scannerMarketDataScope ) {
        // Before initElementMap there is nothing to prune by, so the lists stay as they are.
        if ( elementMap == null ) {
            return;
        }
        
        boolean modified = false;
        // drop the non-applicable scan types and filters, so that they cannot be selected
        if ( scannerMarketDataScope == ScannerMarketDataScope.TOP_DATA ) {
            for ( Iterator iterator = m_scanTypeList.iterator(); iterator.hasNext(); ) {
                ScannerListItem candidateScanType = (ScannerListItem)iterator.next();
                if ( candidateScanType instanceof ScanType ) {
                    ScanType scanType = (ScanType)candidateScanType;
                    boolean remove = elementMap.excludesScanCode(scanType.getScanCode() );
                    if ( remove ) {
                        iterator.remove();
                        modified = true;
                    }
                }
            }

            // A missing filter list is replaced by a throwaway empty list, so this loop then does
            // nothing.
            for ( Iterator iterator = (m_filterList != null ? m_filterList : new FilterList()).iterator(); iterator.hasNext(); ) {
                AbstractFilter filter = (AbstractFilter)iterator.next();
                boolean remove = elementMap.excludesFilter( filter.getId() );
                if ( remove ) {
                    iterator.remove();
                    modified = true;
                }
            }
        }
        
        
        if ( modified ) {
            // Reapplies the current context to the pruned lists; applyContext does nothing if the
            // pruning left the response invalid.
            applyContext(context); // re-apply context as necessary
        }
    }

    public boolean isElementVisible( ScannerMarketDataScope scannerMarketDataScope, ScannerContent scannerContent ) {
        // Before initElementMap, everything is reported hidden.
        if ( elementMap == null ) {
            StringUtils.logWarning("m_elementMap not initialized yet");
            return false;
        }

        if ( scannerMarketDataScope == ScannerMarketDataScope.TOP_DATA ) {
            String scanCode = scannerContent.getScanType().getScanCode();
            boolean hidden = elementMap.isScanCodeHidden(scanCode);
            if ( hidden ) return false;

            // Any single hidden filter in the content's settings hides the whole element.
            for ( FilterData filter : scannerContent.getFilterSettings().getFilterDataList() ) {
                String id = filter.getId();
                hidden = elementMap.isFilterHidden(id);
                if ( hidden ) {
                    return false;
                }
            }

        }

        // Scopes other than TOP_DATA are always visible once the map exists.
        return true;
    }

    public void addInstrument(Instrument inst) {
        // If the instrument has the same security type as the RESIDENCE instrument,
        //   copy its source name to the RESIDENCE instrument
        final Instrument residenceInstrument = Instrument.RESIDENCE;
        final String sourceName = inst.getSourceName();

        // RESIDENCE is a single shared instrument, so copying the source name here changes it for
        // every user of it.
        final boolean hasSameType = StringUtils.equals(inst.getSecType(), residenceInstrument.getSecType());
        if (hasSameType) {
            residenceInstrument.setSourceName(sourceName);
        }
        
        // add to our working list
        m_fullInstrumentList.add(inst);
        
        // add to our instrument list
        m_instrumentList.add(inst);
    }
    /**
     * The key's own default is used when the config lacks the key.
     */
    public String getConfigValue(CfgKey options) {
        return getConfigValue(options.getKey(), options.getDefaultValue());
    }

    public String getConfigValue(String key, String def) {
        TwsUiConfig uiConfig = getTwsUiConfig();
        // Without a UI config, the caller's default is returned.
        if (uiConfig == null) return def;

        return uiConfig.getValue(key, def);
    }

    public ConfigItem getConfigItem(String key) {
        final TwsUiConfig uiConfig = getTwsUiConfig();
        // Null when no UI config came or it has no item for the key.
        return uiConfig == null ? null : uiConfig.getItem(key);
    }

}
