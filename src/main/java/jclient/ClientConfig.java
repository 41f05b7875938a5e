package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * The switches and texts of the session, kept as named values in the user's settings folder.
 * Every change is written back at once and reported to the listeners under the value's name.
 * Values never set read as off (switches) or empty (texts).
 */
public class ClientConfig implements jfix.AppConfig {

    /** File the values are kept in, in the user's settings folder. */
    public static final String FILE_NAME = "client.config.properties";

    private final Properties values = new Properties();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport( this);
    private final File file;

    private final TicketConfig ticketConfig = new TicketConfig();
    private final DisplayConfig displayConfig = new DisplayConfig();
    private final UserConfig userConfig = new UserConfig();
    private final LinkSettings linkSettings = new LinkSettings();
    private final ColumnSettings columnSettings = new ColumnSettings();
    private final DisplaySettings displaySettings = new DisplaySettings();
    private final Texts texts = new Texts();
    private final User user = new User();
    private final Currencies currencies = new Currencies();
    private final Restrictions restrictions = new Restrictions();
    private final BlotterOptions blotterOptions = new BlotterOptions();
    private final OmsSettings omsSettings = new OmsSettings();
    private final FyiSettings fyiSettings = new FyiSettings();
    private final PortfolioUpdate portfolioUpdate = new PortfolioUpdate();
    private final lannovio.BookSettings bookSettings = new lannovio.BookSettings();

    /** The settings of the book windows. */
    public lannovio.BookSettings getBookSettings() { return bookSettings; }

    /** Values kept in the file; null keeps them in memory only. */
    public ClientConfig( File file) {
        this.file = file;
        if ( file != null && file.isFile()) {
            try ( InputStream in = new FileInputStream( file)) {
                values.load( in);
                loaded = true;
            } catch ( IOException e) {
                org.apache.logging.log4j.LogManager.getLogger( ClientConfig.class).warn( "cannot read " + file + ": " + e);
            }
        }
    }

    // ---- the store

    /** True where the user chose to enter order times without converting them to the exchange's zone. */
    public boolean ignoresTimeZones() { return getBoolean( "ignoreTimeZones"); }

    /** The server asks to show the notice that trading is available to the account. */
    public boolean isTradingNoticeEnabled() { return getBoolean( "tradingNotice"); }
    public boolean isTradingEnabled() { return getBoolean( "trading"); }
    /** The trading settings of the config: the config itself (see isTradingEnabled). */
    public ClientConfig tradingConfig() { return this; }
    /** The order settings of the session. */
    public belvalio.OrderSettings getOrderSettings() { return ClientContext.getInstance().getOrderSettings(); }
    /** The advisor settings of the session. */
    public AdvisorSettings getAdvisorSettings() { return ClientContext.getInstance().getAdvisorSettings(); }
    /** Switches trading on or off, as isTradingEnabled reads it. */
    public void setTradingAllowed( boolean allowed) { setBoolean( "trading", allowed); }
    public boolean isTelemetryDisabled() { return getBoolean( "telemetryDisabled"); }

    /** The quote details settings of the session's trader settings. */
    public trader.quotedetails.QuoteDetailsConfig getDetails() {
        return ClientContext.getInstance().getSettings().getTraderSettings().getQuoteDetailsConfig();
    }

    public boolean getBoolean( String key) {
        return Boolean.parseBoolean( values.getProperty( key));
    }

    public void setBoolean( String key, boolean value) {
        setText( key, Boolean.toString( value));
    }

    public String getText( String key) {
        return values.getProperty( key, "");
    }

    /** The named number; the fallback when never set or not a number. */
    public int getInt( String key, int fallback) {
        try {
            return Integer.parseInt( getText( key).trim());
        } catch ( NumberFormatException e) {
            return fallback;
        }
    }

    // ---- types, markets and limits the server set for the session (see ClientContext.getTypeSettings)

    /** The security types that may be traded in fractional sizes, as the server lists them. */
    public String fracIbTypes() { return getText( "fracIbTypes"); }
    /** The security types that may be traded by cash quantity, as the server lists them. */
    public String cashQtyIbTypes() { return getText( "cashQtyIbTypes"); }
    /** The market types the session may see, as the server lists them. */
    public String marketTypes() { return getText( "marketTypes"); }
    /** The most market data lines API clients may hold at once; 0 when not set. */
    public int maxApiTickers() { return getInt( "maxApiTickers", 0); }
    /** The most market data lines the session's own windows may hold at once; 0 when not set. */
    public int maxTwsTickers() { return getInt( "maxTwsTickers", 0); }

