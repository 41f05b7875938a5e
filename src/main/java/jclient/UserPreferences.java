package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;

import jfix.VolType;

/**
 * The user's display and behaviour preferences, grouped as the settings dialogs show them. Each
 * value is saved in the user's preferences as it changes and listeners are told of the change.
 */
public class UserPreferences {

    private final Preferences store;
    private final PropertyChangeSupport changes = new PropertyChangeSupport( this);

    private final FontPreferences font = new FontPreferences();
    private final DisplaySettings display = new DisplaySettings();
    private final PriceDisplay priceDisplay = new PriceDisplay();
    private final VolatilitySettings volatility = new VolatilitySettings();
    private final VolumePreferences volume = new VolumePreferences();
    private final ColumnSettings columns = new ColumnSettings();
    private final TableSettings table = new TableSettings();
    private final Notices notices = new Notices();
    private final HotListPreferences hotList = new HotListPreferences();
    private final ScannerPreferences scanner = new ScannerPreferences();
    private final OrderPreferences orders = new OrderPreferences();
    private final QuantitySettings quantity = new QuantitySettings();
    private final PortfolioPreferences portfolio = new PortfolioPreferences();
    private final CurrencySetting currency = new CurrencySetting();

    public UserPreferences() {
        this( Preferences.userNodeForPackage( UserPreferences.class).node( "preferences"));
    }

    public UserPreferences( Preferences store) {
        this.store = store;
    }

    boolean flag( String key, boolean def) {
        return store.getBoolean( key, def);
    }

    void setFlag( String key, boolean value) {
        boolean old = flag( key, !value);
        store.putBoolean( key, value);
        changes.firePropertyChange( key, old, value);
    }

    private UserNameHistory userNameHistory;

    /** The user names last entered for orders, most recent first; saved with the preferences. */
    public synchronized UserNameHistory getUserNameHistory() {
        if ( userNameHistory == null) {
            userNameHistory = new UserNameHistory();
        }
        return userNameHistory;
    }

    /** The user names last entered for orders, kept in the store one a line, most recent first. */
    public final class UserNameHistory {
        private static final String KEY = "userNameHistory";
        private static final int MAX_ENTRIES = 20;
        private final java.util.LinkedList<String> entries = new java.util.LinkedList<>();

        UserNameHistory() {
            for ( String line : store.get( KEY, "").split( "\n")) {
                if ( !line.trim().isEmpty()) {
                    entries.add( line.trim());
                }
            }
        }

        /** The names, most recent first. */
        public synchronized java.util.List<String> getEntries() {
            return new java.util.ArrayList<>( entries);
        }

        /** Moves the name to the front, dropping the oldest beyond 20, and saves the list. */
        public synchronized void add( String name) {
            if ( name == null || name.trim().isEmpty()) {
                return;
            }
            String n = name.trim();
            entries.remove( n);
            entries.addFirst( n);
            while ( entries.size() > MAX_ENTRIES) {
                entries.removeLast();
            }
            String text = String.join( "\n", entries);
            store.put( KEY, text);
            changes.firePropertyChange( KEY, null, text);
        }
    }

    private ClearingPairs clearingPairs;

    /** The clearings the user entered for accounts; each one added is saved with the preferences. */
    public synchronized java.util.Set<belvalio.ClearingPair> getClearingPairs() {
        if ( clearingPairs == null) {
            clearingPairs = new ClearingPairs();
        }
        return clearingPairs;
    }

    /** The remembered clearings, kept in the store one a line as "account<TAB>key<TAB>clearing". */
    private final class ClearingPairs extends java.util.LinkedHashSet<belvalio.ClearingPair> {
        private static final long serialVersionUID = 1L;
        private static final String KEY = "clearingPairs";

        ClearingPairs() {
            for ( String line : store.get( KEY, "").split( "\n")) {
                String[] parts = line.split( "\t", -1);
                if ( parts.length == 3) {
                    super.add( new belvalio.ClearingPair( parts[ 0], parts[ 1], parts[ 2]));
                }
            }
        }

        @Override
        public boolean add( belvalio.ClearingPair pair) {
            boolean added = super.add( pair);
            if ( added) {
                save();
            }
            return added;
        }

        @Override
        public boolean remove( Object pair) {
            boolean removed = super.remove( pair);
            if ( removed) {
                save();
            }
            return removed;
        }

        private void save() {
            StringBuilder text = new StringBuilder();
            for ( belvalio.ClearingPair pair : this) {
                text.append( pair.getAccountId()).append( '\t').append( pair.getAccountKey()).append( '\t')
                        .append( pair.getClearing()).append( '\n');
            }
            store.put( KEY, text.toString());
            changes.firePropertyChange( KEY, null, text.toString());
        }
    }

