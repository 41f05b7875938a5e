/*
 * Builds a sidecar section of labelled filter rows (product type, instruments, locations, options,
 * time filter and filter dialog) driven by a scanner template. rebuildView clears the panel. When
 * FeatureFlags is enabled it builds the rows, applies the template's values to the switches,
 * writes the resulting instrument and location selections back into the template, and refreshes.
 * Otherwise it shows a no-data label. Lite templates get a location filter row in place of the
 * instrument, time and filter rows, and their location switch uses a group model that
 * filterSwitchItems can prune. Switch change listeners receive this panel and reach its state
 * through the package-level static accessors at the end of the class.
 */
package scanner.sidecar.vehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.CompactGridLayout;
import veldaren.ItemInfo;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;

import jutils.ArString;
import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.Instrument;
import scanner.InstrumentList;
import scanner.Location;
import scanner.LocationList;
import scanner.ScannerListItem;
import scanner.ScannerProductType;
import scanner.permission.ScanRequest;
import scanner.sidecar.FeatureFlags;
import scanner.sidecar.LayoutMgr;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

public class SidecarFilterPanel extends AbstractSidecarSection {
    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> productSwitch;

    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> stockSwitch;

    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> exchangeSwitch;

    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> optionsSwitch;

    private LabelledComponent<FilterDialog> filterPanel;

    private LabelledComponent<LocationFilterSource> locationFilter;

    private LabelledComponent<ViewRefresher> timeFilter;

    /**
     * Created once in the constructor from the template and reused on every rebuild; its switch
     * model backs the options row.
     */
    private StockTypeSwitchFilter stockTypeFilter;

    /**
     * Read only while the rows are built, so a change through setExpanded shows after the next
     * rebuildView.
     */
    private boolean expanded = true;

    private final SidecarListener sidecarListener;

    private final SidecarDialog sidecarView;

    /**
     * Stays false while rebuildView runs and whenever the feature is disabled, so refreshIfVisible
     * never touches rows that were not built.
     */
    private boolean built = false;

    @Override
    protected TemplateProxy getTemplate() {
        return (TemplateProxy)super.getTemplate();
    }

    SidecarContentPane getSidecarHost() {
        return sidecarView.getContent();
    }

    protected FeatureFlags getSidecarManager() {
        return ClientContext.getInstance().getScannerSidecar();
    }

    protected LayoutMgr getLayoutMgr() {
        return ClientContext.getInstance().getSidecar().getLayoutMgr();
    }

    public SidecarFilterPanel(SidecarDialog view, TemplateProxy template, SidecarListener sidecarListener) {
        super(view, template);

        this.sidecarView = view;
        this.sidecarListener = sidecarListener;
        // Must be set before rebuildView, because createOptionsSwitch reads it.
        this.stockTypeFilter = new StockTypeSwitchFilter(template);

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setOpaque(false);

        rebuildView();
    }

    /**
     * Recreate view
     */
    @Override
    public void rebuildView() {
        // Clearing built first keeps refreshes triggered during the rebuild from reaching
        // half-built rows.
        removeAll();
        built = false;

        if (FeatureFlags.isEnabled()) {
            JPanel switchPanel = buildSwitchPanel();

            switchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
            add(switchPanel);

            // Apply the template to the freshly built switches
            applyTemplate(getTemplate());

            // Store the selected instruments and locations in the template
            getTemplate().setInstruments(stockSwitch.getComponent().getModel().getSelectedValues());
            // applyTemplate swapped in a new location model, so this reads the selection of that
            // new model, not the initial one.
            getTemplate().setLocations(exchangeSwitch.getComponent().getModel().getSelectedValues());

            built = true;

            // Runs only after built is true; otherwise refreshIfVisible would return without
            // updating the filter and time rows.
            refreshIfVisible();
        }
        else {
            // Feature disabled: only the no-data label is shown, and built stays false.
            JLabel infoMessage = veldaren.sidecar.SidecarStyle.apply(getFontOwner(), new JLabel(Tags.NO_DATA.getText()));

            infoMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

            add(infoMessage);
        }
        ComponentUtils.relayout(this);
    }

