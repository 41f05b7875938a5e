package trader.quotedetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.ChangeNotifier;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import mivalia.DontObfuscate;
import pelbetec.HotkeyMgr;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationType;
import veldaren.JtsMenu;

/**
 * Settings of the quote details window: its layout, the display mode of the switchable price
 * columns, the menu bar, the chart settings per security type and the window's hotkeys. Changes
 * reach the change listeners and the observers of the change notifier.
 */
public class QuoteDetailsConfig implements DontObfuscate {

    /** What the switchable price columns of the details show. */
    public enum DetailsDisplayMode {
        UNDERLYING_PRICES,
        UNDERLYING_VALUATION
    }

    /** Layout key under which the details layout is kept. */
    private static final LayoutKeys DETAILS_LAYOUT = new LayoutKeys("Quote Details", false);

    private final ConfigurationType type;
    private Layout layout;
    private DetailsDisplayMode detailsDisplayMode = DetailsDisplayMode.UNDERLYING_PRICES;
    private boolean menuBarVisible = true;
    private boolean stackedLayout;
    private final Map<String, QDChartConfig> chartConfigs = new HashMap<>();

    private transient boolean running;
    private transient HotkeyMgr hotkeyMgr;
    private transient ChangeNotifier changeNotifier;
    private transient List<ChangeListener> changeListeners;

    /** The config of the main details window. */
    public QuoteDetailsConfig() {
        this(null);
    }

    /** A config of the given kind; the type is null for the main details window. */
    public QuoteDetailsConfig(ConfigurationType type) {
        this.type = type;
    }

    public ConfigurationType getType() {
        return type;
    }

    /** The layout the window shows: the one set on this config, else the default layout. */
    public Layout getLayout() {
        return layout != null ? layout : getDefaultLayout();
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        fireChanged();
    }

    /** The default layout of the details, made once from its layout key. */
    public Layout getDefaultLayout() {
        return DETAILS_LAYOUT.getDefaultLayout();
    }

    /** Whether the user may change the layout. */
    public boolean isEditable() {
        return true;
    }

    public Columns getColumns() {
        return getLayout().getColumns();
    }

    /** Whether the quote details stack their groups one under the other. */
    public boolean isStackedLayout() {
        return stackedLayout;
    }

    public void setStackedLayout(boolean stacked) {
        stackedLayout = stacked;
    }

    /** The layout the quote details groups are laid out by; the same as getLayout. */
    public Layout getGroupLayout() {
        return getLayout();
    }

    /** Same as getDetailsDisplayMode. */
    public DetailsDisplayMode getDisplayMode() {
        return getDetailsDisplayMode();
    }

    public DetailsDisplayMode getDetailsDisplayMode() {
        return detailsDisplayMode;
    }

    public void setDetailsDisplayMode(DetailsDisplayMode mode) {
        if (mode != null && mode != detailsDisplayMode) {
            detailsDisplayMode = mode;
            fireChanged();
        }
    }

    public boolean isMenuBarVisible() {
        return menuBarVisible;
    }

    public void setMenuBarVisible(boolean visible) {
        if (visible != menuBarVisible) {
            menuBarVisible = visible;
            fireChanged();
        }
    }

    /** The chart settings stored for a security type, or null when none were saved. */
    public QDChartConfig getChartConfig(String secType) {
        synchronized (chartConfigs) {
            return chartConfigs.get(secType);
        }
    }

    /** Stores chart settings under their own security type. */
    public void setChartConfig(QDChartConfig config) {
        if (config == null) {
            return;
        }
        synchronized (chartConfigs) {
            chartConfigs.put(config.getSecType(), config);
        }
    }

    /** True while a change is being applied; listeners clear it with setRunning(false). */
    public boolean isEnabled() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** Hotkeys of the details window, made on first use. */
    public synchronized HotkeyMgr getHotkeyMgr() {
        if (hotkeyMgr == null) {
            hotkeyMgr = new HotkeyMgr(this);
        }
        return hotkeyMgr;
    }

    public synchronized ChangeNotifier getChangeNotifier() {
        if (changeNotifier == null) {
            changeNotifier = new ChangeNotifier();
        }
        return changeNotifier;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners().add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners().remove(listener);
    }

    /** Adds the settings the details window offers in its menu: underlying prices or valuation. */
    public void populateMenu(JtsMenu menu) {
        JCheckBoxMenuItem underlying = new JCheckBoxMenuItem(Tags.TITLE_UNDERLYING.getText(),
                detailsDisplayMode == DetailsDisplayMode.UNDERLYING_PRICES);
        underlying.addActionListener(e -> setDetailsDisplayMode(underlying.isSelected()
                ? DetailsDisplayMode.UNDERLYING_PRICES : DetailsDisplayMode.UNDERLYING_VALUATION));
        menu.add(underlying);
    }

    /** Marks a change as running and tells the listeners and observers. */
    public void fireChanged() {
        running = true;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners()) {
            listener.stateChanged(event);
        }
        getChangeNotifier().notifyObservers(this);
    }

    private synchronized List<ChangeListener> listeners() {
        if (changeListeners == null) {
            changeListeners = new CopyOnWriteArrayList<>();
        }
        return changeListeners;
    }
}