    public void addPropertyChangeListener( PropertyChangeListener l) {
        changes.addPropertyChangeListener( l);
    }

    public void removePropertyChangeListener( PropertyChangeListener l) {
        changes.removePropertyChangeListener( l);
    }

    public boolean isGroupsOnly() { return flag( "groupsOnly", false); }
    /** Prices may be shown and entered as fractions. */
    public boolean isFractionalPriceEnabled() { return flag( "fractionalPrice", false); }
    /** Whether prices are shown in the instrument's own currency rather than converted to the base currency. */
    public boolean isInstrumentCurrency() { return flag( "instrumentCurrency", false); }
    public void setInstrumentCurrency( boolean on) { setFlag( "instrumentCurrency", on); }
    /** Whether positions are read from today's trades rather than the portfolio. */
    public boolean isTradesView() { return flag( "tradesView", false); }
    public void setTradesView( boolean on) { setFlag( "tradesView", on); }
    /** Whether the display settings page is offered. */
    public boolean isDisplayEnabled() { return flag( "displayEnabled", true); }
    /** The info icon beside list items is hidden. */
    public boolean isInfoIconHidden() { return flag( "infoIconHidden", false); }
    public void setInfoIconHidden( boolean on) { setFlag( "infoIconHidden", on); }
    public void setGroupsOnly( boolean on) { setFlag( "groupsOnly", on); }
    public boolean isStartupCheckEnabled() { return flag( "startupCheck", true); }
    public void setStartupCheckEnabled( boolean on) { setFlag( "startupCheck", on); }
    public boolean isIntroSuppressed() { return flag( "introSuppressed", false); }
    public void setIntroSuppressed( boolean on) { setFlag( "introSuppressed", on); }
    public boolean isCollapsedByDefault() { return flag( "collapsedByDefault", false); }
    /** Whether orders are confirmed in a confirmation window before they are sent. */
    public boolean isOrderConfirmationEnabled() { return flag( "orderConfirmation", true); }
    public void setOrderConfirmationEnabled( boolean on) { setFlag( "orderConfirmation", on); }
    /** Whether the "don't display again" box of order warnings is hidden. */
    public boolean isDontShowAgainHidden() { return flag( "dontShowAgainHidden", false); }
    public void setDontShowAgainHidden( boolean on) { setFlag( "dontShowAgainHidden", on); }

    /** The order entry mode tickets open in. */
    public trader.permticket.OrderEntryMode getPrimaryMode() { return entryMode( "orderEntry.primaryMode", trader.permticket.OrderEntryMode.MODE_1_BUY_SELL_ACTION); }
    public void setPrimaryMode( trader.permticket.OrderEntryMode mode) { setEntryMode( "orderEntry.primaryMode", mode); }
    /** The order entry mode offered beside the primary one. */
    public trader.permticket.OrderEntryMode getSecondaryMode() { return entryMode( "orderEntry.secondaryMode", trader.permticket.OrderEntryMode.MODE_2_BUY_SELL_TOGGLE); }
    public void setSecondaryMode( trader.permticket.OrderEntryMode mode) { setEntryMode( "orderEntry.secondaryMode", mode); }

    private trader.permticket.OrderEntryMode entryMode( String key, trader.permticket.OrderEntryMode def) {
        try {
            return trader.permticket.OrderEntryMode.valueOf( store.get( key, def.name()));
        } catch ( IllegalArgumentException e) {
            return def;
        }
    }

    private void setEntryMode( String key, trader.permticket.OrderEntryMode mode) {
        trader.permticket.OrderEntryMode old = store.get( key, null) == null ? null : entryMode( key, mode);
        store.put( key, mode.name());
        changes.firePropertyChange( key, old, mode);
    }
    public void setCollapsedByDefault( boolean on) { setFlag( "collapsedByDefault", on); }

    /** Whether new layouts may be edited; when off they are created with fixed flags. */
    public boolean isLayoutAllowed() { return flag( "layoutAllowed", true); }
    public void setLayoutAllowed( boolean on) { setFlag( "layoutAllowed", on); }
    /** The relative price popup opens in the order entry. */
    public boolean relativePricePopup() { return flag( "relativePricePopup", true); }
    public void setRelativePricePopup( boolean on) { setFlag( "relativePricePopup", on); }
    /** The relative price popup shows its first (tick) mode; off for the second (spread) mode. */
    public boolean isRelativePriceBidMode() { return flag( "relativePriceBidMode", true); }
    public void setRelativePriceBidMode( boolean on) { setFlag( "relativePriceBidMode", on); }
    /** The relative price popup opens with its side panel expanded. */
    public boolean isRelativePriceAutoExpand() { return flag( "relativePriceAutoExpand", false); }
    public void setRelativePriceAutoExpand( boolean on) { setFlag( "relativePriceAutoExpand", on); }
    /** The user chose not to be asked again for the confirmation kept under the key. */
    public boolean isConfirmSkipped( String key) { return flag( "confirm.skip." + key, false); }
    public void setConfirmSkipped( String key, boolean on) { setFlag( "confirm.skip." + key, on); }