    private JPanel buildSwitchPanel() {
        // The instrument switch must exist before createExchangeSwitch, which reads its selection.
        // The instrument, time and filter rows are created even for lite templates, because
        // refreshIfVisible always updates filterPanel and timeFilter.
        stockSwitch = createStockSwitch();
        optionsSwitch = createOptionsSwitch();
        // Destroys the previous time filter before it is replaced.
        destroyTimeFilter();
        timeFilter = createTimeFilter();
        filterPanel = createFilterPanel();

        List<LabelledComponent> fields = new ArrayList<LabelledComponent>();

        fields.add(productSwitch = createProductSwitch());

        if (!getTemplate().isLite())
            fields.add(stockSwitch);

        // For non-lite templates locationFilter is null, which getLocationFilter then returns.
        if (getTemplate().isLite())
            fields.add(locationFilter = createLocationFilter());
        else
            locationFilter = null;

        fields.add(exchangeSwitch = createExchangeSwitch());

        if (expanded)
            fields.add(optionsSwitch);

        if (!getTemplate().isLite()) {
            fields.add(timeFilter);
            fields.add(filterPanel);
        }

        JPanel panel = new JPanel();

        panel.setLayout(new FieldLayout());
        panel.setOpaque(false);

        for (LabelledComponent field : fields) {
            panel.add(field.getLabel());
            panel.add(field.getComponent());
        }
        // Arrange labels and components in two columns
        CompactGridLayout.arrange(panel, fields.size(), 2, 0, 0, 5, 5);
        return panel;
    }

    /**
     * Apply template values to switch components
     */
    private void applyTemplate(SidecarScannerTemplate template) {
        // Despite its name, this holds the instrument filter values, which are selected on the
        // instrument switch below.
        ArString exchanges = template.getInstrumentFilter().getValues();
        ArString locations = template.getLocationFilter().getValues();

        String productType = template.getProductType();

        // An empty product type falls back to "STK", the same code createProductSwitch preselects.
        if (StringUtils.isNotEmpty(productType))
            productType = template.getProductType();
        else
            productType = "STK";

        // Product type and instrument switches
        productSwitch.getComponent().getModel().select(productType);
        stockSwitch.getComponent().getModel().select(exchanges);

        // Rebuild location switch with the template's locations
        veldaren.switchcomponent.SwitchSelection locationSwitch = createLocationSwitch(stockSwitch.getComponent().getModel(), exchangeSwitch.getComponent().getModel());

        locationSwitch.setSelectedValues(locations);

        stockSwitch.getComponent().setModel(stockSwitch.getComponent().getModel());
        exchangeSwitch.getComponent().setModel(locationSwitch);

        // The refresh is queued rather than run now, so it sees the models after they have been
        // swapped.
        notifyChanged();
    }

    private void refreshIfVisible() {
        if (!built)
            return;

        // Queues the switch refresh, then updates the filter and time rows at once. It relayouts
        // the parent because row heights can change.
        notifyChanged();
        filterPanel.update();
        timeFilter.update();

        ComponentUtils.relayout(getParent());
    }

    /**
     * Create product type switch with stocks selected
     */
    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> createProductSwitch() {
        // Group model with one item per catalog product type; only the "STK" item starts selected.
        veldaren.switchcomponent.SwitchModel customSwitch = new veldaren.switchcomponent.GroupSwitchModel();

        for (ScannerListItem item : getSidecarManager().getCatalog().getProductTypes()) {
            ScannerProductType productType = (ScannerProductType)item;
            veldaren.switchcomponent.SwitchItem instrumentSwitch = new veldaren.switchcomponent.SwitchItem(productType.getCode(), productType.getName(), productType.getDescription(),
                    "STK".equals(productType.getCode()));

            instrumentSwitch.setInfo(FeatureFlags.createInfo(productType.getDescription()));
            customSwitch.addItem(instrumentSwitch);
        }

        customSwitch.addChangeListener(new ProductTypeChangeListener(this));

        return new LabelledComponent<veldaren.switchcomponent.SwitchPanel>(this, Tags.PRODUCT_TYPE, new veldaren.switchcomponent.SwitchPanel(customSwitch, new veldaren.switchcomponent.SwitchOptions().font(getFontOwner())));
    }

    private void notifyChanged() {
        // Hands a SwitchRefreshTask to StringUtils.invokeLater, so it runs later rather than
        // inside the caller.
        StringUtils.invokeLater(new SwitchRefreshTask(this));
    }

