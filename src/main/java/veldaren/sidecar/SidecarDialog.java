/*
 * Runs an undecorated dialog that docks beside an owner window, where a SidecarPlacement positions
 * it and a SidecarAnimator fades it in and out. A non-split constructor calls initialize, which
 * builds the root and content panes, sizes the dialog from the font scale, positions it and
 * creates the animator, so most later calls need that to have run. Every visibility change goes
 * through updateVisibility, which keeps the static VISIBLE_SIDECARS set that all instances share,
 * then notifies the static listeners and telemetry. Factory windows are registered at construction
 * and removed at dispose. Most methods branch on the static guard array, which the static block
 * sets to a non-null array, so the guard != null paths are the ones normally taken.
 */
package veldaren.sidecar;

import feature.desktop.DockableWindow;
import feature.desktop.sidecar.ModernSidecarMarker;
import feature.font.FontOwner;
import feature.font.FontType;
import feature.spreadbuilder.ui.SpreadBuilderView;
import feature.telemetry.TelemetryManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jalrotor.models.Callback;

import jclient.ClientContext;

import pelbetec.HotkeyComponent;

import belvalio.ScaleFactor;

import veldaren.WindowProvider;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.ColorPalette;
import jutils.StringUtils;
import jutils.WindowHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.factory.FactoryWindow;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.ActivatableContainer;

import twslaunch.jclient.ClientLifecycle;
import twslaunch.trader.common.BaseUICommon;
import twslaunch.trader.common.Disposable;

/**
 * Undecorated dialog shown beside its owner window.
 */
public class SidecarDialog extends JDialog implements WindowHandler, HotkeyComponent, ClientLifecycle, WindowProvider, FontOwner, SidecarColors {
    private static final Logger LOG = LogManager.getLogger(SidecarDialog.class);

    static {
        // Runs before any constructor, so the guard is already non-null when the first sidecar is
        // built, unless setGuard(null) is called later.
        final StringUtils[] guard = new StringUtils[3];
        SidecarDialog.setGuard(guard);
    }

    /**
     * Name of the sidecar window
     */
    public static final String WINDOW_NAME = "SidecarWindow";
    /**
     * Chosen once when the class loads, so a later change to the locale setting does not change
     * it; Font.decode reads "Dialog-11" as the Dialog family at 11 points.
     */
    public static final Font SIDECAR_FONT = twslaunch.ji18n.LocaleSettings.useDefaultFont() ? Font.decode("Dialog-11") : Font.decode("Verdana-11");

    /**
     * Client property that packContent puts on the content pane before sizing to content.
     */
    public static final String PACK_ANIMATION_RUNNING_KEY = "PACK_ANIMATION_RUNNING";


    /**
     * Base size before font scaling: applyScaledSize scales 360 x 600 by the current font's scale
     * factor.
     */
    private static int DEFAULT_WIDTH = 360;
    private static int DEFAULT_HEIGHT = 600;
    private static int SIDE_WIDTH = 265;
    /**
     * Minimum share of the sidecar's area that a window must cover before shouldRaise answers true
     * for dialog owners.
     */
    private static float OVERLAP_RATIO = 0.2f;
    /**
     * Always read and written while synchronized on the set itself; updateVisibility copies it
     * before notifying.
     */
    private static final Set<SidecarListener> LISTENERS = new HashSet<>();
    /**
     * Membership changes only through updateVisibility, and disposed sidecars are never added;
     * readers that may dispose sidecars iterate the copy from getVisibleSidecars.
     */
    private static final Set<SidecarDialog> VISIBLE_SIDECARS = new HashSet<>();
    /**
     * Filled by registerFactoryWindow for subclasses implementing FactoryWindow and emptied of
     * each sidecar when it is disposed.
     */
    private static final Collection<FactoryWindow> FACTORY_WINDOWS = new HashSet<>();

    /**
     * Destroyed by the first dispose only; later dispose calls skip it.
     */
    private Disposable disposable;

    private final FontType fontType;

    /**
     * Created by initialize, so it stays null for sidecars built with split set to true.
     */
    private SidecarContentPane content;

    /**
     * Almost every positioning method dereferences it, so it must be set before updatePosition,
     * setLocation with auto positioning, or getDisplayMode.
     */
    private SidecarPlacement placement;

    private SidecarRootPane sidecarRoot;

    /**
     * The window passed to initialize, before unwrapping; closeOtherSidecars, getSidecarsOf and
     * the iconified check in setVisible compare against it, and it stays null when initialize is
     * skipped.
     */
    private Window ownerWindow;

    /**
     * Set to true if window has disposeOnHide set to true
     * Once the animation is done after the window is hidden, it will be disposed
     */
    private boolean disposeOnHide = false;
    /**
     * Flag to indicate animation is running
     */
    private boolean animationRunning = false;
    /**
     * the current side location of the sidecar, by default it is on the right side
     */
    private SidecarSideLocation sideLocation = SidecarSideLocation.RIGHT;

    /**
     * A SidecarHotkeys for dialog owners, a WindowHotkeys for JFrame owners, or WindowHotkeys.NONE
     * for any other window.
     */
    private HotkeyHandler2 hotkeyHandler;

    /**
     * Only stored and returned here; nothing in this class reads it to place the dialog.
     */
    private SidecarSideLocation requestedSide;

    /**
     * true if sidecar placement is managed by the SidecarDialog
     * false if the position is managed by some other component
     */
    private boolean autoPositioned = true;

    /**
     * cascade offset
     */
    private int cascadeOffset = 20;

