/*
 * Shows one Window in the status bar as a rounded button whose icon and tooltip follow that
 * window's icon image and title through two property listeners. Clicks go to a
 * WindowButtonClickListener. A popup menu carries two items, built from FinancialsPeriod with the
 * show-window tag and RendererShapeSelector with the close-window tag. destroy detaches both
 * listeners from the window and releases the popup, and it is needed before the button is dropped.
 * The static getWindowTitle and getWindowIcon resolve text and image for frames, dialogs and
 * MarketState windows.
 */
package jclient.status;

import feature.desktop.DockableWindow;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.FrameDecorator;
import jclient.popup.LicenseGate;

import veldaren.OfferingInfo;
import veldaren.RoundedToolButton;
import veldaren.plaf.ComponentUiFactory;
import veldaren.plaf.MarketState;
import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.veldaren.secondaryOfferingsKey;
import twslaunch.trader.common.traverse.TraversePolicy;

public class WindowTitleButton extends RoundedToolButton {
    /**
     * Property names fired when a frame or dialog title changes and when a window's icon images
     * change.
     */
    private static final String TITLE_PROPERTY = "title";
    private static final String ICON_IMAGE_PROPERTY = "iconImage";
    private final Window window;
    private final PropertyChangeListener titleListener = new WindowTitleListener(this);
    private final PropertyChangeListener iconListener = new WindowIconListener(this);
    private final LicenseGate popupMenu;
    /**
     * The close item, kept so subclasses can reach it through getMenuItem.
     */
    private final JMenuItem menuItem;

    protected JMenuItem getMenuItem() {
        return this.menuItem;
    }

    public WindowTitleButton(Window window) {
        // The icon is looked up through the static getWindowIcon, since the window field is not
        // yet set at this point.
        super(ComponentUtils.toIcon(getWindowIcon(window)));
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        this.window = window;
        setUI(ComponentUiFactory.createUI (this));
        ComponentUtils.applyStyle(this);
        this.window.addPropertyChangeListener (TITLE_PROPERTY, this.titleListener);
        window.addPropertyChangeListener (ICON_IMAGE_PROPERTY, this.iconListener);
        setToolTipText(getWindowTitle(this.window));
        addActionListener (new WindowButtonClickListener(this));
        ActionBase financialsPeriod = new FinancialsPeriod(this, Tags.SHOW_WINDOW);
        ActionBase rendererShapeSelector = new RendererShapeSelector(this, Tags.CLOSE_WINDOW);
        this.popupMenu = new LicenseGate();
        this.popupMenu.addItem(financialsPeriod.createMenuItem());
        this.menuItem = rendererShapeSelector.createMenuItem();
        this.popupMenu.addItem(this.menuItem);
        this.popupMenu.attachTo(this, TraversePolicy.DEFAULT);
        // When StringUtils is not ready, WindowButtonBar's shared state becomes non-null, which
        // from then on changes the branches taken throughout this package.
        if (!StringUtils.isReady()) {
            WindowButtonBar.setState2(new StringUtils[4]);
        }
    }

    private void updateIcon() {
        setIcon(ComponentUtils.toIcon(getWindowIcon(this.window)));
    }

    @Override
    public void destroy() {
        this.window.removePropertyChangeListener (TITLE_PROPERTY, this.titleListener);
        this.window.removePropertyChangeListener (ICON_IMAGE_PROPERTY, this.iconListener);
        this.popupMenu.destroy();
    }

    /**
     * A DockableWindow that is in the layout and whose page has enabled options is closed through
     * the page manager. Any other window gets a closing event posted to the system queue, so its
     * own close handling runs as if the user had closed it.
     */
    protected void onClose() {
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        boolean managed = this.window instanceof DockableWindow;
        if (stringUtils == null) {
            if (managed) {
                managed = ((DockableWindow) this.window).isInLayout();
            }
            if (managed) {
                managed = ((DockableWindow) this.window).getPage() != null && ((DockableWindow) this.window).getPage().getOptions().isEnabled();
            }
        }
        if (managed) {
            ClientContext.getInstance().getPageManager().closePage(((DockableWindow) this.window).getPage(), this.window);
            if (stringUtils == null) {
                return;
            }
        }
        // 201 is WINDOW_CLOSING
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent (new WindowEvent (this.window, 201));
    }

    /**
     * Restores through FrameDecorator before showing, so a minimized window comes back rather than
     * only being made visible.
     */
    protected void onShow() {
        FrameDecorator.restore(this.window);
        this.window.setVisible(true);
    }

    protected void onDefault() {
        this.window.setVisible(true);
    }

    /**
     * For a MarketState window, returns the offering key's title when the decorator, offering info
     * and key are all present and the title is non-empty. Otherwise it falls back to the JFrame or
     * JDialog title, and any other window gives null.
     */
    public static String getWindowTitle(Window window) {
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        boolean matches = window instanceof MarketState;
        if (stringUtils != null) {
            if (!matches) {
                return null;
            }
            return ((JDialog) window).getTitle();
        }
        if (matches) {
            PanelDecorator decorator = ((MarketState) window).getPanelDecorator();
            if (decorator != null) {
                OfferingInfo info = decorator.getOfferingInfo();
                if (info != null) {
                    secondaryOfferingsKey key = info.getKey();
                    if (key != null && StringUtils.isNotEmpty(key.getTitle())) {
                        return key.getTitle();
                    }
                }
            }
        }
        if (window instanceof JFrame) {
            return ((JFrame) window).getTitle();
        }
        if (window instanceof JDialog) {
            return ((JDialog) window).getTitle();
        }
        return null;
    }

    /**
     * While state is null, a JFrame gives its own icon image, which may be null. A JDialog whose
     * parent is a JFrame recurses once to that frame. Every other window gets the default window
     * icon.
     */
    public static Image getWindowIcon(Window window) {
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        boolean matches = window instanceof JFrame;
        if (stringUtils == null) {
            if (matches) {
                return ((JFrame) window).getIconImage();
            }
            if (!(window instanceof JDialog)) {
                return Icons.DEFAULT_WINDOW.getImage();
            }
            matches = window.getParent() instanceof JFrame;
        }
        // a dialog shows the icon of its owning frame
        if (matches) {
            return getWindowIcon((JFrame) window.getParent());
        }
        return Icons.DEFAULT_WINDOW.getImage();
    }

    /**
     * Package-level accessors used by the listeners in this package.
     */
    static Window windowOf(WindowTitleButton windowTitleButton) {
        return windowTitleButton.window;
    }

    static void refreshIcon(WindowTitleButton windowTitleButton) {
        windowTitleButton.updateIcon();
    }
}
