/*
 * Provides a non-draggable side sidecar with a black background and a default width of 600 that
 * hosts the sidecar panel of a SpreadBuilderFacade beside a tab. The constructor adds that panel
 * to the content, registers an OptionSpreadListener on the builder's notifier and calls it once
 * with a null event. The static methods find a tab's OPTION_SPREAD sidecar and either repack it or
 * close it and attach a new window through OptionSpreadSidecarFactory.
 */
package feature.spreadbuilder.ui;

import java.awt.Color;

import feature.optionchain.ui.OptionChainRootPane;
import feature.spreadbuilder.SpreadBuilderFacade;

import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.layout.SidecarLayout;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRootPane;
import veldaren.sidecar.SidecarType;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Side sidecar for a SpreadBuilderFacade builder's spread panel. It listens to the builder's notifier while open
 * and destroys the panel on dispose.
 */
public class OptionSpreadWindow extends SidecarDialog {
    private final SpreadSidecarPanel panel;
    private final SpreadBuilderFacade builder;
    /**
     * As a field initialiser this runs after the super constructor and before the constructor
     * body, so it already exists when the body registers it.
     */
    private final WintabEventListener listener = new OptionSpreadListener(this);

    @Override
    public int getDefaultWidth() {
        return 600;
    }

    @Override
    public int getSideWidth() {
        // The side width is the panel's preferred height, not its width.
        return panel.getPreferredSize().height;
    }

    @Override
    public Color getModernBackground() {
        return Color.BLACK;
    }

    public SidecarLayout getSidecarConfig() {
        return (SidecarLayout) super.getPlacement();
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    public OptionSpreadWindow(ActivatableContainer ac, SpreadBuilderFacade b) {
        // The public constructor builds the placement with SpreadBuilderSidecarSide.create for the
        // same container and passes it to the private one.
        this(ac, b, SpreadBuilderSidecarSide.create(ac));
    }

    private OptionSpreadWindow(ActivatableContainer ac, SpreadBuilderFacade b, SidecarPlacement placement) {
        super(ac, placement);

        builder = b;
        // The panel comes from the builder through getSidecarPanel and is not created here.
        panel = b.getSidecarPanel();

        getContent().addToPanel(panel);
        builder.getNotifier().addListener(listener);
        // The listener is invoked once with a null event right after registration, so it has to
        // accept null.
        listener.onEvent(null);

        getRootPane().putClientProperty("relocatedOnMoved", Boolean.TRUE);
    }

    @Override
    protected SidecarContentPane createContent(SidecarDialog owner) {
        return new SpreadTreeNotifier(this, owner);
    }

    @Override
    protected SidecarRootPane createRootPane(SidecarDialog owner) {
        return new OptionChainRootPane(owner);
    }

    @Override
    public void updatePosition() {
        super.updatePosition();
        // Recomputes the size from the layout after the base repositioning; unlike
        // LastOrderSpreadWindow, no repaint follows.
        setSize(getSidecarConfig().computeSize(this));
    }

    @Override
    protected SidecarBehavior createHelper() {
        return new SpreadDialogButtonBar(this);
    }

    public static void closeOptionSpread(Tab tab) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        SidecarHolder holder = tab.find(SidecarType.OPTION_SPREAD);
        // With a non-null guard, a tab without an OPTION_SPREAD holder is left alone; otherwise
        // the window is disposed before the holder is removed from the tab.
        if (guard == null || holder != null) {
            holder.getWindow().dispose();
            tab.remove(holder);
        }
    }

    /**
     * Opens a new spread builder beside the tab with a buying leg for each of the contracts; a
     * null tab opens none.
     */
    public static void open(Tab tab, java.util.List<? extends jsecdef.DerivativeCacheEntry> contracts) {
        if (tab == null) {
            return;
        }
        // The builder is made here and handed to openOptionSpread, which may just repack an
        // existing window and leave this builder unused.
        SpreadBuilderFacade builder = new SpreadBuilderFacade(new feature.spreadbuilder.OptionSpreadContent());
        builder.legTable().addOrders(contracts, jfix.FixCharUtil.BUY);
        openOptionSpread(tab, builder);
    }

    public static void openOptionSpread(Tab tab, SpreadBuilderFacade builder) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        SidecarHolder holder = tab.find(SidecarType.OPTION_SPREAD);
        // When getGuard() is non-null and the tab already shows an OptionSpreadWindow, that window
        // is repacked and the given builder is ignored.
        if (guard != null && holder != null && holder.getWindow() instanceof OptionSpreadWindow) {
            ((OptionSpreadWindow) holder.getWindow()).pack();
            return;
        }
        // Any other existing holder is closed first, so the newly attached sidecar replaces it.
        if (holder != null) {
            closeOptionSpread(tab);
        }
        new OptionSpreadSidecarFactory(builder).attach(SidecarType.OPTION_SPREAD, tab.getContainer(), tab);
    }

    @Override
    public void dispose() {
        // The listener is detached first. The panel is destroyed only when getGuard() is non-null
        // and a panel exists, and the base dispose runs last.
        builder.getNotifier().removeListener(listener);
        if (SpreadBuilderSidecar.getGuard() != null && panel != null) {
            panel.destroy();
        }
        super.dispose();
    }

    @Override
    public SidecarPlacement getPlacement() {
        return getSidecarConfig();
    }

    static SpreadBuilderFacade builderOf(OptionSpreadWindow window) {
        return window.builder;
    }

    static SpreadSidecarPanel panelOf(OptionSpreadWindow window) {
        return window.panel;
    }
}