    /**
     * Filled by addTask; other classes in the package reach this list through getPendingTasks.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Asked to relayout after each deprecated show and hide.
     */
    private SpreadBuilderView visibilityListener;

    /**
     * Turns true on the first setBounds and never back; hideLoading reports it.
     */
    private boolean boundsSet;

    protected final SidecarController controller;

    /**
     * Null until initialize runs; setVisible and completeShow use it directly in fade-capable
     * display modes.
     */
    private SidecarAnimator animator;

    /**
     * Set by dispose and checked by show, hide2 and updateVisibility so a disposed dialog is not
     * shown or counted visible again.
     */
    private boolean disposed;

    public HotkeyHandler2 getHotkey() {
        return hotkeyHandler;
    }

    public boolean showLoading() {
        return false;
    }

    /**
     * True once the dialog has had bounds applied through setBounds at least once.
     */
    public boolean hideLoading() {
        return boundsSet;
    }

    public boolean buildInitScript() {
        return ModernLookAndFeel.isModern();
    }

    public SidecarContentPane getContent() {
        return content;
    }

    public SidecarPlacement getPlacement() {
        return placement;
    }

    public SidecarRootPane getSidecarRoot() {
        return sidecarRoot;
    }

    public SidecarDisplayMode getDisplayMode() {
        // Delegates to the placement, so calling it before a placement is set throws
        // NullPointerException.
        return this.placement.getDisplayMode();
    }

    public SidecarSideLocation getSideLocation() {
        return sideLocation;
    }

    public Color getModernBackground() {
        // UIManager.getColor returns null when the look and feel defines no such key.
        return UIManager.getColor("ModernSidecar.background");
    }

    public Color getContentBackground() {
        return Color.WHITE;
    }

    public Color getTitleBackground() {
        return UIManager.getColor("Sidecar.titleBackground");
    }

    public Color getBorderColor() {
        if (ModernLookAndFeel.isModern()) {
            return UIManager.getColor("ModernSidecar.border");
        }
        return ColorPalette.BORDER;
    }

    /** The colour of the text shown in the sidecar's content. */
    public Color textColor() {
        Color c = getContentPane().getForeground();
        return c != null ? c : UIManager.getColor("Label.foreground");
    }

    public Color getTitleColor() {
        if (ModernLookAndFeel.isModern()) {
            return UIManager.getColor("Sidecar.titleBackground");
        }
        return UIManager.getColor("Sidecar.titleBackground");
    }

    public SidecarSideLocation getRequestedSide() {
        return requestedSide;
    }

    public Window getOwnerWindow() {
        return ownerWindow;
    }

    public int getSideWidth() {
        return SIDE_WIDTH;
    }

    public int getRootPaneMargin() {
        // The cast holds only after initialize has installed a SidecarRootPane; the default
        // JRootPane of a split sidecar would fail it.
        return ((SidecarRootPane) getRootPane()).getMargin();
    }

    public boolean isAutoPositioned() {
        return autoPositioned;
    }