    public FontPreferences getFontPreferences() { return font; }
    /** The format of prices in tables: grouped when the user asks for commas. */
    public java.text.NumberFormat getPriceFormat() {
        java.text.DecimalFormat format = new java.text.DecimalFormat( "0.00######");
        format.setGroupingUsed( table.formatPricesWithCommas());
        format.setGroupingSize( 3);
        return format;
    }
    public DisplaySettings getDisplaySettings() { return display; }

    private final ColorScheme colorScheme = new ColorScheme();

    /** The colours of positive and negative values, e.g. of in- and out-of-the-money amounts. */
    public ColorScheme getColorScheme() { return colorScheme; }

    /** The colours the user picked for positive and negative values, read from the saved RGB values. */
    public final class ColorScheme {
        public java.awt.Color getPositiveColor() {
            return new java.awt.Color( store.getInt( "colors.positive", jutils.ColorPalette.UP.getRGB()), true);
        }

        public java.awt.Color getNegativeColor() {
            return new java.awt.Color( store.getInt( "colors.negative", jutils.ColorPalette.DOWN.getRGB()), true);
        }
    }
    public PriceDisplay getPriceDisplay() { return priceDisplay; }
    public VolatilitySettings getVolatilitySettings() { return volatility; }
    public VolumePreferences getVolumePreferences() { return volume; }
    public ColumnSettings getColumnSettings() { return columns; }
    public TableSettings tableSettings() { return table; }
    public Notices notices() { return notices; }
    public HotListPreferences hotListPreferences() { return hotList; }
    public ScannerPreferences getScannerPreferences() { return scanner; }
    public OrderPreferences orderPreferences() { return orders; }
    public QuantitySettings getQuantitySettings() { return quantity; }
    public PortfolioPreferences getPortfolioPreferences() { return portfolio; }

    public final class FontPreferences {
        public boolean isBoldEnabled() { return flag( "font.bold", true); }
        public void setBoldEnabled( boolean on) { setFlag( "font.bold", on); }
    }

    public final class DisplaySettings {
        /** Told when a display setting, or another preference, changes. */
        public void addListener( PropertyChangeListener l) { changes.addPropertyChangeListener( l); }
        public void removeListener( PropertyChangeListener l) { changes.removePropertyChangeListener( l); }
        public boolean isCompactMode() { return flag( "display.compact", false); }
        /** The font style notice banners are drawn in: "PLAIN", "BOLD" or "ITALIC"; plain unless the user chose another. */
        public String getNoticeStyle() { return store.get( "display.noticeStyle", "PLAIN"); }
        public void setNoticeStyle( String style) {
            String old = getNoticeStyle();
            store.put( "display.noticeStyle", style == null ? "PLAIN" : style);
            changes.firePropertyChange( "display.noticeStyle", old, getNoticeStyle());
        }
        /** Whether table rows keep following live updates while the table is rebuilt. */
        public RowUpdateMode getUpdateMode() { return flag( "display.pauseRowUpdates", false) ? RowUpdateMode.PAUSED : RowUpdateMode.LIVE; }
        /** Whether windows show their account selector; the default while the user has not said. */
        public boolean isEnabled( boolean defaultValue) { return flag( "display.accountSelector", defaultValue); }
        public void setCompactMode( boolean on) { setFlag( "display.compact", on); }
        public boolean isVolatilityTooltipEnabled() { return flag( "display.volatilityTooltip", true); }
        public void setVolatilityTooltipEnabled( boolean on) { setFlag( "display.volatilityTooltip", on); }
        public boolean isContractBarShown() { return flag( "display.contractBar", true); }
        /** The pages' side panels are hidden. */
        public boolean isHidden() { return flag( "display.hidden", false); }
        public void setHidden( boolean on) { setFlag( "display.hidden", on); }
        /** Descriptions are shown with their parts styled apart. */
        public boolean isStyledDescription() { return flag( "display.styledDescription", true); }
        public void setStyledDescription( boolean on) { setFlag( "display.styledDescription", on); }
        public void setContractBarShown( boolean on) { setFlag( "display.contractBar", on); }
        /** Market data overlines are hidden in every table. */
        public boolean isOverlinesHidden() { return flag( "display.overlinesHidden", false); }
        public void setOverlinesHidden( boolean on) { setFlag( "display.overlinesHidden", on); }
        /** Book tables add a row with the total size. */
        public boolean isShowTotal() { return flag( "display.showTotal", false); }
        public void setShowTotal( boolean on) { setFlag( "display.showTotal", on); }
        /** Order rows show their status in the status column rather than their quantity. */
        public boolean isShowStatus() { return flag( "display.showStatus", true); }
        /** How values are shown: normal, or one of the rate types; NORMAL when never set. */
        public belvalio.DisplayType getDisplayType() {
            String name = store.get( "display.type", belvalio.DisplayType.NORMAL.name());
            try {
                return belvalio.DisplayType.valueOf( name);
            } catch ( IllegalArgumentException e) {
                return belvalio.DisplayType.NORMAL;
            }
        }
        public void setDisplayType( belvalio.DisplayType type) {
            belvalio.DisplayType old = getDisplayType();
            store.put( "display.type", (type != null ? type : belvalio.DisplayType.NORMAL).name());
            changes.firePropertyChange( "display.type", old, getDisplayType());
        }
        public CurrencySetting getCurrencySetting() { return currency; }
        /** Cells show their icon beside the text. */
        public boolean isShowIcon() { return flag( "display.showIcon", true); }
        /** The dark colour theme is on. */
        public boolean isDarkMode() { return flag( "display.darkMode", false); }
        /** Table row height in pixels. */
        public int rowHeight() { return store.getInt( "display.rowHeight", 16); }
        /** How table rows are drawn. */
        public TableSettings tableStyle() { return table; }
        /** Tables add a count column. */
        public boolean showCountColumn() { return flag( "display.countColumn", false); }
    }

