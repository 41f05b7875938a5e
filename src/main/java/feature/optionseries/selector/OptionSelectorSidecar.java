package feature.optionseries.selector;

import feature.font.FontRegistry;
import feature.optionseries.OptionSeriesWindowOwner;
import feature.spreadbuilder.ui.SpreadBuilderSidecarSide;

import jclient.WatchlistSource;

import trader.tab.ActivatableContainer;

import veldaren.sidecar.ContractStatusColumn;
import veldaren.sidecar.PopupWindow;
import veldaren.sidecar.SidecarDialog;

/**
 * The sidecar beside an option series window in which the user picks the series the window shows.
 */
public class OptionSelectorSidecar extends SidecarDialog implements PopupWindow {
    private static final long serialVersionUID = 1L;

    /** The narrowest the selector is laid out, before font scaling. */
    private static final int MIN_WIDTH = 220;

    /** Switch of the selector's window handling, read by its factory; zero in normal use. */
    private static volatile int configFlag;

    /** The option series window the selector picks series for; null for a bare selector. */
    private final OptionSeriesWindowOwner seriesOwner;
    /** The sidecar strategy the selector is anchored to; null when it is not anchored. */
    private final ContractStatusColumn anchor;
    /** The watchlist row the selector was opened from; null when it was not. */
    private final WatchlistSource watchlistSource;

    public OptionSelectorSidecar(ActivatableContainer parent) {
        this(parent, null, null, null);
    }

    /** A selector for the series window, anchored to the strategy and fed by the watchlist row. */
    public OptionSelectorSidecar(ActivatableContainer parent, OptionSeriesWindowOwner owner, ContractStatusColumn anchor,
            WatchlistSource watchlistSource) {
        super(parent, SpreadBuilderSidecarSide.create(parent));
        this.seriesOwner = owner;
        this.anchor = anchor;
        this.watchlistSource = watchlistSource;
    }

    static int getConfigFlag() {
        return configFlag;
    }

    /** Switch of the selector's spread builder action, read by its listener; zero in normal use. */
    private static volatile int actionFlag;

    static int getActionFlag() {
        return actionFlag;
    }

    /** The series window the selector picks series for, as the selector's actions read it. */
    static OptionSeriesWindowOwner getModel(OptionSelectorSidecar selector) {
        return selector.seriesOwner;
    }

    public OptionSeriesWindowOwner getSeriesOwner() {
        return seriesOwner;
    }

    public ContractStatusColumn getAnchor() {
        return anchor;
    }

    /** The watchlist row the selector was opened from; null when it was not. */
    public WatchlistSource getWatchlistSource() {
        return watchlistSource;
    }

    /** The narrowest width the selector may get, scaled to the sidecar font. */
    public static int getMinimumWidth() {
        return FontRegistry.scaleWidth(MIN_WIDTH, SIDECAR_FONT);
    }

    /** Closes the selector, as when its window loses focus while docked. */
    public void onCloseWindow() {
        closeSidecar();
    }
}