    /** The user's company as the server names it; empty when not set. */
    public class Company {
        public String getName() { return getText( "companyName"); }
        public String getShortName() { return getText( "shortCompanyName"); }
    }

    /** The most market depth windows API clients and the session's own windows may hold at once; 0 when not set. */
    public class DepthLimits {
        public int maxApi() { return getInt( "maxApiMktDepth", 0); }
        public int maxTws() { return getInt( "maxTwsMktDepth", 0); }
    }

    private final Company company = new Company();
    private final DepthLimits depthLimits = new DepthLimits();

    public Company getCompany() { return company; }
    /** The market depth limits (see ClientContext.getDepthSettings). */
    public DepthLimits getLimits() { return depthLimits; }

    /** Stores the value, saves the file and tells the listeners when it changed. */
    public synchronized void setText( String key, String value) {
        Object old = value == null ? values.remove( key) : values.setProperty( key, value);
        if ( old == null ? value == null : old.equals( value)) {
            return;
        }
        save();
        listeners.firePropertyChange( key, old, value);
    }

    /** Writes the values to the configuration file now. */
    public synchronized void save() {
        if ( file == null) {
            return;
        }
        File dir = file.getParentFile();
        if ( dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try ( OutputStream out = new FileOutputStream( file)) {
            values.store( out, null);
        } catch ( IOException e) {
            org.apache.logging.log4j.LogManager.getLogger( ClientConfig.class).warn( "cannot write " + file + ": " + e);
        }
    }

    /** Swing change listeners told of every stored value that changes. */
    public class Changes {
        private final java.util.Map<javax.swing.event.ChangeListener, PropertyChangeListener> bridges = new java.util.concurrent.ConcurrentHashMap<>();

        public void addChangeListener( javax.swing.event.ChangeListener listener) {
            PropertyChangeListener bridge = e -> listener.stateChanged( new javax.swing.event.ChangeEvent( ClientConfig.this));
            if ( bridges.putIfAbsent( listener, bridge) == null) {
                listeners.addPropertyChangeListener( bridge);
            }
        }

        public void removeChangeListener( javax.swing.event.ChangeListener listener) {
            PropertyChangeListener bridge = bridges.remove( listener);
            if ( bridge != null) {
                listeners.removePropertyChangeListener( bridge);
            }
        }
    }

    private final Changes changes = new Changes();

    /** The toggled state a toolbar toggle button keeps in the session settings. */
    public class Store {
        public boolean isPersisted() { return getBoolean( "toggleState"); }

        public void setPersisted( boolean toggled) { setBoolean( "toggleState", toggled); }
    }

    private final Store store = new Store();

    public Store store() { return store; }

    public Changes changes() { return changes; }

    public void addPropertyChangeListener( PropertyChangeListener listener) {
        listeners.addPropertyChangeListener( listener);
    }

    public void removePropertyChangeListener( PropertyChangeListener listener) {
        listeners.removePropertyChangeListener( listener);
    }

    // ---- switches

    private volatile boolean loaded;

    /** Whether the values were read from the settings file. */
    public boolean isReady() { return loaded; }
    /** Whether web pages may use the browser engine rather than the built-in web view. */
    public boolean isJxBrowserAllowed() { return ClientContext.hasInstance() && ClientContext.getInstance().features().isJxBrowserAllowed(); }
    /** Mark-to-market checks on model orders. */
    public boolean isMtmCheckEnabled() { return getBoolean( "mtmCheck"); }
    /** Requests carry the holding term. */
    public boolean isTermEnabled() { return getBoolean( "term"); }

    /** Scanner tabs show their toolbar. */
    public boolean isScannerToolbar() { return getBoolean( "scannerToolbar"); }
    public boolean isMultiChartsEnabled() { return getBoolean( "multiCharts"); }
    public boolean isMultiChartsLinkEnabled() { return getBoolean( "multiChartsLink"); }
    /** The workspace setup is shown at start even when a workspace was saved. */
    public boolean isSetupForced() { return getBoolean( "setupForced"); }
    /** Address of the model marketplace page; empty when there is none. */
    public String modelMarketplaceUrl() { return getText( "modelMarketplaceUrl"); }
    public boolean isEnabled() { return !getBoolean( "disabled"); }
    public boolean isFeatureEnabled() { return getBoolean( "featureEnabled"); }
    public boolean isRestricted() { return getBoolean( "restricted"); }
    public boolean isOffline() { return getBoolean( "offline"); }
    public boolean isSimplified() { return getBoolean( "simplified"); }
    public boolean isProductionDemo() { return getBoolean( "productionDemo"); }
    /** P&L of closed positions is backed out of the daily P&L. */
    public boolean isBackoutPnlEnabled() { return getBoolean( "backoutPnl"); }
    /** Daily P&L also covers the extended trading hours. */
    public boolean isExtendedDailyPnl() { return getBoolean( "extendedDailyPnl"); }
    public boolean isPerAccountPnl() { return getBoolean( "perAccountPnl"); }
    /** Allocation profiles may close positions. */
    public boolean isProfileClosingEnabled() { return getBoolean( "profileClosing"); }
    public boolean isClosingEnabled() { return getBoolean( "closing"); }
    /** New allocations use the equal-quantity method. */
    public boolean usesEqualMethod() { return getBoolean( "equalMethod"); }
    public boolean isAverageCostMode() { return getBoolean( "averageCost"); }
    /** Positions of the accounts are shown summed rather than per account. */
    public boolean isAggregated() { return getBoolean( "aggregated"); }
    public boolean isRoundingEnabled() { return getBoolean( "rounding"); }
    public boolean isSpecConversionEnabled() { return getBoolean( "specConversion"); }
    /** Account tables show their sections nested in one table rather than as separate tables. */
    /** Row keys of account tables leave out the model name. */
    public boolean isModelKeyDisabled() { return getBoolean( "modelKeyDisabled"); }

    public boolean isNestedLayout() { return getBoolean( "nestedLayout"); }
    public boolean isPctRollEnabled() { return getBoolean( "pctRoll"); }
    public boolean isPortfolioSortEnabled() { return getBoolean( "portfolioSort"); }
    public boolean isContinuousSortEnabled() { return getBoolean( "continuousSort"); }
    public boolean isDollarQuantityEnabled() { return getBoolean( "dollarQuantity"); }
    public boolean isPresetCheckEnabled() { return getBoolean( "presetCheck"); }
    public boolean isModelLookupDisabled() { return getBoolean( "modelLookupDisabled"); }
    public boolean isIdealModelsEnabled() { return getBoolean( "idealModels"); }
    public boolean isFeedbackEnabled() { return getBoolean( "feedback"); }
    public boolean showsSecondaryButton() { return getBoolean( "secondaryButton"); }
    public boolean showsExtraButton() { return getBoolean( "extraButton"); }

    /** Address of the help pages, from the settings. */
    public String getHelpUrl() { return getText( "helpUrl"); }
    /** Whether the session offers the web versions of the analytics views. */
    public boolean isWebEnabled() { return getBoolean( "webEnabled"); }

    /** Address of the web site, from the settings. */
    public String getWebsiteUrl() { return getText( "websiteUrl"); }

    /** The single sign-on addresses (e.g. the portal) the settings give. */
    public UrlConfig getSsoConfig() { return new UrlConfig( this); }

    /** The look and feel settings of the session's user. */
    public belvalio.UISettings getUiSettings() { return ClientContext.getInstance().getUiSettings(); }

    // ---- sections

    public TicketConfig getTicketConfig() { return ticketConfig; }
    private final trader.option.data.OptionTraderConfig optionTraderConfig = new trader.option.data.OptionTraderConfig();
    /** Settings of the option trader and the selectors opened from it. */
    public trader.option.data.OptionTraderConfig getOptionTraderConfig() { return optionTraderConfig; }
    public DisplayConfig getDisplayConfig() { return displayConfig; }
    public DisplayConfig displayConfig() { return displayConfig; }
    public UserConfig getUserConfig() { return userConfig; }
    public UserConfig getUserSettings() { return userConfig; }
    public LinkSettings getLinkSettings() { return linkSettings; }
    public ColumnSettings getColumnSettings() { return columnSettings; }
    private final FileOptions fileOptions = new FileOptions();
    /** The file chosen last in a file chooser dialog. */
    public FileOptions fileOptions() { return fileOptions; }
    public DisplaySettings getDisplaySettings() { return displaySettings; }
    public Texts getSettings() { return texts; }
    public User getUser() { return user; }
    public Currencies getCurrencies() { return currencies; }

    /** The items the config lists (e.g. the video playlists offered), from the comma-separated "items" setting; empty for none. */
    public String[] getItems() {
        String list = getText( "items");
        return list == null || list.trim().isEmpty() ? new String[0] : list.split( ",");
    }

    /** The session's preset sender, which syncs order presets with the server. */
    public jfix.PresetSender getPresetSender() { return jfix.PresetSender.of( ClientContext.getInstance()); }
    public Restrictions getRestrictions() { return restrictions; }
    public BlotterOptions getBlotterConfig() { return blotterOptions; }
    public OmsSettings getOmsSettings() { return omsSettings; }
    public FyiSettings getFyiSettings() { return fyiSettings; }
    public PortfolioUpdate getPortfolioUpdate() { return portfolioUpdate; }

    /** Order ticket options. */
    public class TicketConfig {
        /** Order fields are edited in the row instead of a ticket. */
        public boolean isInPlaceEditing() { return getBoolean( "ticket.inPlaceEditing"); }
        public void setInPlaceEditing( boolean on) { setBoolean( "ticket.inPlaceEditing", on); }
        /** The order type list offers no embedded ticket row. */
        public boolean isHidden() { return getBoolean( "ticket.hidden"); }
    }

    /** What order rows show. */
    public class DisplayConfig {
        /** The quantity column shows what is left to fill. */
        public boolean showLeaves() { return getBoolean( "display.leaves"); }
        public boolean isHidden() { return getBoolean( "display.hidden"); }
        /** Values are shown as a percentage of the total. */
        public boolean isPercentOfTotal() { return getBoolean( "display.percentOfTotal"); }
        public void setPercentOfTotal( boolean on) { setBoolean( "display.percentOfTotal", on); }
        /** Combo rows show a tooltip before their data arrives. */
        public boolean showComboTooltip() { return getBoolean( "display.comboTooltip"); }
        public void setShowComboTooltip( boolean on) { setBoolean( "display.comboTooltip", on); }
        /** Order type lists highlight the row under the selection, not only the chosen one. */
        public boolean highlightSelected() { return getBoolean( "display.highlightSelected"); }
    }

    /** The user's own options. */
    public class UserConfig {
        private final AllocationConfig allocationConfig = new AllocationConfig();

        public AllocationConfig getAllocationConfig() { return allocationConfig; }

        /** Whether a press on a price combo may open its hot list; on unless the user turned it off. */
        public boolean isHotListPopupEnabled() { return !getBoolean( "hotList.popupDisabled"); }
        public void setHotListPopupEnabled( boolean on) { setBoolean( "hotList.popupDisabled", !on); }
    }

    /** Allocation options of the user. */
    public class AllocationConfig {
        /** Trades are filtered by the allocation chosen. */
        public boolean isTradeFilterMode() { return getBoolean( "allocation.tradeFilter"); }
        public void setTradeFilterMode( boolean on) { setBoolean( "allocation.tradeFilter", on); }
    }

    /** Contracts whose prices fall back to a linked contract, by contract id. */
    public class LinkSettings {
        public boolean isLinked( Contract2 contract) {
            return contract != null && Arrays.asList( getText( "links").split( ",")).contains( Integer.toString( contract.getConid()));
        }

        public void setLinked( Contract2 contract, boolean linked) {
            String id = Integer.toString( contract.getConid());
            java.util.List<String> ids = new java.util.ArrayList<>( Arrays.asList( getText( "links").split( ",")));
            ids.remove( "");
            ids.remove( id);
            if ( linked) {
                ids.add( id);
            }
            setText( "links", String.join( ",", ids));
        }
    }

    /** The file a file chooser dialog works on, kept across sessions. */
    public class FileOptions {
        /** The path of the file; empty while none was chosen. */
        public String fileName() { return getText( "file.name"); }
        public void setFileName( String name) { setText( "file.name", name); }
    }

    /** Column options. */
    public class ColumnSettings {
        public boolean isColumnFlag() { return getBoolean( "column.flag"); }
        public void setColumnFlag( boolean on) { setBoolean( "column.flag", on); }
        public boolean isAltColumnOption() { return getBoolean( "column.altOption"); }
        public void setAltColumnOption( boolean on) { setBoolean( "column.altOption", on); }
        public boolean isColumnToggle() { return getBoolean( "column.toggle"); }
        public void setColumnToggle( boolean on) { setBoolean( "column.toggle", on); }
        public boolean isColumnOption() { return getBoolean( "column.option"); }
        public void setColumnOption( boolean on) { setBoolean( "column.option", on); }
        public boolean isShowPercentageInTotalRow() { return getBoolean( "display.percentOfTotal"); }
        public boolean isPnLColumnOption() { return getBoolean( "column.pnlOption"); }
        public void setPnLColumnOption( boolean on) { setBoolean( "column.pnlOption", on); }
        public boolean isPAndLOption() { return getBoolean( "column.pAndL"); }
        public void setPAndLOption( boolean on) { setBoolean( "column.pAndL", on); }
    }

    /** Price display options. */
    public class DisplaySettings {
        public boolean useTickColors() { return getBoolean( "display.tickColors"); }
        public boolean showsTradingHours() { return getBoolean( "display.tradingHours"); }
        public boolean isLastInTooltip() { return getBoolean( "display.lastInTooltip"); }
        /** Price texts carry the change beside the price. */
        public boolean isChangeShown() { return getBoolean( "display.changeShown"); }
        /** The user turned off the highlight of the active part of composite blotter cells. */
        public boolean isCompositeHighlightOff() { return getBoolean( "display.compositeHighlightOff"); }

        /** Decimals shown for values; 2 unless set. */
        public int getDecimalDigits() {
            String text = getText( "display.decimalDigits");
            try {
                return text == null || text.trim().isEmpty() ? 2 : Math.max( 0, Integer.parseInt( text.trim()));
            } catch ( NumberFormatException e) {
                return 2;
            }
        }
    }

    /** Texts of the news summary, detail and footer. */
    public class Texts {
        public String getSummaryText() { return getText( "text.summary"); }
        public String getDetailText() { return getText( "text.detail"); }
        public String getFooterText() { return getText( "text.footer"); }
    }

    /** What is known of the user. */
    public class User {
        /** Tag of the videos offered to the user; empty for none. */
        public String getVideoTag() { return getText( "user.videoTag"); }
    }

    /** Currencies offered in currency choosers. */
    public class Currencies {
        public String[] names() {
            String list = getText( "currencies");
            return list.isEmpty() ? new String[0] : list.split( ",");
        }

        /** The codes of the currencies, as names. */
        public String[] getCodes() { return names(); }
    }

    /** Trading restrictions set on the session. */
    public class Restrictions {
        public boolean isActive() { return getBoolean( "restrictions.active") || isRestricted(); }
    }

    /** Blotter window options. */
    public class BlotterOptions {
        /** Blotters of any user, desk or firm may be shown, not only those the user may see. */
        public boolean isUnrestricted() { return getBoolean( "blotter.unrestricted"); }
        public void setUnrestricted( boolean on) { setBoolean( "blotter.unrestricted", on); }
    }

    /** Order management options of the account. */
    public class OmsSettings {
        /** The account's users are organised in a tree of desks under a firm. */
        public boolean hasDeskTree() { return getBoolean( "oms.deskTree"); }
        public void setDeskTree( boolean on) { setBoolean( "oms.deskTree", on); }
        /** Blotters show the optional layout section. */
        public boolean hasOptionalLayout() { return getBoolean( "oms.optionalLayout"); }
        public void setOptionalLayout( boolean on) { setBoolean( "oms.optionalLayout", on); }
    }

    /** Notification options. */
    public class FyiSettings {
        /** Address a notification link opens in place of its own; empty when not set. */
        public String getDefaultUrl() { return getText( "fyi.defaultUrl"); }
    }

    /** How the analytics portfolio follows the account: the mode named in the config. */
    public class PortfolioUpdate {
        /** The mode set under "portfolioUpdate"; StringUtils.DEFAULT_PORTFOLIO_UPDATE when none is set. */
        public String getValue() {
            String mode = getText( "portfolioUpdate").trim();
            return mode.isEmpty() ? jutils.StringUtils.DEFAULT_PORTFOLIO_UPDATE : mode;
        }
    }

    /** The order options of the configuration: the configuration itself. */
    public ClientConfig orderSettings() { return this; }

    /** What order rows and lists show. */
    public DisplayConfig display() { return displayConfig; }

    /** How price ladders are offered in the price combos. */
    public class PriceLadderSettings {
        /** The ladders list the extended number of prices around the current one. */
        public boolean isEnabled() { return getBoolean( "price.extendedLadder"); }
        public void setEnabled( boolean on) { setBoolean( "price.extendedLadder", on); }
    }
    private final PriceLadderSettings priceLadderSettings = new PriceLadderSettings();
    /** How price ladders are offered in the price combos. */
    public PriceLadderSettings getPriceSettings() { return priceLadderSettings; }

    /** The order ticket options. */
    public TicketConfig ticketSettings() { return ticketConfig; }

    /** The keys of the order type groups the user filtered, from the comma separated "orderTypeFilters". */
    public java.util.Set<String> filters() {
        java.util.Set<String> keys = new java.util.LinkedHashSet<>();
        String text = getText( "orderTypeFilters");
        if ( text != null) {
            for ( String key : text.split( ",")) {
                if ( !key.trim().isEmpty()) keys.add( key.trim());
            }
        }
        return keys;
    }

    /** Whether hotkey selections are checked for orders that can no longer be modified. */
    public boolean checkModifiable() { return getBoolean( "checkModifiable"); }
}