    public boolean isWindowDisposed() {
        return disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** The pane the sidecar's content is set on. */
    public SidecarContentPane contentPanel() {
        return getContent();
    }

    public SidecarController getController() {
        return controller;
    }

    public void setRequestedSide(final SidecarSideLocation requestedSide) {
        this.requestedSide = requestedSide;
    }

    public void setAutoPositioned(final boolean autoPositioned) {
        this.autoPositioned = autoPositioned;
    }

    public void setDisposable(final Disposable disposable) {
        this.disposable = disposable;
    }

    public void setCascadeOffset(final int cascadeOffset) {
        this.cascadeOffset = cascadeOffset;
    }

    public void setVisibilityListener(final SpreadBuilderView visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public boolean isDraggable() {
        return true;
    }

    public boolean isTopmost() {
        return false;
    }

    public boolean isClosable() {
        return true;
    }

    @Override
    public FontType getFontType() {
        return fontType;
    }

    /**
     * request to dismiss the sidecar
     * @return false to keep the sidecar open
     */
    protected boolean onClosingWindow() {
        // Checked by dismiss before any confirmation; a subclass returning false stops the close
        // before confirmClosing runs.
        return true;
    }

    protected void confirmClosing(final Callback<Boolean> callback) {
        // Confirms at once on the calling thread; dismiss passes a CloseComponentTask as the
        // callback, so an override may answer later or not at all.
        callback.execute(true);
    }

    protected boolean isCustomHide() {
        // When true, a setVisible(false) call sets disposeOnHide, so the hide ends in dispose in
        // non-fade modes and blocks later shows.
        return false;
    }

    protected boolean isKeepAlive() {
        return true;
    }

    /** The sidecar is shown and settled, so focus moving elsewhere may hide it. */
    public boolean hide2() {
        // False while a fade runs, so a focus change during the animation does not start a second
        // hide.
        return isVisible() && !animationRunning && !disposed;
    }

    public void onOpen() {

    }

    public void onClose() {

    }

    /**
     * Whether the window's activation leaves the sidecar alone: the sidecar itself, the windows it
     * owns (its popups and dialogs), and windows without focus of their own such as tooltips.
     */
    public boolean isExcludedWindow(final Window window) {
        // Walks the owner chain upward: a popup owned by a dialog that this sidecar owns matches
        // on the second step, while a focusable window owned by the sidecar's own owner reaches
        // null and falls through to the focusability test.
        if (window == null || window == this) {
            return true;
        }
        for (Window w = window.getOwner(); w != null; w = w.getOwner()) {
            if (w == this) {
                return true;
            }
        }
        return !window.getFocusableWindowState();
    }

    /**
     * Check if a window is acceptable as the owner of this sidecar dialog
     */
    public boolean acceptsWindow(final Window frame) {
        // The base class accepts no owner; subclasses override it to accept one.
        return false;
    }

    /**
     * Sidecar constructor by parent dialog
     */
    public SidecarDialog(final JDialog dialog, final SidecarPlacement placement) {
        // The dialog-owned form always initializes, fixes the font type to MOSAIC, and queues an
        // InitTask on the event thread so that it runs after the constructor returns.
        super(dialog);
        this.controller = new DefaultSidecarController(this, this);
        this.fontType = FontType.MOSAIC;
        hotkeyHandler = new SidecarHotkeys(this);
        this.initialize(dialog, placement);
        StringUtils.invokeLater(new InitTask(this));
        registerFactoryWindow();
    }

    /**
     * With a non-null guard, a null initType falls back to MOSAIC, and split set to true only
     * stores the placement, leaving the content, animator and ownerWindow unset.
     */
    public SidecarDialog(final JDialog dialog, final SidecarPlacement placement, final FontType initType, final boolean split) {
        super(dialog);

        final StringUtils[] guard = SidecarDialog.getGuard();
        this.controller = new DefaultSidecarController(this, this);
        final FontType fontType = initType;

        this.fontType = (guard != null) ? ((fontType != null) ? initType : FontType.MOSAIC) : fontType;


        if (guard != null) {
            hotkeyHandler = new SidecarHotkeys(this);
        }


        if (guard != null) {

            if (!split) {
                this.initialize(dialog, placement);
                if (guard == null) {
                    this.placement = placement;
                }
            } else {
                this.placement = placement;
            }
        } else {
            this.placement = placement;
        }

        registerFactoryWindow();
    }

    @Override
    public Window getWindow() {
        return getOwner();
    }

    protected void applyScaledSize() {
        // FontRegistry.scaleFor compares the current font with the same font at its initial size,
        // and ScaleFactor applies that factor to the default width and height.
        final Font uiFont = getFontType().font();
        final Font baseFont = uiFont.deriveFont((float) getFontType().getInitialFontData().getSize());
        final float scaleFactor = feature.font.FontRegistry.scaleFor(baseFont, uiFont);
        setSize(
                new ScaleFactor(scaleFactor).scale(
                        new Dimension(getDefaultWidth(), getDefaultHeight())));
    }

    public SidecarDialog(final Window owner, final SidecarPlacement placement) {
        // Passes a null font type, which the full constructor turns into MOSAIC while the guard is
        // set.
        this(owner, placement, null);
    }

    public SidecarDialog(final Window owner, final SidecarPlacement placement, final FontType initType) {
        // Non-split form: initialize always runs.
        this(owner, placement, initType, false);
    }

    /**
     *
     * @param owner the target window anchor that this sidecar docks to
     * @param split true to skip the initialization of the sidecar window here
     * @param initType the font type of this sidecar
     *
     */
    public SidecarDialog(final Window owner, final SidecarPlacement placement, final FontType initType, final boolean split) {

        // The superclass receives the unwrapped owner, so a docked window's host owner owns the
        // dialog, yet initialize still receives the original owner as ownerWindow; getWindow
        // therefore may differ from getOwnerWindow.
        super(SidecarDialog.unwrapOwner(owner));


        final StringUtils[] guard = SidecarDialog.getGuard();
        this.controller = new DefaultSidecarController(this, this);
        final FontType fontType = initType;

        this.fontType = (guard != null) ? ((fontType != null) ? initType : FontType.MOSAIC) : fontType;


        // Only a JFrame owner gets window hotkeys; every other owner gets WindowHotkeys.NONE.
        hotkeyHandler = (owner instanceof JFrame) ? new WindowHotkeys((JFrame) owner, SidecarDialog.this) : WindowHotkeys.NONE;


        if (guard != null) {
            if (!split) {
                this.initialize(owner, placement);
            } else {
                this.placement = placement;


                // Registered here because the return below skips the registration at the end of
                // the constructor, so each path registers once.
                registerFactoryWindow();


                return;
            }
        }

        if (guard == null) {
            this.placement = placement;
        }

        registerFactoryWindow();
    }

    /**
     * Register the sidecar window as a {@link trader.common.factory.FactoryWindow}
     * This registration will be removed once the window is disposed
     */
    private void registerFactoryWindow() {
        // Only subclasses that also implement FactoryWindow are added, and the set ignores a
        // second add of the same dialog.
        final StringUtils[] guard = SidecarDialog.getGuard();

        if (guard != null && this instanceof FactoryWindow) {
            FACTORY_WINDOWS.add((FactoryWindow) this);
        }
    }

    /**
     * Set the placement of this sidecar and reposition
     */
    public void setPlacement(final SidecarPlacement placement) {
        // Repositions at once, so the new placement must be non-null.
        this.placement = placement;
        this.updatePosition();
    }

    public static Window unwrapOwner(final Window owner) {
        // An undocked DockableWindow and any other window are returned unchanged; a docked one
        // gives way to its dock host frame's owner window when that is non-null.
        final StringUtils[] guard = SidecarDialog.getGuard();


        if (guard != null && owner instanceof DockableWindow) {
            if (!((DockableWindow) owner).isDocked()) {
                return owner;
            }
            return ((DockableWindow) owner).getDockHost().getFrame().getOwnerWindow() != null ? ((DockableWindow) owner).getDockHost().getFrame().getOwnerWindow() : owner;
        }

        return owner;
    }

    /**
     * Initialize the sidecar window
     *
     * @param frame     the owner window
     * @param placement the placement of this sidecar
     */
    protected void initialize(final Window frame, final SidecarPlacement placement) {
        // The order matters: ownerWindow is set before closeOtherSidecars compares owners, the
        // placement is set before getDisplayMode, the root pane comes before the content, and the
        // content pane is installed before sizing, positioning and animator creation.
        final StringUtils[] guard = SidecarDialog.getGuard();

        this.ownerWindow = frame;
        // Base shouldKeepSidecar returns true, so only subclasses that override it close sidecars
        // sharing this owner.
        this.closeOtherSidecars();

        // Swing allows this only before the dialog becomes displayable, hence its place before
        // anything can show the dialog.
        this.setUndecorated(true);

        this.placement = placement;

        this.getDisplayMode().doTransparentWindow(this);

        this.setFocusableWindowState(true);
        this.setFocusable(true);


        sidecarRoot = this.createRootPane(this);

        this.setRootPane(sidecarRoot);


        if (guard != null) {
            // On macOS these Apple AWT client properties turn off the native window shadow and
            // dragging the window by its background.
            if (StringUtils.isMac()) {
                this.sidecarRoot.putClientProperty("Window.shadow", Boolean.FALSE);
                this.sidecarRoot.putClientProperty("apple.awt.draggableWindowBackground", Boolean.FALSE);
            }


            content = createContent(this);
        }

        final Font fontOwner = content.getFont();
        if (guard != null) {
            if (ModernLookAndFeel.isModern() && fontOwner != null) {
                // Sidecars marked SpecialSidecarMarker keep their own border and background,
                // without the font-based inset.
                final boolean noTitle = this instanceof SpecialSidecarMarker;

                if (guard == null || !noTitle) {
                    final Border border = this.getBorderFor(fontOwner);


                    this.content.setBorder(border);
                    this.content.getScrollPane().setBackground(UIManager.getColor("ModernSidecar.background"));
                    this.content.setBackground(UIManager.getColor("ModernSidecar.background"));
                }
            }


            this.setContentPane(this.content);


            // Sizing runs after setContentPane so that the scaled size applies to the installed
            // content.
            this.applyScaledSize();


            this.updatePosition();

            this.getRootPane().putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, Boolean.TRUE);


            animator = this.createAnimator(placement);
        }


        if (guard != null) {
            // Display modes other than CUSTOM_WINDOW_SHAPE return here, so only custom-shape
            // dialogs get the border-coloured background and a window shape.
            if (this.getDisplayMode() != SidecarDisplayMode.CUSTOM_WINDOW_SHAPE) {
                return;
            }
            this.setBackground(this.getBorderColor());
        }

        updateShape();
    }

    public Border getBorderFor(final Font font) {
        // Marked modern sidecars get the medium inset and all others the large one, both sized
        // from the given font.
        if (this instanceof ModernSidecarMarker) {
            return ModernSpacingSystem.InsetType.INSET.getInset(font, ModernSpacingSystem.InsetSize.M);
        }
        return ModernSpacingSystem.InsetType.INSET.getInset(font, ModernSpacingSystem.InsetSize.L);
    }

    protected void updateShape() {
        // Does nothing until a placement exists or when the display mode is not
        // CUSTOM_WINDOW_SHAPE; otherwise it applies the root pane's shape for the current bounds.
        final StringUtils[] guard = SidecarDialog.getGuard();

        if (guard != null && this.placement == null) {
            return;
        }

        if (guard != null && this.getDisplayMode() != SidecarDisplayMode.CUSTOM_WINDOW_SHAPE) {
            return;
        }

        ComponentUtils.setShape(this, this.getShape());
        this.repaint();
    }

    @Override
    public void setBounds(final int x, final int y, final int width, final int height) {
        final Rectangle oldBound = getBounds();
        final StringUtils[] guard = SidecarDialog.getGuard();


        // The superclass call comes first so that getBounds below reports the new bounds for the
        // comparison.
        super.setBounds(x, y, width, height);


        if (guard != null) {
            boundsSet = true;

            // Bounds identical to the old ones skip reshaping; any change in position or size
            // rebuilds the window shape.
            if (StringUtils.sameBounds(oldBound, getBounds())) {
                return;
            }
        }

        this.updateShape();
    }

    public Shape getShape() {
        // Same SidecarRootPane cast requirement as getRootPaneMargin.
        return ((SidecarRootPane) getRootPane()).createShape(this);
    }

    private SidecarAnimator createAnimator(final SidecarPlacement placement) {
        // The fade timing comes from the placement's animation settings, so it is fixed when
        // initialize runs.
        return new FadeSidecarAnimator(this, this, placement.getAnimationSettings());
    }

    @Deprecated
    @Override
    public void show() {
        // A disposed sidecar is never shown again; the visibility listener relays out after each
        // show when one is set.
        final StringUtils[] guard = SidecarDialog.getGuard();


        if (guard != null) {
            if (this.disposed) {
                return;
            }
            super.show();
        }


        if (guard != null && this.visibilityListener == null) {
            return;
        }
        this.visibilityListener.relayout();
    }

    @Deprecated
    @Override
    public void hide() {
        // Unlike show, hiding goes ahead even after dispose, then lets the visibility listener
        // relay out.
        final StringUtils[] guard = SidecarDialog.getGuard();

        super.hide();


        if (guard != null && this.visibilityListener == null) {
            return;
        }
        this.visibilityListener.relayout();
    }

    @Override
    public void dispose() {
        // A repeated dispose skips destroying the disposable, but it still cancels the animator,
        // reports the sidecar hidden to the listeners and calls the superclass again.
        final StringUtils[] guard = SidecarDialog.getGuard();


        if (guard != null && this.disposed) {
            this.disposed = true;
        } else if (guard != null) {
            if (this.disposable != null) {
                this.disposable.destroy();
            }
            this.disposed = true;
        }


        if (guard != null) {
            if (this.animator != null) {
                // Cancelled before the superclass dispose so that a running fade stops.
                animator.cancel();
            }

            // Removes the sidecar from VISIBLE_SIDECARS and tells listeners it is hidden, even
            // when it was not visible.
            updateVisibility(this, false);
        }

        super.dispose();

        // Deregistration runs last, after the window has been disposed.
        final boolean registered = FACTORY_WINDOWS.contains(this);

        if (guard != null && registered) {
            FACTORY_WINDOWS.remove(this);
        }
    }


    /////////////////////////////////
    // Methods to be used by subclasses
    //////////////////////////////////

    protected SidecarContentPane createContent(final SidecarDialog dialog) {
        // Factory hooks called by initialize; subclasses override them to supply their own content
        // or root pane.
        return new SidecarContentPane(dialog);
    }

    protected SidecarRootPane createRootPane(final SidecarDialog window) {
        return new SidecarRootPane(window);
    }

    protected SidecarBehavior createHelper() {
        return new DefaultSidecarBehavior(this);
    }

    public final void dismiss(final JComponent owner) {
        // Closing takes two steps: onClosingWindow may veto it, then confirmClosing answers a
        // CloseComponentTask that carries the component which asked.
        final StringUtils[] guard = SidecarDialog.getGuard();

        if (guard != null && !this.onClosingWindow()) {
            return;
        }

        this.confirmClosing(new CloseComponentTask(this, owner));
    }

    /** Closes the sidecar as its close button does, when it may be closed. */
    public void closeSidecar() {
        if (isClosable()) {
            dismiss(getRootPane());
        }
    }

    /** Places the sidecar again and repaints it. */
    public void refresh() {
        updatePosition();
        repaint();
    }

    /**
     * Unscaled defaults; applyScaledSize and handle read them through these methods, so subclasses
     * can override the size.
     */
    public int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    public int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * @return the height difference (content pane height minus its preferred height) below
     * which the sidecar is not resized to fit the content.
     */
    protected int getFitTolerance() {
        return 40;
    }

    /**
     * @return the extra height for this sidecar
     */
    public int getExtraHeight() {
        return 0;
    }

    /**
     * This method will resize the dialog to match the size of all its contents.
     *
     * @see SidecarRootPane
     */
    public void packContent(final boolean isShowStock) {
        // A false argument does nothing; true marks the content pane and turns off the vertical
        // scrollbar first, so the measured preferred height is that of the full content.
        final StringUtils[] guard = SidecarDialog.getGuard();


        if (guard != null) {
            if (!isShowStock) {
                return;
            }
            ((JComponent) this.getContentPane()).putClientProperty(PACK_ANIMATION_RUNNING_KEY, Boolean.TRUE);
            getContent().getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        }

        this.sizeToContent();
    }

    /**
     * Clearing the preferred size makes the layout report the content's natural size. Example:
     * pane 500 high, content 470 gives a gap of 30 < 40 and no resize; content 440 gives 60 and
     * the sidecar shrinks to 440; content 550 is larger than the pane and it grows to 550.
     */
    protected void sizeToContent() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        final Container pane = this.getContentPane();

        pane.setPreferredSize(null);

        final Dimension preferred = pane.getPreferredSize();

        if (guard == null || (preferred.getHeight() < pane.getHeight() && (pane.getHeight() - preferred.getHeight()) < this.getFitTolerance())) {
            return;
        }


        // The new size goes through the controller: it is reset, given the preferred width and
        // height, then applied.
        controller.reset();
        controller.setWidth((int) preferred.getWidth());
        controller.setHeight((int) preferred.getHeight());

        controller.apply();
    }