    /** Scanner display options. */
    public final class ScannerPreferences {
        /** The scanner runs in its simple mode: filter summaries are short and never fitted to the row. */
        public boolean isSimpleMode() { return flag( "scanner.simpleMode", false); }
        public void setSimpleMode( boolean on) { setFlag( "scanner.simpleMode", on); }
    }

    /** Whether values are shown converted to the display currency. */
    public final class CurrencySetting {
        public boolean isEnabled() { return flag( "display.currency", false); }
        public void setEnabled( boolean on) { setFlag( "display.currency", on); }
    }

    /** How prices are shown: 0 as decimals, other modes as the price display options number them. */
    public final class PriceDisplay {
        public int getMode() { return store.getInt( "price.mode", 0); }
        public void setMode( int mode) {
            int old = getMode();
            store.putInt( "price.mode", mode);
            changes.firePropertyChange( "price.mode", old, mode);
        }
    }

    /** Which volatility the columns show. */
    public final class VolatilitySettings {
        public VolType getVolType() { return VolType.fromKey( store.get( "volatility.type", VolType.PRIMARY.key())); }
        public void setVolType( VolType type) {
            VolType old = getVolType();
            store.put( "volatility.type", type.key());
            changes.firePropertyChange( "volatility.type", old, type);
        }
        public boolean isPrimary() { return getVolType() == VolType.PRIMARY; }
    }

    public final class VolumePreferences {
        public boolean isAbbreviated() { return flag( "volume.abbreviated", true); }
        public void setAbbreviated( boolean on) { setFlag( "volume.abbreviated", on); }
    }

    /** Columns the user switched off for single symbols. */
    public final class ColumnSettings {
        public boolean isEnabledFor( String symbol) { return flag( "column.enabled." + symbol, true); }
        public void setEnabledFor( String symbol, boolean on) { setFlag( "column.enabled." + symbol, on); }
        /** Whether the count column was put into the user's layout already. */
        public boolean isCountColumnAdded() { return flag( "column.countAdded", false); }
        public void setCountColumnAdded( boolean on) { setFlag( "column.countAdded", on); }
    }

    public final class TableSettings {
        public boolean showOrderStatusTooltip() { return flag( "table.orderStatusTooltip", true); }
        public void setShowOrderStatusTooltip( boolean on) { setFlag( "table.orderStatusTooltip", on); }
        public boolean formatPricesWithCommas() { return flag( "table.priceCommas", false); }
        public void setFormatPricesWithCommas( boolean on) { setFlag( "table.priceCommas", on); }
        /** Pixels added to the text height of a table row. */
        public int rowPadding() { return store.getInt( "table.rowPadding", 4); }
        /** Tables that can open rows show them flat, none opened; off unless the user set it. */
        public boolean isPlainTable() { return flag( "table.plain", false); }
        public void setPlainTable( boolean on) { setFlag( "table.plain", on); }
    }