    private LabelledComponent<ViewRefresher> createTimeFilter() {
        CheckRowField timeField = new CheckRowField(this, Tags.TIME_FILTER, new ViewRefresher(new IndexComparisonSource(this)));

        return timeField;
    }

    private LabelledComponent<FilterDialog> createFilterPanel() {
        ButtonRowField rowField = new ButtonRowField(this, Tags.FILTER, new FilterDialog(new IndustryFilterSource(this)));

        return rowField;
    }

    /**
     * Create location filter field
     */
    private LabelledComponent<LocationFilterSource> createLocationFilter() {
        LabelledComponent<LocationFilterSource> holderSwitch;

        holderSwitch = new LabelledComponent<LocationFilterSource>(this, Tags.LOCATION_FILTER, new LocationFilterSource(getTemplate(), this));

        return holderSwitch;
    }

    /**
     * Create instrument switch for stocks
     */
    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> createStockSwitch() {
        LabelledComponent<veldaren.switchcomponent.SwitchPanel> instrumentSwitch;
        veldaren.switchcomponent.SwitchModel selector = createInstrumentSwitch("STK");

        instrumentSwitch = new LabelledComponent<veldaren.switchcomponent.SwitchPanel>(this, Tags.INSTRUMENT, new veldaren.switchcomponent.SwitchPanel(selector, new veldaren.switchcomponent.SwitchOptions().font(getFontOwner())));
        return instrumentSwitch;
    }

    private veldaren.switchcomponent.SwitchModel createInstrumentSwitch(String productType) {
        veldaren.switchcomponent.SwitchModel instrumentSwitch = new veldaren.switchcomponent.SwitchModel();

        // The product type's default instrument starts selected. If the catalog lists exactly one
        // instrument, that one starts selected whatever the default is.
        ScannerProductType selectedType = getSidecarManager().getCatalog().getProductType(productType);
        InstrumentList instruments = getSidecarManager().getCatalog().getInstruments(productType);

        for(ScannerListItem item : instruments) {
            Instrument instrument = (Instrument)item;
            veldaren.switchcomponent.SwitchItem instrumentSelect = new veldaren.switchcomponent.SwitchItem(instrument.getName(), instrument.getDescription(), instrument.getCode(),
                    selectedType.getDefaultInstrument().equals(instrument.getName()) || instruments.size() == 1);
            instrumentSelect.setInfo(FeatureFlags.createInfo(instrument.getCode()));
            instrumentSwitch.addItem(instrumentSelect);
        }

        instrumentSwitch.addChangeListener(new InstrumentChangeListener(this, instrumentSwitch));

        return instrumentSwitch;
    }

    /**
     * Create location switch for the selected instruments
     */
    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> createExchangeSwitch() {
        LabelledComponent<veldaren.switchcomponent.SwitchPanel> locationSwitch;
        // A null previous selection makes createLocationSwitch check the default locations.
        veldaren.switchcomponent.SwitchModel selector = createLocationSwitch(stockSwitch.getComponent().getModel(), null);

        // Build switch panel in two columns that notifies the sidecar listener
        veldaren.switchcomponent.SwitchPanel customSwitch = new veldaren.switchcomponent.SwitchPanel(selector,
                new veldaren.switchcomponent.SwitchOptions().bordered(false).columns(2).compact(true).tooltip(Tags.LOCATION_TOOLTIP.getText()).listener((veldaren.switchcomponent.SwitchListener)sidecarListener).font(getFontOwner()));

        locationSwitch = new LabelledComponent<veldaren.switchcomponent.SwitchPanel>(this, Tags.LOCATION, customSwitch);

        return locationSwitch;
    }