    @Override
    public void pack() {
        this.packContent(true);
    }

    public void setVisibleWithFade(final boolean visible, final boolean fade) {
        // A sidecar marked disposeOnHide is never shown again; fade set to true hands over to the
        // animated setVisible.
        final StringUtils[] guard = SidecarDialog.getGuard();


        if (guard != null && visible && this.disposeOnHide) {
            //can't show a "disposed" window
            return;
        }

        if (guard != null && fade) {
            this.setVisible(visible);
            return;
        }

        // In fade-capable modes the opacity is reset to the target state, 1 when showing and 0
        // when hiding, so a later animated show starts from a known value.
        if (guard == null || this.getDisplayMode().supportsFadeAnimation()) {

            if (!visible) {
                ComponentUtils.setOpacity(this, 0.0f);

                if (guard == null) {
                    ComponentUtils.setOpacity(this, 1.0f);
                }
            } else {
                ComponentUtils.setOpacity(this, 1.0f);
            }
        }

        this.setVisibleDirect(visible);
    }

    @Override
    public void setVisible(final boolean visible) {
        // Order: refuse showing beside an iconified frame, mark a custom hide for disposal, handle
        // non-fade modes directly, skip repeated requests, then update the registry and restart
        // the animator.
        final StringUtils[] guard = SidecarDialog.getGuard();

        boolean customHide = visible;
        if (guard != null) {
            // not shown while the owner frame is iconified
            if (visible && this.ownerWindow instanceof JFrame
                    && (((JFrame) this.ownerWindow).getExtendedState() & Frame.ICONIFIED) > 0) {
                return;
            }
            customHide = this.isCustomHide() && !visible;
        }


        if (guard != null && customHide) {
            this.disposeOnHide = true;
        }

        // Display modes without fade support never use the animator: a pending disposal becomes an
        // immediate dispose, and any other request toggles the window directly.
        if (guard != null && !this.getDisplayMode().supportsFadeAnimation()) {
            if (this.disposeOnHide) {
                this.dispose();
                return;
            }
            this.setVisibleWithFade(visible, false);
            return;
        }

        // Skips a request when an animation is already heading the same way, or when the window
        // and the registry both already match the request.
        if (guard != null && ((visible == this.animator.isFadingIn() && this.animationRunning)
                || (visible == this.isVisible() && visible == VISIBLE_SIDECARS.contains(this)))) {
            return;
        }

        // The registry still lists this sidecar while the window reports it hidden; this is
        // logged, and the hide goes on so the registry is corrected.
        if (guard != null && VISIBLE_SIDECARS.contains(this) && !visible) {
            //only false is allowed in this case, and self check
            if (!this.isVisible()) {
                final String message = "Invalid sidecar state detected (visible = %s; visibility to set = %s; animation fade in = %s, animation running = %s) for %s; all visible sidecars=%s";
                SidecarDialog.LOG.error(String.format(message, this.isVisible(), visible, this.animator.isFadingIn(), animationRunning, this, VISIBLE_SIDECARS));
            }
        }

        // The registry and listeners learn the new state when the fade starts, not when it ends.
        updateVisibility(this, visible);

        this.animator.cancel();
        this.animator.setFadingIn(visible);
        this.animator.play();
    }