    /** Whether tables show their rows as a hierarchy that can be opened. */
    public final class HierarchySettings {
        public boolean isEnabled() { return flag( "hierarchy.enabled", true); }
        public void setEnabled( boolean on) { setFlag( "hierarchy.enabled", on); }
    }

    private final HierarchySettings hierarchy = new HierarchySettings();

    public HierarchySettings getHierarchySettings() { return hierarchy; }
    /** As tableSettings. */
    public TableSettings getTableSettings() { return table; }

    /** Whether the one-time notice was shown already. */
    public final class Notices {
        public boolean isShown() { return flag( "notices.shown", false); }
        public void setShown( boolean on) { setFlag( "notices.shown", on); }
    }

    public final class HotListPreferences {
        public boolean autoShowHotList() { return flag( "hotList.autoShow", true); }
        public void setAutoShowHotList( boolean on) { setFlag( "hotList.autoShow", on); }
    }

    /** Which quantity modes the order entry hides. */
    public final class QuantitySettings {
        public boolean hidesShares() { return flag( "quantity.hideShares", false); }
        public void setHidesShares( boolean on) { setFlag( "quantity.hideShares", on); }
        public boolean hidesDollars() { return flag( "quantity.hideDollars", false); }
        public void setHidesDollars( boolean on) { setFlag( "quantity.hideDollars", on); }
    }

    public final class OrderPreferences {
        private final EntryPreferences entry = new EntryPreferences();

        public EntryPreferences entryPreferences() { return entry; }
    }

    private final TradingPreferences trading = new TradingPreferences();

    /** How positions are traded. */
    public TradingPreferences getTradingPreferences() { return trading; }

    /** How positions are traded: whether combo positions are traded as combos. */
    public final class TradingPreferences {
        /** Combo positions are traded as combos, their legs backed out of the single positions. */
        public boolean isComboBackoutEnabled() { return flag( "trading.comboBackout", false); }
        public void setComboBackoutEnabled( boolean on) { setFlag( "trading.comboBackout", on); }
    }

    /** How the portfolio shows its figures. */
    public final class PortfolioPreferences {
        /** P&L is taken from the alternate calculation instead of the server's daily figure. */
        public boolean useAlternatePnl() { return flag( "portfolio.alternatePnl", false); }
        public void setUseAlternatePnl( boolean on) { setFlag( "portfolio.alternatePnl", on); }
    }

    public final class EntryPreferences {
        public boolean autoSelectOnClick() { return flag( "orderEntry.autoSelect", false); }
        public void setAutoSelectOnClick( boolean on) { setFlag( "orderEntry.autoSelect", on); }
    }

    private final BasisPointsPreferences basisPoints = new BasisPointsPreferences();

    public BasisPointsPreferences getBasisPointsPreferences() { return basisPoints; }

    /** How basis points of EFP orders are shown: plainly or as an annualized or compound rate. */
    public final class BasisPointsPreferences {
        public belvalio.DisplayType getDisplayType() {
            int code = store.getInt( "basisPoints.displayType", belvalio.DisplayType.NORMAL.getCode());
            for ( belvalio.DisplayType type : belvalio.DisplayType.values()) {
                if ( type.getCode() == code) {
                    return type;
                }
            }
            return belvalio.DisplayType.NORMAL;
        }

        public void setDisplayType( belvalio.DisplayType type) {
            belvalio.DisplayType old = getDisplayType();
            store.putInt( "basisPoints.displayType", ( type == null ? belvalio.DisplayType.NORMAL : type).getCode());
            changes.firePropertyChange( "basisPoints.displayType", old, getDisplayType());
        }
    }

    /** Whether the advisor's model check at startup is skipped. */
    public boolean isModelCheckSkipped() { return flag( "modelCheckSkipped", false); }
    public void setModelCheckSkipped( boolean on) { setFlag( "modelCheckSkipped", on); }

    private final ProfilePreferences profiles = new ProfilePreferences();

    public ProfilePreferences getProfilePreferences() { return profiles; }

    /** Whether the advisor's allocation profiles are used. */
    public final class ProfilePreferences {
        public boolean isEnabled() { return flag( "profiles.enabled", true); }
        public void setEnabled( boolean on) { setFlag( "profiles.enabled", on); }
    }

    /** The user's order presets, kept with the session's order settings. */
    public belvalio.OrderDefaultSet getOrderDefaults() {
        return ClientContext.instance().getOrderSettings().getOrderDefaults();
    }
}
