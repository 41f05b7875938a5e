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
    private final OrderPreferences orders = new OrderPreferences();
    private final QuantitySettings quantity = new QuantitySettings();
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

    public void addPropertyChangeListener( PropertyChangeListener l) {
        changes.addPropertyChangeListener( l);
    }

    public void removePropertyChangeListener( PropertyChangeListener l) {
        changes.removePropertyChangeListener( l);
    }

    public boolean isGroupsOnly() { return flag( "groupsOnly", false); }
    /** The info icon beside list items is hidden. */
    public boolean isInfoIconHidden() { return flag( "infoIconHidden", false); }
    public void setInfoIconHidden( boolean on) { setFlag( "infoIconHidden", on); }
    public void setGroupsOnly( boolean on) { setFlag( "groupsOnly", on); }
    public boolean isStartupCheckEnabled() { return flag( "startupCheck", true); }
    public void setStartupCheckEnabled( boolean on) { setFlag( "startupCheck", on); }
    public boolean isIntroSuppressed() { return flag( "introSuppressed", false); }
    public void setIntroSuppressed( boolean on) { setFlag( "introSuppressed", on); }
    public boolean isCollapsedByDefault() { return flag( "collapsedByDefault", false); }
    public void setCollapsedByDefault( boolean on) { setFlag( "collapsedByDefault", on); }
    /** The relative price popup opens in the order entry. */
    public boolean relativePricePopup() { return flag( "relativePricePopup", true); }
    public void setRelativePricePopup( boolean on) { setFlag( "relativePricePopup", on); }

    public FontPreferences getFontPreferences() { return font; }
    public DisplaySettings getDisplaySettings() { return display; }
    public PriceDisplay getPriceDisplay() { return priceDisplay; }
    public VolatilitySettings getVolatilitySettings() { return volatility; }
    public VolumePreferences getVolumePreferences() { return volume; }
    public ColumnSettings getColumnSettings() { return columns; }
    public TableSettings tableSettings() { return table; }
    public Notices notices() { return notices; }
    public HotListPreferences hotListPreferences() { return hotList; }
    public OrderPreferences orderPreferences() { return orders; }
    public QuantitySettings getQuantitySettings() { return quantity; }

    public final class FontPreferences {
        public boolean isBoldEnabled() { return flag( "font.bold", true); }
        public void setBoldEnabled( boolean on) { setFlag( "font.bold", on); }
    }

    public final class DisplaySettings {
        public boolean isCompactMode() { return flag( "display.compact", false); }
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
        /** Book tables add a row with the total size. */
        public boolean isShowTotal() { return flag( "display.showTotal", false); }
        public void setShowTotal( boolean on) { setFlag( "display.showTotal", on); }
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
            store.put( "display.type", (type != null ? type : belvalio.DisplayType.NORMAL).name());
        }
        public CurrencySetting getCurrencySetting() { return currency; }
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
    }

    public final class TableSettings {
        public boolean showOrderStatusTooltip() { return flag( "table.orderStatusTooltip", true); }
        public void setShowOrderStatusTooltip( boolean on) { setFlag( "table.orderStatusTooltip", on); }
        public boolean formatPricesWithCommas() { return flag( "table.priceCommas", false); }
        public void setFormatPricesWithCommas( boolean on) { setFlag( "table.priceCommas", on); }
    }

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

    public final class EntryPreferences {
        public boolean autoSelectOnClick() { return flag( "orderEntry.autoSelect", false); }
        public void setAutoSelectOnClick( boolean on) { setFlag( "orderEntry.autoSelect", on); }
    }
}