    public void setVisibleDirect(final boolean visible) {
        // No-op when the window already matches; otherwise the registry and listeners are updated
        // before the window itself is shown or hidden.
        final StringUtils[] guard = SidecarDialog.getGuard();


        if (guard != null) {
            if (visible == this.isVisible()) {
                return;
            }
            updateVisibility(this, visible);
        }
        super.setVisible(visible);
    }

    public void addToPanel(final Component component) {
        // Needs the root pane from initialize; revalidating makes the layout take in the added
        // component.
        this.sidecarRoot.getContentPanel().addComponent(component);
        this.sidecarRoot.revalidate();
    }

    public void removeFromPanel(final Component component) {
        this.sidecarRoot.getContentPanel().removeComponent(component);
        this.sidecarRoot.revalidate();
    }

    public void updatePlacement() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // Only placements implementing PlacementUpdater are refreshed; any other placement is left
        // as it is.
        if (guard != null && !(this.placement instanceof PlacementUpdater)) {
            return;
        }
        ((PlacementUpdater) this.placement).update();
    }

    public void refreshPlacement() {
        // The placement is updated before positioning because updatePosition reads it.
        this.updatePlacement();
        this.updatePosition();
    }

    public void updatePosition() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // The placement picks the side first; the root pane is laid out again and repainted only
        // when the side changes, then the location comes from the same placement.
        final SidecarSideLocation side = this.placement.locate(this);

        if (guard == null) {
            this.repaint();
        } else if (side != this.getSideLocation()) {
            this.sideLocation = side;
            this.getRootPane().invalidate();
            this.getRootPane().validate();

            this.repaint();
        }

        this.setLocation(this.placement.locationFor(this));
    }

    @Override
    public void setLocation(final int x, final int y) {
        final StringUtils[] guard = SidecarDialog.getGuard();


        // Auto-positioned sidecars pass the point through placement.adjust; otherwise the given
        // point is kept. Whenever a placement exists, adjustBack then has the last word before the
        // superclass moves the dialog.
        Point location = (guard == null || (this.placement != null && this.autoPositioned)) ? this.placement.adjust(this, new Point(x, y)) : new Point(x, y);

        if (guard != null && this.placement != null) {
            location = this.placement.adjustBack(this, location);
        }

        super.setLocation(location.x, location.y);
    }

    public void refreshPlacementAndPosition() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // Hides the sidecar unless the sidecar, its enclosing ActivatableContainer, or that
        // container's focus state says it is in use; with no such ancestor it always hides.
        final ActivatableContainer activatable = (ActivatableContainer) SwingUtilities.getAncestorOfClass(ActivatableContainer.class, this);


        if (activatable != null) {
            boolean active = this.isActive();
            if (guard != null) {
                if (active) {
                    return;
                }
                active = activatable.isActive();
            }

            if (guard != null) {
                if (active) {
                    return;
                }
                active = activatable.hasFocus();
            }

            if (active) {
                return;
            }
            this.setVisible(false);
            if (guard != null) {
                return;
            }
        }

        this.setVisible(false);
    }

    public void hideForDispose() {
        // The flag is set before hiding so that setVisible ends in dispose for non-fade modes and
        // every later show is refused.
        this.disposeOnHide = true;
        this.setVisible(false);
    }

    public boolean isCompatibleWith(final Window window) {
        return false;
    }

    protected boolean shouldKeepSidecar(final SidecarDialog s) {
        // Default keeps every other sidecar, so closeOtherSidecars closes nothing unless a
        // subclass overrides this.
        return true;
    }

    /**
     * Close visible sidecars of the same owner window that this sidecar does not keep
     */
    private void closeOtherSidecars() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // Iterates a copy because dispose removes each sidecar from VISIBLE_SIDECARS through
        // updateVisibility.
        for (final SidecarDialog sidecar : getVisibleSidecars()) {

            final Window sidecarOwner = sidecar.getOwnerWindow();



            if (guard == null || sidecarOwner == this.ownerWindow) {
                if (guard == null || !this.shouldKeepSidecar(sidecar)) {
                    sidecar.dispose();
                }
            }

            if (guard == null) {
                break;
            }
        }
    }

    /**
     * Position the specified window centered on this sidecar, kept within its screen
     */
    @Override
    public void handle(final Window w) {
        // Shows the sidecar directly if hidden, centres w over it, moves w beside the sidecar when
        // it would run off the bottom, clamps it horizontally to w's screen, and applies the point
        // later on the event queue.
        final StringUtils[] guard = SidecarDialog.getGuard();

        if (w == null) {
            return;
        }

        if (guard != null && !this.isVisible()) {
            this.setVisibleDirect(true);
        }
        final int sw = this.getDefaultWidth() - this.getPlacement().getOffset();

        final int sh = this.getPreferredSize().height;

        final Point p = this.getLocation();
        final Rectangle wb = w.getBounds();
        // Subtraction binds tighter than the shift, so this halves the width difference. Example:
        // sidecar at (1000, 200), default width 360, offset 10 gives sw 350; a 200 x 100 window
        // gets x = 1000 + 75 = 1075 and, with sh 600, y = 200 + 250 = 450.
        int x = p.x + (sw - wb.width >> 1);
        int y = p.y + (sh - wb.height) / 2;

        final Rectangle pb = w.getGraphicsConfiguration().getBounds();

        int maxWidth;

        // On overflow the window goes right of the sidecar when the sidecar's centre lies in the
        // left half of the screen, else to its left, and it is aligned to the bottom of the screen
        // height.
        if (guard != null && y + wb.height > pb.height) {
            final int offX = p.x - pb.x + sw / 2;
            maxWidth = pb.width / 2;

            if (offX < maxWidth) {
                x = p.x + sw;
            } else {
                x = p.x - wb.width;
            }

            y = pb.height - wb.height;
        }

        if (guard != null && x + wb.width > pb.x + pb.width) {
            x = pb.x + pb.width - wb.width;
        }

        if (guard != null && x < pb.x) {
            x = pb.x;
        }

        if (y < pb.y) {
            y = 0;
        }

        final int i = x;
        final int j = y;


        // The point is captured into final locals for the PositionTask, which moves w later on the
        // event queue.
        StringUtils.invokeLater(new PositionTask(this, w, i, j));
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    /**
     * Run deferred follow ups on the event thread
     */
    public void runDeferred() {
        // Each call queues a new FocusTask on the event thread.
        StringUtils.invokeLater(new FocusTask(this));
    }

    public boolean shouldRaise(final DockableWindow sidecarDockableWindow) {
        final StringUtils[] guard = SidecarDialog.getGuard();

        boolean toRaise = true;
        final Window owner = this.getOwnerWindow();

        // For dialog owners, raise only when the window is visible, is not the owner, is undocked
        // and covers at least 20% of the sidecar. Example: a 360 x 600 sidecar covered by a 100 x
        // 600 strip gives 60000 / 216000 ≈ 0.28, so it raises.
        if (guard != null && owner instanceof JDialog) {
            //Don't raise if the dialog is not visible
            boolean updateFlag = guard == null || (sidecarDockableWindow.isVisible() && sidecarDockableWindow != this.getOwnerWindow());

            updateFlag = (guard == null || updateFlag) && !(sidecarDockableWindow.isDocked());

            updateFlag = (guard == null || updateFlag) && (overlapRatio(this, sidecarDockableWindow) >= OVERLAP_RATIO);


            toRaise = (guard == null) ? updateFlag : updateFlag;
        } else {
            // For every other owner, any window except the owner itself raises the sidecar.
            toRaise = this.getOwnerWindow() != sidecarDockableWindow;
        }

        return toRaise;
    }

    private static float overlapRatio(final SidecarDialog sidecar, final DockableWindow sidecarDockableWindow) {

        final Rectangle sidecarRect = sidecar.getBounds();

        final Rectangle r = SwingUtilities.computeIntersection(sidecarRect.x, sidecarRect.y, sidecarRect.width, sidecarRect.height, sidecarDockableWindow.getBounds());

        // Intersection area divided by the sidecar's area; the float cast makes the division
        // fractional rather than integer.
        return (float) r.width * r.height / (sidecarRect.width * sidecarRect.height);
    }

    protected static JDialog getActiveDialog() {
        final Window win = ClientContext.getActiveWindow();


        // Null when the active window is not a JDialog, instead of a failing cast.
        return (SidecarDialog.getGuard() != null) ? (win instanceof JDialog) ? (JDialog) win : null : (JDialog) win;
    }

    protected static JFrame getActiveFrame() {
        final Window win = ClientContext.getActiveWindow();


        // Null when the active window is not a JFrame.
        return (SidecarDialog.getGuard() != null) ? (win instanceof JFrame) ? (JFrame) win : null : (JFrame) win;
    }

    public static Set<SidecarDialog> getVisibleSidecars() {
        // Returns a copy so callers can dispose sidecars while iterating.
        return new HashSet<>(VISIBLE_SIDECARS);
    }

    public static int getVisibleCount() {
        return VISIBLE_SIDECARS.size();
    }

    public static Set<FactoryWindow> getFactoryWindows() {
        return new HashSet<>(FACTORY_WINDOWS);
    }

    /** The visible sidecars of the container; none for no container. */
    public static List<SidecarDialog> getSidecars(final Window container) {
        return container == null ? new ArrayList<>() : getSidecarsOf(container);
    }

    public static List<SidecarDialog> getSidecarsOf(final Window owner) {
        final List<SidecarDialog> r = new ArrayList<>();

        final StringUtils[] guard = SidecarDialog.getGuard();

        // Matches owners by identity against ownerWindow, the window given to initialize, not the
        // unwrapped AWT owner; the live set is read, and callers that dispose use the returned
        // list.
        for (final SidecarDialog sidecar : VISIBLE_SIDECARS) {
            if (sidecar.getOwnerWindow() == owner) {
                r.add(sidecar);
            }

            if (guard == null) {
                break;
            }
        }
        return r;
    }

    public static void disposeAllOf(final Window owner) {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // Iterates the list from getSidecarsOf, so disposals that shrink VISIBLE_SIDECARS do not
        // disturb the loop.
        for (final SidecarDialog sidecar : getSidecarsOf(owner)) {
            sidecar.dispose();

            if (guard == null) {
                break;
            }
        }
    }

    private static void updateVisibility(final SidecarDialog sidecarWindow, final boolean visible) {

        final StringUtils[] guard = SidecarDialog.getGuard();
        if (guard != null) {
            if (visible) {
                // A disposed sidecar is logged rather than added, so the registry never holds a
                // disposed sidecar.
                if (!sidecarWindow.isWindowDisposed()) {
                    VISIBLE_SIDECARS.add(sidecarWindow);
                } else {
                    SidecarDialog.LOG.error("Disposed sidcar window was not addded to the collection of visible sidecars: " + sidecarWindow);
                }
            } else {
                VISIBLE_SIDECARS.remove(sidecarWindow);
            }
        }

        final Set<SidecarListener> listeners;
        // copy under the lock so the listeners can change while they are notified
        synchronized (LISTENERS) {
            listeners = new HashSet<>(LISTENERS);
        }
        // Listeners and telemetry are told on every call, even when the set did not change, as on
        // a repeated dispose.
        for (final SidecarListener listener : listeners) {
            listener.onVisibilityChanged(sidecarWindow, visible);

            if (guard == null) {
                return;
            }
        }

        TelemetryManager.sidecarVisibilityChanged(sidecarWindow, visible);
    }

    public static void removeListener(final SidecarListener listener) {
        // Uses the same lock as updateVisibility's copy, so adding or removing a listener during a
        // notification affects only the next one.
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    public static void addListener(final SidecarListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    public static void disposeTyped(final SidecarRegistry registry, final SidecarType... types) {

        final StringUtils[] guard = SidecarDialog.getGuard();
        // Each type present in the registry has its dialog disposed and is then unregistered;
        // types with no holder are skipped.
        for (final SidecarType type : types) {
            final SidecarHolder holder = registry.get(type);

            if (guard != null) {
                if (holder != null) {
                    holder.getDialog().dispose();
                    registry.unregister(holder);
                }
            }

            if (guard == null) {
                break;
            }
        }
    }

    public void completeShow() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // Acts only while an animation runs and is fading out, turning it into a fade-in; a
        // finished or already fading-in animation is left alone.
        if (guard == null || this.animationRunning) {//check again in case animation is running
            if (guard != null) {
                if (this.animator.isFadingIn()) {//already fading in
                    return;
                }
            }

            this.animator.cancel();
            this.animator.setFadingIn(true);
            this.animator.play();
        }
    }

    public void addTask(final Runnable task) {
        // Each added task also queues its own FocusTask through runDeferred.
        this.pendingTasks.add(task);
        runDeferred();
    }

    public void warnIfOwnerMisused(final Dialog dialog, final BaseUICommon.WindowType wTheme) {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // No warning when animation is disabled, the dialog is modal, or it carries
        // OwnerDialogMarker; otherwise any window type other than TOOLTIP_ONLY is warned about.
        boolean check = StringUtils.isAnimationEnabled();

        if (guard != null) {
            if (!check) {
                return;
            }
            check = dialog.isModal();
        }

        if (guard != null) {
            if (check) {
                return;
            }
            check = dialog instanceof OwnerDialogMarker;
        }

        if (!check && wTheme != BaseUICommon.WindowType.TOOLTIP_ONLY) {
            SidecarDialog.LOG.warn("Avoid constructing dialogs with sidecar window owner as it may be closed once sidecar closes");
        }
    }

    public static void disposeFactoryWindows() {
        final StringUtils[] guard = SidecarDialog.getGuard();

        // Iterates a copy because disposing a factory window can remove it from FACTORY_WINDOWS.
        for (final FactoryWindow factoryWindow : getFactoryWindows()) {

            factoryWindow.disposeFactoryWindow();

            if (guard == null) {
                break;
            }
        }
    }


    /**
     * Package-level accessors through which other classes in the package read and change this
     * dialog's private state.
     */
    static int getCascadeOffsetOf(final SidecarDialog sidecar) {
        return sidecar.cascadeOffset;
    }

    static boolean shouldDisposeOnHide(final SidecarDialog sidecar) {
        return sidecar.disposeOnHide;
    }

    static boolean setAnimationRunning(final SidecarDialog sidecar, final boolean animationRunning) {
        // Returns the value just assigned.
        return sidecar.animationRunning = animationRunning;
    }

    static List getPendingTasks(final SidecarDialog sidecar) {
        return sidecar.pendingTasks;
    }

    static SidecarRootPane getRootPaneOf(final SidecarDialog sidecar) {
        return sidecar.sidecarRoot;
    }

    public static void setGuard(final StringUtils[] _guard) {
        // Replaces the flag shared by all sidecars; passing null switches every guarded method to
        // its other branch.
        SidecarDialog.guard = _guard;
    }

    public static StringUtils[] getGuard() {
        return SidecarDialog.guard;
    }

    /** Same as getGuard. */
    public static StringUtils[] getFlags() {
        return getGuard();
    }

    /**
     * Set by the static block when the class loads.
     */
    private static StringUtils[] guard;

    /** Same as getContent. */
    public SidecarContentPane Z() {
        return getContent();
    }
}
