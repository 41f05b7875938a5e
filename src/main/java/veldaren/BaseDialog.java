/*
 * Base for the application's dialogs that keeps each one tied to the window it was opened from.
 * Every constructor ends in the five-argument one. That constructor picks the AWT owner from the
 * window and window type, numbers the instance, builds the title helper and query engine, and adds
 * the window listeners. On showing, show enters modality for modal dialogs; internalSetVisible
 * reports visibility and drops the status entry on hiding. dispose releases the helper and stops
 * the query engine. Fonts are applied on pack and, for dialogs that opt in, follow font changes
 * once visible.
 */
package veldaren;

import feature.clientqueryengine.QueryResultPanel;
import feature.configure.panels.generic.PanelFonts;
import feature.font.FontOwner;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.messages.MessageDialog;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.ComponentFinder;
import jclient.FontChangeListener;
import jclient.status.StatusRegistry;

import veldaren.plaf.mosaicv2.JTS_LookAndFeelAdapter;

import jutils.ManagedWindow;
import jutils.ModalityManager;
import jutils.OkCancelDialog;
import jutils.StringUtils;
import jutils.thread.ThreadUtils;

import trader.common.ComponentUtils;
import trader.common.WindowContext;
import trader.common.WindowOptions;

import twslaunch.desktop.DesktopFrame;
import twslaunch.jclient.IToFrontAsGroupWindow;
import twslaunch.jclient.WindowCallbacks;
import twslaunch.veldaren.TitleConfig;
import twslaunch.jutils.WindowVisibility;
import twslaunch.trader.common.BaseUICommon;
import twslaunch.trader.common.BaseUICommon.WindowType;

/**
 * Common base dialog.
 * <p>
 * Handles window tags, the on-top state, font settings, status registration
 * and giving the focus back to the parent window.
 */
@SuppressWarnings("serial")
public class BaseDialog extends ModernDialog implements ManagedWindow, WindowCallbacks, FontOwner {
    private static final String WINDOW_TAG = "JTS_BASE_DIALOG";
    /**
     * Shared by all instances; getAndIncrement gives each dialog a distinct number, so the first
     * gets "0" and the next "1", used as the secondary window tag.
     */
    private static AtomicInteger idGenerator = new AtomicInteger();
    /**
     * The window passed to the constructor, kept apart from the AWT owner chosen by
     * OkCancelDialog.ownerFor; focus handling, the font type and getWindow all use this one.
     */
    private final Window parentWindow;
    private final WindowHelper windowHelper;
    /**
     * Set once blade styling has been applied, so neither the constructor nor setTitle applies it
     * a second time.
     */
    private boolean listenerAttached = false;
    private final QueryResultPanel queryEngine;
    private final WindowAdapter adapter = new WindowStateListener(this);
    /**
     * Registered with the font service in onVisible only when usesFontSettings returns true.
     */
    private final FontChangeListener fListener = new WindowFontListener(this);
    private final String instanceId;
    /**
     * On-top state; changed only through setOnTop, which reports it as the tws_ontop property.
     */
    private boolean topmost;
    private final WindowContext windowContext;
    /**
     * Static, so one array is shared by every dialog; setSharedEntries replaces the reference, not
     * the contents.
     */
    private static StringUtils[] sharedEntries = new StringUtils[2];
    /**
     * Created with the dialog but inactive until install is called.
     */
    private final Support support = new Support();

    /** The dialog's standard key and focus support. */
    public Support getSupport() {
        return support;
    }

    /** Key and focus support of a dialog: Escape hides it and the focus cycles inside it. */
    public final class Support {
        private boolean installed;