    /**
     * Reload switch items so that only the given exchanges remain and update the selection
     */
    @SuppressWarnings("unchecked")
    void filterSwitchItems(String productType, ArString exchanges) {
        // Only group models are pruned. createLocationSwitch builds those only for lite templates,
        // so this returns at once for other templates.
        if (!(exchangeSwitch.getComponent().getModel() instanceof veldaren.switchcomponent.GroupSwitchModel))
            return;

        // The item views are captured before removal so they can be re-added in their original
        // relative order.
        List<veldaren.switchcomponent.SwitchItemView> switchItems = exchangeSwitch.getComponent().getItemViews();

        // Remove all items, then add back those in the given list
        for (veldaren.switchcomponent.SwitchItemView item : switchItems)
            exchangeSwitch.getComponent().remove(item);

        int index = 0;

        // index keeps the kept items packed at the front. With views A, B, C and exchanges {A, C},
        // A goes to 0, C goes to 1, and B is left out of the panel.
        for (veldaren.switchcomponent.SwitchItemView item : switchItems) {
            if (exchanges.contains(item.getItem().getCode()))
                exchangeSwitch.getComponent().add(item, index++);
        }

        veldaren.switchcomponent.GroupSwitchModel customSwitch = (veldaren.switchcomponent.GroupSwitchModel)exchangeSwitch.getComponent().getModel();

        // If no kept item is still selected, the model selects the productType value instead.
        if (!customSwitch.getSelectedValues().containsAny(exchanges))
            customSwitch.select(productType);

        // The child list changed outside the layout, so the panel is validated, repainted and
        // relaid out explicitly.
        exchangeSwitch.getComponent().validate();
        exchangeSwitch.getComponent().repaint();
        ComponentUtils.relayout(this);
    }

    /**
     * Create location switch for the selected product types. Keeps the selection of the given location switch, else checks the supported locations.
     */
    private veldaren.switchcomponent.SwitchModel createLocationSwitch(veldaren.switchcomponent.SwitchSelection productSwitch, veldaren.switchcomponent.SwitchSelection locationSwitch) {
        // Locations come from the catalog for the currently selected instruments.
        LocationList suppportedLocations = getSidecarManager().getCatalog().getLocations(productSwitch.getSelectedValues());
        // Starts with "ALL" and gains one key per location below, so its size is always the
        // location count plus one.
        ArString checkedItems = new ArString("ALL");

        LocationList supported = suppportedLocations.getSupported();
        LocationList unsupported = suppportedLocations.getUnsupported();

        veldaren.switchcomponent.SwitchModel instrumentSwitch;

        // Lite templates use a group switch
        if (!getTemplate().isLite())
            instrumentSwitch = new veldaren.switchcomponent.SwitchModel();
        else
            instrumentSwitch = new veldaren.switchcomponent.GroupSwitchModel();

        // Offer "ALL" when there are locations and the template is not lite
        if (suppportedLocations.isEmpty() == false && !getTemplate().isLite()) {
            veldaren.switchcomponent.SwitchItem allSelector = new veldaren.switchcomponent.SwitchItem("ALL", "ALL", "ALL", false);

            allSelector.setInfo(FeatureFlags.createInfo("ALL"));
            instrumentSwitch.addItem(allSelector);
        }

        // Iterates over every location the catalog returned. Unsupported ones are still offered
        // but carry the excluded icon.
        for (Location location : suppportedLocations) {
            // Mark unsupported locations
            veldaren.switchcomponent.SwitchItem locationSelector = new veldaren.switchcomponent.SwitchItem(location.getKey(), location.getName(), location.getCode(), false);

            if (unsupported.contains(location.getKey()))
                locationSelector.setIcon(Icons.EXCLUDED);

            locationSelector.setInfo(createLocationInfo(location));
            instrumentSwitch.addItem(locationSelector);

            // update <checkedItems>
            checkedItems.add(location.getKey());
        }

        // "ALL" is removed before the previous selection is applied. It is checked again only when
        // every real location is selected. With locations a, b, c, checkedItems is ALL, a, b, c
        // (size 4); selecting a, b, c gives size 3 = 4 − 1 without "ALL", so all four are
        // selected.
        if (locationSwitch != null) {
            ArString selectedLocations = locationSwitch.getSelectedValues();

            selectedLocations.remove("ALL");
            instrumentSwitch.select(selectedLocations);

            ArString checkedNow = instrumentSwitch.getSelectedValues();
            if (checkedNow.size() == checkedItems.size() - 1 && !checkedNow.contains("ALL")) // every location checked: check "ALL" as well
                instrumentSwitch.select(checkedItems);
        }
        else {
            // With no previous selection, only supported locations are checked, and "ALL" is added
            // only when nothing is unsupported.
            ArString checkedLocations = new ArString();

            // Without a previous selection check the supported locations
            for (Location item : supported) {
                checkedLocations.add(item.getKey());
            }
            if (unsupported.isEmpty())
                checkedLocations.add("ALL");

            instrumentSwitch.select(checkedLocations);
        }

        // The listener gets the unsupported list and the full key list, including "ALL", that the
        // "ALL" check above uses.
        instrumentSwitch.addChangeListener(new LocationChangeListener(this, unsupported, instrumentSwitch, checkedItems));

        return instrumentSwitch;
    }

