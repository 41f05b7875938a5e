/*
 * Provides a non-draggable sidecar dialog with a black background that shows a SpreadTitlePanel
 * for a spread context. Its content, root pane and behaviour come from the SpreadTreeView,
 * OptionChainRootPane and SpreadFooterBar overrides. The static open methods find the LAST_ORDER
 * sidecar in a registry, then either repack it or close it and attach a new window through a tab
 * or frame factory. The SidecarLayout it was built with serves as its placement, sets its size on
 * every updatePosition, and is unregistered from HealthCheck after dispose.
 */
package feature.spreadbuilder.ui;

import java.awt.Color;

import javax.swing.JFrame;

import feature.font.FontType;
import feature.optionchain.ui.OptionChainRootPane;

import veldaren.sidecar.PopupWindow;
import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.layout.SidecarLayout;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarRootPane;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;
import jutils.health.HealthCheck;

import trader.tab.Tab;

import twslaunch.trader.common.Disposable;

public class LastOrderSpreadWindow extends SidecarDialog implements PopupWindow {
    private final SpreadTitlePanel panel;

    /**
     * Casts the base placement to SidecarLayout, so the placement passed to the constructor must
     * be one or a ClassCastException follows. getPlacement is overridden to return this value.
     */
    public SidecarLayout getSidecarConfig() {
        return (SidecarLayout) super.getPlacement();
    }

    public SidecarBehavior getSizer() {
        return getSidecarRoot().getBehavior();
    }

    @Override
    public Color getModernBackground() {
        return Color.BLACK;
    }

    @Override
    public int getSideWidth() {
        // Uses the panel's preferred height as the side width; 0 comes back only when getGuard()
        // is non-null and the panel is null.
        return (SpreadBuilderSidecar.getGuard() == null || panel != null) ? panel.getPreferredSize().height : 0;
    }

    @Override
    public int getRootPaneMargin() {
        return super.getRootPaneMargin();
    }

    public SpreadTitlePanel getPanel() {
        return panel;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    public LastOrderSpreadWindow(JFrame owner, SpreadContext ctx, FontType ft, SidecarPlacement placement) {
        // A null placement falls back to the one SpreadBuilderSidecarTop builds for the owner
        // frame.
        super(owner, placement != null ? placement : new SpreadBuilderSidecarTop(owner).build(), ft, true);
        this.panel = new SpreadTitlePanel(ctx, ft);

        initialize(owner, getSidecarConfig());

        getContent().addToPanel(panel);
        getRootPane().putClientProperty("relocatedOnMoved", Boolean.TRUE);
    }

    @Override
    protected SidecarContentPane createContent(SidecarDialog owner) {
        return new SpreadTreeView(this, owner);
    }

    @Override
    protected SidecarRootPane createRootPane(SidecarDialog owner) {
        return new OptionChainRootPane(owner);
    }

    @Override
    protected SidecarBehavior createHelper() {
        return new SpreadFooterBar(this);
    }

    @Override
    public void updatePosition() {
        super.updatePosition();
        // After the base repositioning, the size is recomputed from the layout for this window and
        // then repainted.
        setSize(getSidecarConfig().computeSize(this));
        repaint();
    }

    @Override
    public void dispose() {
        super.dispose();
        HealthCheck.unregister(getSidecarConfig());
    }

    public static void openFromTab(Tab tab, SpreadContext ctx, FontType ft) {
        openDecorator(tab, ctx, ft, null);
    }

    public static void openDecorator(SidecarRegistry registry, SpreadContext context, FontType ft, SidecarPlacement placement) {
        openDecoratorInWindow(registry, context, ft, placement, null);
    }

    public static void openDecoratorInWindow(SidecarRegistry registry, SpreadContext context, FontType ft, SidecarPlacement placement, Disposable disposable) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        SidecarHolder holder = registry.find(SidecarType.LAST_ORDER);
        // With a non-null guard, a null context also takes the repack path, and a context for a
        // different spread builder id goes on to replace the window.
        if (guard != null && holder != null && holder.getWindow() instanceof LastOrderSpreadWindow) {
            // An open window for the same spread builder is only repacked.
            if (context == null || ((LastOrderSpreadWindow) holder.getWindow()).getPanel() != null
                    && context.getSpreadBuilder().getId() == ((LastOrderSpreadWindow) holder.getWindow()).getPanel().getContext().getSpreadBuilder().getId()) {
                ((LastOrderSpreadWindow) holder.getWindow()).pack();
                return;
            }
        }
        // Any existing LAST_ORDER holder that was not repacked, including one holding another
        // window type, is disposed and removed before a new window is attached.
        if (holder != null) {
            confirmClosing(registry);
        }
        boolean isTab = registry instanceof Tab;
        // With a non-null guard, a Tab gets a TabSidecarFactory attached to its container and a
        // JFrame gets a FrameSidecarFactory attached to itself; a registry of neither kind falls
        // through to the error below.
        if (guard != null) {
            if (isTab) {
                new TabSidecarFactory(context, ft, placement, disposable).attach(SidecarType.LAST_ORDER, ((Tab) registry).getContainer(), registry);
                return;
            }
            if (registry instanceof JFrame) {
                JFrame frame = (JFrame) registry;
                new FrameSidecarFactory(frame, context, ft, placement).attach(SidecarType.LAST_ORDER, frame, registry);
                return;
            }
        } else if (isTab) {
            JFrame frame = (JFrame) registry;
            new FrameSidecarFactory(frame, context, ft, placement).attach(SidecarType.LAST_ORDER, frame, registry);
        }
        // Reported when no branch above returned, with the registry's string form appended to the
        // message.
        StringUtils.error("Unexpected decorator, unable to resolve window:" + registry);
    }

    public static void confirmClosing(SidecarRegistry registry) {
        SidecarHolder holder = registry.find(SidecarType.LAST_ORDER);
        // With a non-null guard, a registry without a LAST_ORDER holder is left alone; otherwise
        // the window is disposed before its holder is removed from the registry.
        if (SpreadBuilderSidecar.getGuard() == null || holder != null) {
            holder.getWindow().dispose();
            registry.remove(holder);
        }
    }

    @Override
    public SidecarPlacement getPlacement() {
        return getSidecarConfig();
    }

    static SpreadTitlePanel panelOf(LastOrderSpreadWindow window) {
        return window.panel;
    }
}