        /** Installs the support once: Escape closes the dialog, and Tab keeps the focus within it. */
        public void install() {
            // Repeat calls return here, so the key binding and action are registered only once.
            if (installed) {
                return;
            }
            installed = true;
            javax.swing.JRootPane root = getRootPane();
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
            // the focus.
            root.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "baseDialog.close");
            root.getActionMap().put("baseDialog.close", new javax.swing.AbstractAction() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Sends a closing event instead of hiding directly, so the window listeners
                    // and the default close operation handle Escape the same way as the title-bar
                    // close button.
                    dispatchEvent(new java.awt.event.WindowEvent(BaseDialog.this, java.awt.event.WindowEvent.WINDOW_CLOSING));
                }
            });
            setFocusCycleRoot(true);
        }

        public boolean isInstalled() {
            return installed;
        }
    }

    @Override
    public boolean onTop() {
        return topmost;
    }

    public boolean groupSnapped() {
        return false;
    }

    public String containerMarker() {
        return null;
    }

    public String desktopTabName() {
        return null;
    }

    public DesktopFrame internalFrame() {
        return null;
    }

    public Window getWindow() {
        return this.parentWindow;
    }

    @Override
    public WindowContext getWindowContext() {
        return this.windowContext;
    }

    public boolean destroyed() {
        return false;
    }

    /** Hides the dialog before the session sleeps when forced; it keeps its state. */
    @Override
    public void prepareToHibernate(boolean force) {
        // Without force the dialog stays as it is; hiding does not dispose it, so it can be shown
        // again.
        if (force && isVisible()) {
            setVisible(false);
        }
    }

    /** Closes the dialog for good. */
    @Override
    public void destroyWindow(boolean forceRestart) {
        // forceRestart is not consulted; this always disposes.
        dispose();
    }

    /**
     * @return the frame state reported by {@link #getDefaultFrameState()}
     */
    public final int frameState() {
        return getDefaultFrameState();
    }

    /**
     * Controls whether {@link #focusOrRaise()} may move the focus to the
     * parent window.
     *
     * @return {@code true} when the parent window may get the focus
     */
    protected boolean shouldRequestFocus() {
        return true;
    }

    /**
     * Controls whether the parent window should be brought to the front.
     *
     * @return {@code true} to raise the parent window
     */
    protected boolean shouldBringToFront() {
        return false;
    }

    /**
     * Indicates whether the bounds passed to {@link #setBounds(int, int, int, int)}
     * may be adjusted before they are applied.
     *
     * @return {@code true} to adjust the requested bounds
     */
    protected boolean shouldRestoreBounds() {
        return true;
    }

    @Override
    public FontType getFontType() {
        // The font type follows the parent window, not this dialog.
        return FontRegistry.fontTypeFor(this.parentWindow, false);
    }

    /**
     * Default false: pack applies no fonts and onVisible registers no font listener; subclasses
     * return true to opt in.
     */
    protected boolean usesFontSettings() {
        return false;
    }

    protected QueryResultPanel getQueryEngine() {
        return this.queryEngine;
    }

    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The session of the dialogs; the same as getClient. */
    protected static ClientContext getClientContext() {
        return getClient();
    }

    public BaseDialog(Window window) {
        this(window, (TitleConfig) null, false);
    }

    public BaseDialog(Window window, boolean snded) {
        this(window, snded, BaseUICommon.WindowType.DONT_CHANGE_PARENT);
    }

    public BaseDialog(Window window, boolean snded, BaseUICommon.WindowType windowType) {
        this(window, (TitleConfig) null, snded, windowType, WindowOptions.DEFAULT);
    }

    public BaseDialog(Window window, TitleConfig titleConfig) {
        this(window, titleConfig, false);
    }

    public BaseDialog(Window window, String string) {
        this(window, string, false);
    }

    /** A named dialog over the owner with the title. */
    public BaseDialog(ClientContext context, String name, Window owner, String title, boolean modal) {
        this(owner, title, modal);
        setName(name);
    }

    /** A named dialog over the owner, opened at the saved size when there is one. */
    public BaseDialog(ClientContext context, String name, Window owner, java.awt.Dimension size, boolean modal) {
        // With a null size the dialog keeps whatever size the base constructors gave it.
        this(owner, (TitleConfig) null, modal);
        setName(name);
        if (size != null) {
            setSize(size);
        }
    }

    /** Size the dialog opens at without a saved one: its preferred size. */
    public java.awt.Dimension getDefaultWindowSize() {
        return getPreferredSize();
    }

    public BaseDialog(Window window, String string, boolean snded) {
        this(window, string, snded, BaseUICommon.WindowType.DONT_CHANGE_PARENT);
    }

    public BaseDialog(Window window, String string, boolean snded, BaseUICommon.WindowType windowType) {
        this(window, new TitleConfig(string), snded, windowType, WindowOptions.DEFAULT);
    }

    /** A dialog of the application mode; the mode is kept for getAppMode. */
    public BaseDialog(Window window, String string, boolean snded, BaseUICommon.WindowType windowType, trader.common.AppMode appMode) {
        this(window, string, snded, windowType);
        // Field initializers run inside the delegated constructor that calls super, so appMode is
        // first DEFAULT and this assignment is what remains.
        this.appMode = appMode;
    }

    /**
     * Dialogs built by any other constructor keep DEFAULT.
     */
    private trader.common.AppMode appMode = trader.common.AppMode.DEFAULT;

    /** The application mode the dialog belongs to. */
    public trader.common.AppMode getAppMode() {
        return appMode;
    }

    public BaseDialog(Window window, TitleConfig entry, boolean snded) {
        this(window, entry, snded, WindowOptions.DEFAULT);
    }

    public BaseDialog(Window window, String s, boolean b, WindowOptions flag) {
        this(window, new TitleConfig(s), b, flag);
    }

    public BaseDialog(Window window, TitleConfig titleConfig, boolean snded, WindowOptions flag) {
        this(window, titleConfig, snded, BaseUICommon.WindowType.DONT_CHANGE_PARENT, flag);
    }

    public BaseDialog(Window window, TitleConfig titleConfig, boolean snded, BaseUICommon.WindowType windowType, WindowOptions flag) {
        // The AWT owner comes from ownerFor and may differ from window, which is stored separately
        // as parentWindow; the title is null when there is no TitleConfig.
        super(OkCancelDialog.ownerFor(window, windowType), titleConfig != null ? titleConfig.toString() : null, snded, windowType);
        this.parentWindow = window;
        this.instanceId = String.valueOf(idGenerator.getAndIncrement());
        this.windowContext = new WindowContext(this, flag);
        this.windowHelper = new TitledWindowHelper(this, this, titleConfig);
        // The key of the TitleConfig becomes the component name.
        if (titleConfig != null && !this.listenerAttached) {
            this.setName(titleConfig.getKey());
            // Blade styling applies when the parent is not a Dialog, or is a Dialog that is also a
            // WindowProvider; otherwise listenerAttached stays false and setTitle may apply it
            // later.
            if (!(window instanceof Dialog) || window instanceof WindowProvider) {
                applyBladeStyle(this, this.windowHelper);
                this.listenerAttached = true;
            }

        }
        this.queryEngine = this.createQueryEngine();
        // Listeners are added last, after every final field is set.
        this.initListeners();
    }

    /**
     * Called from the constructor before any subclass field initializer has run, so an override
     * must not depend on subclass fields. The callback packs the dialog when the engine asks for a
     * layout refresh.
     */
    protected QueryResultPanel createQueryEngine() {
        return new QueryResultPanel(this::refreshLayout);
    }

    @Override
    public void pack() {
        // Fonts go on first so the packed size is measured with the final font.
        this.applyFontType();
        super.pack();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (this.usesFontSettings()) {
            // Registration uses the font type at the time of showing; a later change of
            // getFontType does not move the listener.
            getClient().getFontService().addFontListener(this.getFontType(), this.fListener);
        }

    }

    protected void applyFontType() {
        if (this.usesFontSettings()) {
            FontType fontType = this.getFontType();
            // Panel-font types need PanelFonts.applyFont; every other type goes through
            // ComponentUtils.
            if (fontType == PanelFonts.FONT_TYPE) {
                PanelFonts.applyFont(fontType.font(), this);
            } else {
                ComponentUtils.applyFont(this.getFontType().font(), this);
            }

            // Refreshes so components already laid out pick up the new fonts.
            ComponentUtils.refresh(this);
        }
    }

    /**
     * Hands the focus back to the parent; reached through requestParentFocus. Example with the
     * default hooks: if the parent is also the owner and is an ActivatableWindow that already has
     * the focus, focusParent is false, raise becomes shouldBringToFront, which is false, so
     * nothing happens.
     */
    private void focusOrRaise() {
        int flag = ModernDialog.getFontScale();
        boolean raise = shouldRequestFocus();
        if (flag == 0) {
            if (raise) {
                boolean focusParent = true;
                if (StringUtils.areEqual(this.parentWindow, this.getOwner())) {
                    // the parent is only focused here when it does not have the focus yet
                    focusParent = this.parentWindow instanceof ActivatableWindow
                            && !this.parentWindow.hasFocus();
                }

                // A visible parent gets the focus request, and is raised first only when it is an
                // ActivatableWindow and shouldBringToFront allows it.
                if (focusParent) {
                    if (this.parentWindow != null && this.parentWindow.isVisible()) {
                        if (this.parentWindow instanceof ActivatableWindow && shouldBringToFront()) {
                            this.parentWindow.toFront();
                        }
                        this.parentWindow.requestFocusInWindow();
                        return;
                    }

                    // A parent that is null or hidden is handled only if it is an
                    // IToFrontAsGroupWindow with an internal frame, on which d is called.
                    if (!(this.parentWindow instanceof IToFrontAsGroupWindow)) {
                        return;
                    }

                    IToFrontAsGroupWindow window = (IToFrontAsGroupWindow) this.parentWindow;
                    DesktopFrame frame = window.internalFrame();
                    if (frame == null) {
                        return;
                    }

                    window.internalFrame().d();
                    return;
                }
            }
            // Reached when the focus is not handed over; the parent may still be raised, under the
            // same test as above.
            raise = this.parentWindow instanceof ActivatableWindow && shouldBringToFront();
        }

        if (raise) {
            this.parentWindow.toFront();
        }

    }

    @Override
    public final void setTitle(String title) {
        int flag = ModernDialog.getFontScale();
        // The component name always follows the title, replacing any name set from a TitleConfig
        // key.
        setName(title);
        if (flag == 0) {
            if (JTS_LookAndFeelAdapter.isActive()) {
                // Blade styling is applied at most once per dialog, here with a plain WindowHelper
                // when the constructor did not already apply it.
                if (!this.listenerAttached) {
                    this.listenerAttached = true;
                    applyBladeStyle(this, new WindowHelper(this));
                }
            }
            super.setTitle(title);
        }
    }

    /**
     * Goes straight to super.setTitle, so the name becomes the key rather than the title and no
     * blade styling is applied.
     */
    public final void applyTitleConfig(TitleConfig titleConfig) {
        this.setName(titleConfig.getKey());
        super.setTitle(titleConfig.toString());
    }

    private void initListeners() {
        this.addWindowListener(this.adapter);
        // Modal dialogs are put on top; non-modal ones get the close listener instead.
        if (this.isModal()) {
            this.setOnTop(true);
        } else {
            this.addWindowListener(new WindowCloseListener(this));
        }

    }

    /**
     * Returns null while no client context exists or it is not ready yet, so callers check before
     * use.
     */
    private StatusRegistry getStatusRegistry() {
        int flag = ModernDialog.getFontScale();
        boolean available = ClientContext.exists();
        if (flag == 0) {
            if (!available) {
                return null;
            }

            available = ClientContext.getInstance().isReady();
        }

        if (!available) {
            return null;
        }

        return ClientContext.getInstance().getStatusRegistry();
    }

    @Override
    public void dispose() {
        int flag = ModernDialog.getFontScale();
        // The helper is released before the window is hidden and disposed.
        this.windowHelper.release();
        if (flag == 0) {
            if (this.isVisible()) {
                this.setVisible(false);
            }

            // Visibility false is reported even if the dialog was already hidden, and the query
            // engine is stopped before super.dispose.
            WindowVisibility.notifyVisibility(this, false);
            this.getQueryEngine().shutdown();
        }

        super.dispose();
        try {
            // Clears AWT's private showWithParent flag after dispose so the owner showing again
            // does not bring this dialog back; any failure, such as a missing field or denied
            // access, is ignored.
            Field f = Window.class.getDeclaredField("showWithParent");
            f.setAccessible(true);
            f.set(this, Boolean.FALSE);
        } catch (Exception ignored) {
        }

    }

    private void registerWindowStatus() {
        // Registration is skipped while getStatusRegistry returns null.
        if (ModernDialog.getFontScale() == 0) {
            if (this.getStatusRegistry() == null) {
                return;
            }
        }

        this.getStatusRegistry().register((Window) this);
    }

    private void unregisterWindowStatus() {
        if (ModernDialog.getFontScale() == 0) {
            if (this.getStatusRegistry() == null) {
                return;
            }
        }

        this.getStatusRegistry().unregister((Window) this);
    }

    @Override
    public void setModal(boolean modal) {
        // Making a dialog modal always puts it on top; under a nonzero layout flag, turning
        // modality off leaves the on-top state as it was.
        boolean onTop = modal;
        if (ModernDialog.getLayoutFlag() != 0) {
            super.setModal(modal);
            if (!modal) {
                return;
            }
            onTop = true;
        }

        this.setOnTop(onTop);
    }

    @Override
    public void setOnTop(boolean onTop) {
        boolean old = this.topmost;
        this.topmost = onTop;
        // Component.firePropertyChange does not fire when the old and new booleans are equal, so
        // listeners hear only real changes.
        this.firePropertyChange("tws_ontop", old, this.topmost);
    }

    @Override
    public void show() {
        if (ModernDialog.getFontScale() == 0) {
            // A modal show blocks until the dialog is hidden, so modality must be entered before
            // super.show; MessageDialog instances are left out.
            if (this.isModal()) {
                if (!((Object) this instanceof MessageDialog)) {
                    ModalityManager.enterModal();
                    StringUtils.prepareModal();
                }
            }
        }

        super.show();
    }

    @Override
    public final void internalSetVisible(boolean b) {
        int flag = ModernDialog.getLayoutFlag();
        // Visibility is reported before the change is applied.
        WindowVisibility.notifyVisibility(this, b);

        try {
            super.internalSetVisible(b);
        } catch (Throwable e) {
            // If hiding fails, the status entry is still removed before the error propagates.
            if (!b) {
                this.unregisterWindowStatus();
            }
            throw e;
        }
        if (flag != 0 && !b) {
            this.unregisterWindowStatus();
        }

    }

    public int getDefaultFrameState() {
        return 0;
    }

    @Override
    public String windowTag() {
        // Same value as WINDOW_TAG; every instance shares it, and windowTagSecondary tells them
        // apart.
        return "JTS_BASE_DIALOG";
    }

    @Override
    public String windowTagSecondary() {
        return this.instanceId;
    }

    public boolean isMinimized() {
        return false;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        Rectangle rectAfter = new Rectangle(x, y, width, height);
        if (ModernDialog.getFontScale() == 0) {
            if (this.shouldRestoreBounds()) {
                // adjustBounds works on the rectangle in place; the adjusted fields are read back
                // below.
                ComponentFinder.adjustBounds(rectAfter);
            }
        }

        super.setBounds(rectAfter.x, rectAfter.y, rectAfter.width, rectAfter.height);
    }

    protected void verifyModality() {
        ThreadUtils.verify(this.isModal());
    }

    /**
     * The query engine's layout callback; packing also reapplies fonts and recomputes the size.
     */
    private void refreshLayout() {
        this.pack();
    }

    /**
     * These static bridges let other classes of this package reach the private focus and status
     * methods.
     */
    static void requestParentFocus(BaseDialog dialog) {
        dialog.focusOrRaise();
    }

    static void registerStatus(BaseDialog dialog) {
        dialog.registerWindowStatus();
    }

    static void unregisterStatus(BaseDialog dialog) {
        dialog.unregisterWindowStatus();
    }
    public static void setSharedEntries(StringUtils[] asLine) {
        BaseDialog.sharedEntries = asLine;
    }
    public static StringUtils[] getSharedEntries() {
        return sharedEntries;
    }

    /** Gives a button of the dialog the secondary-action look. */
    protected void styleButton(javax.swing.AbstractButton button) {
        // Component styling and palette styling are both applied, in that order.
        ComponentUtils.styleButton(button);
        jutils.ColorPalette.styleButton(button);
    }

    /** Gives the dialog's main button the primary-action look. */
    protected void stylePrimaryButton(javax.swing.AbstractButton button) {
        ComponentUtils.styleButton(button);
        // After the shared component styling, the background becomes the primary palette colour
        // with white text.
        button.setBackground(jutils.ColorPalette.PRIMARY_BUTTON);
        button.setForeground(java.awt.Color.WHITE);
    }

    /** Lays the dialog out in the modern look: the content fills it, the actions sit below. */
    protected void layoutModern(javax.swing.JComponent content, javax.swing.JComponent actions) {
        java.awt.Container pane = getContentPane();
        // Earlier content is removed first; a null content or actions part leaves that region
        // empty.
        pane.removeAll();
        pane.setLayout(new java.awt.BorderLayout());
        if (content != null) {
            pane.add(content, java.awt.BorderLayout.CENTER);
        }
        if (actions != null) {
            pane.add(actions, java.awt.BorderLayout.SOUTH);
        }
        // revalidate makes the new layout take effect without a full pack.
        pane.revalidate();
    }
}