    /**
     * Apply selected locations to the location switch and the template
     */
    private void updateSelection(ArString selectedLocations) {
        // The model, the item views' selection marks and the template are updated together, so all
        // three hold the same locations.
        exchangeSwitch.getComponent().getModel().setSelectedValues(selectedLocations);
        exchangeSwitch.getComponent().markSelected(selectedLocations, selectedLocations);
        getTemplate().setLocations(selectedLocations);
    }

    /** Applies the locations to the location switch and the template of the panel. */
    static void updateSelectionFor(SidecarFilterPanel panel, ArString selectedLocations) {
        panel.updateSelection(selectedLocations);
    }

    private LabelledComponent<veldaren.switchcomponent.SwitchPanel> createOptionsSwitch() {
        // Each rebuild wraps the same stockTypeFilter model in a new panel.
        veldaren.switchcomponent.SwitchModel selector = stockTypeFilter.getSwitch();
        LabelledComponent<veldaren.switchcomponent.SwitchPanel> flagSwitch = new LabelledComponent<veldaren.switchcomponent.SwitchPanel>(this, Tags.OPTIONS,
                new veldaren.switchcomponent.SwitchPanel(selector, new veldaren.switchcomponent.SwitchOptions().font(getFontOwner())));

        return flagSwitch;
    }

    /* ----------------
     * Static methods
     * -----------------
     */

    /**
     * Show abbreviation or exchange information
     */
    private static ItemInfo createLocationInfo(Location location) {
        // Group locations show their member exchanges, resolved without a scan request. Single
        // locations show the info for their info code.
        if (location.isGroup()) {
            Set<String> exchanges = location.getMembers().resolve((ScanRequest)null);

            return new LocationMouseHandler(location, exchanges);
        }

        return FeatureFlags.createInfo(location.getInfoCode());
    }

    private static JLabel createLabel(String title) {
        JLabel label = new JLabel(title);

        label.setForeground(ColorPalette.SECONDARY_TEXT);

        return label;
    }

    /** Builds the section again from the template, e.g. once the scanner parameters arrived. */
    public void reload() {
        rebuildView();
    }

    /** Lets go of what the section holds while it is not shown: its time filter. */
    public void release() {
        destroyTimeFilter();
    }

    public void destroyTimeFilter() {
        // The null guard makes repeated calls harmless, including the one buildSwitchPanel makes
        // before it creates a new time filter.
        if (timeFilter != null) {
            timeFilter.getComponent().destroy();
            timeFilter = null;
        }
    }

    /**
     * Package-level static accessors give the listener and helper classes access to this panel's
     * private state.
     */
    static SidecarDialog getSidecarView(SidecarFilterPanel panel) {
        return panel.sidecarView;
    }

    static StockTypeSwitchFilter getProxyHelper(SidecarFilterPanel panel) {
        return panel.stockTypeFilter;
    }

    /**
     * Affects only the next rebuildView, which decides whether the options row is added.
     */
    static void setExpanded(SidecarFilterPanel panel, boolean expanded) {
        panel.expanded = expanded;
    }

    /** The text of a row label. */
    static String createLabelFor(String text) {
        // A null text becomes an empty label rather than failing.
        return text == null ? "" : text;
    }

    static boolean isExpanded(SidecarFilterPanel panel) {
        return panel.expanded;
    }

    static LabelledComponent<veldaren.switchcomponent.SwitchPanel> getOptionsSwitch(SidecarFilterPanel panel) {
        return panel.optionsSwitch;
    }

    /**
     * Returns null for non-lite templates, for which no location filter row is built.
     */
    static LabelledComponent<LocationFilterSource> getLocationFilter(SidecarFilterPanel panel) {
        return panel.locationFilter;
    }
}
