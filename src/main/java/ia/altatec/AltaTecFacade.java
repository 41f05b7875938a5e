package ia.altatec;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import ia.altatec.view.AltaTecWindow;

import jclient.ApplicationMode;

import pelbetec.selection.HotkeySelection;

import belvalio.AbstractContent;

import veldaren.wintab.WintabFacade;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

/**
 * The facade of one option model window: it holds the window's content (made from the stored
 * defaults when the window opens without one), the window once it is built, and the session's
 * option model configuration the content's selections start from.
 */
public class AltaTecFacade implements WintabFacade, AltaTecHost {

    private AltaTecContent content;
    private AltaTecWindow window;
    private ia.altatec.view.ViewPanel mainPanel;

    /** A facade for the content; null makes a content from the stored defaults on first use. */
    public AltaTecFacade(AltaTecContent content) {
        this.content = content;
        if (content != null) {
            content.attach(this);
        }
    }

    /** Called by the window when it is built on this facade. */
    public void attach(AltaTecWindow window) {
        this.window = window;
    }

    @Override
    public AltaTecWindow getWindow() {
        return window;
    }

    @Override
    public synchronized AltaTecContent getOrMakeContent() {
        if (content == null) {
            content = new AltaTecContent().loadFromConfig(getSettings());
            content.attach(this);
        }
        return content;
    }

    private static final AltaTecWindowManager WINDOW_MANAGER = new AltaTecWindowManager();
    private ia.altatec.view.ButtonActionHandler actionHandler;

    /** Option model windows are options tools showing quotes, like the volatility lab. */
    @Override
    public pelbetec.selection.Context getSelectionContext() {
        return pelbetec.selection.Context.VOLATITY_LAB;
    }

    /** The window's lookup settings; its menu opens the windows linked to the view. */
    @Override
    public veldaren.wintab.RendererShapeSelector getRendererSelector() {
        return new veldaren.wintab.RendererShapeSelector() {
            @Override
            public javax.swing.JPopupMenu getMenu() {
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                ia.altatec.model.AltaTecPanel model = getActionHandler().getModel();
                for (ia.altatec.model.ViewCommand command : ia.altatec.model.ViewCommand.values()) {
                    javax.swing.JMenuItem item = new javax.swing.JMenuItem(twslaunch.ji18n.Messages.get(command.name()));
                    item.addActionListener(e -> model.fireEvent(command));
                    menu.add(item);
                }
                return menu;
            }
        };
    }

    /** The analytics windows of the session. */
    public AltaTecWindowManager getWindowManager() {
        return WINDOW_MANAGER;
    }

    /** The window's controller: the panel model of the window, made on first use. */
    @Override
    public synchronized ia.altatec.view.ButtonActionHandler getActionHandler() {
        if (actionHandler == null) {
            actionHandler = new ia.altatec.view.ButtonActionHandler(new ia.altatec.model.AltaTecPanel(this));
        }
        return actionHandler;
    }

    /** The main panel of the window, made on first use. */
    @Override
    public synchronized ia.altatec.view.ViewPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new ia.altatec.view.ViewPanel();
        }
        return mainPanel;
    }

    @Override
    public AltaTecConfig getSelectionDefaults() {
        return getSettings();
    }

    @Override
    public AltaTecConfig getSettings() {
        return AltaTecConfig.getInstance();
    }

    @Override
    public TraderConfig getTraderConfig() {
        return getSettings();
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return AltaTecDefaults.HOTKEY_GROUP;
    }

    /** What is selected in the window; nothing before the window is built. */
    @Override
    public HotkeySelection getSelectionProvider() {
        return window == null ? HotkeySelection.NONE : window.getSelectionProvider();
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.DEFAULT;
    }

    /** The drag and drop handler of the window's component, if it has one. */
    @Override
    public TransferHandler getTransferHandler() {
        Component c = window == null ? null : window.getComponent();
        return c instanceof JComponent ? ((JComponent) c).getTransferHandler() : null;
    }

    @Override
    public boolean isEmpty() {
        AbstractContent c = content;
        return c == null;
    }
}
