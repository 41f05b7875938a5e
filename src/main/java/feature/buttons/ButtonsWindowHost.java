/*
 * Hosts one buttons window tab, tying a group's content, settings and colour style to the
 * ButtonsWindow it creates and to a PatternMatch hotkey handler built around itself. Its interface
 * methods report a trading mode, the button-group context and the application's global hotkey
 * manager. They return null or do nothing for the title, transfer handler, trader config,
 * extension, tablet registry, selection context and close. getWindow converts the window's client
 * component to an AWT Window and returns it only when that window is an ActivatableContainer.
 */
package feature.buttons;

import java.awt.Component;
import java.awt.Window;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;

import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabExtension;
import veldaren.wintab.WintabWindow;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;

/** 按钮tab页面 */
public class ButtonsWindowHost implements PercentLookupImpl
{
    /** 本Tab页面的内容 */
    private final ButtonsWindowContent content;
    
    /** 本Tab页面的按钮组 */
    private final ButtonGroupSettings settings;
    
    private final WintabColorSchemaStyle colorStyle;
    
    private final ButtonsWindow window;
    
    private final HotkeyHandler2 hotkeyHandler;
    
    public WintabColorSchemaStyle getColorStyle()
    {
        return this.colorStyle;
    }
    
    /** 按钮页面的内容 */
    public ButtonsWindowContent getContent()
    {
        return this.content;
    }
    
    /**
     * Returns the same content as getContent, typed as AbstractContent.
     */
    @Override
    public AbstractContent getOrMakeContent()
    {
        return this.content;
    }
    
    /** 按钮组设置 */
    public ButtonGroupSettings getSettings()
    {
        return this.settings;
    }
    
    /**
     * Returns the buttons window which this object wraps.
     */
    @Override
    public ButtonsWindow getTable()
    {
        return this.window;
    }
    
    @Override
    public TraderConfig getTraderConfig()
    {
        return null;
    }
    
    @Override
    public HotkeyMgr getHotkeyMgr()
    {
        final ClientContext application = getApplication();
        return application.getGlobalHotkeyMgr();
    }
    
    @Override
    public ApplicationMode getApplicationMode()
    {
        return ApplicationMode.TRADING;
    }
    
    @Override
    public WintabExtension getExtension()
    {
        return null;
    }
    
    @Override
    public HotkeySelection getSelectionProvider()
    {
        // Returns HotkeySelection.NONE rather than null when there is no selection provider.
        return HotkeySelection.NONE;
    }
    
    @Override
    public HotkeyHandler2 getHotkeyHandler()
    {
        return this.hotkeyHandler;
    }
    
    @Override
    public Context getWindowContext()
    {
        return Context.BUTTON_GROUP;
    }
    
    @Override
    public String getTitle()
    {
        return null;
    }
    
    @Override
    public TransferHandler getTransferHandler()
    {
        return null;
    }
    
    private static ClientContext getApplication()
    {
        return ClientContext.getInstance();
    }
    
    /**
     * Both the window and the handler receive this host before its constructor finishes. The
     * window is created before hotkeyHandler is assigned, so while ButtonsWindow's constructor
     * runs, this host's getHotkeyHandler returns null.
     */
    public ButtonsWindowHost(final ButtonsWindowContent content, final ButtonGroupSettings settings, final WintabColorSchemaStyle colorStyle)
    {
        this.colorStyle = colorStyle;
        this.content = content;
        this.settings = settings;
        this.window = new ButtonsWindow(this);
        this.hotkeyHandler = new PatternMatch(this);
    }
    
    /**
     * Asks the window for a view of its current content; the returned view is not kept here.
     */
    public void refresh()
    {
        this.window.getView(this.window.getWindowContent());
    }
    
    /**
     * 获得所在窗口 如果不是ActivatableContainer则返回空
     */
    public ActivatableContainer getWindow()
    {
        int[] ev = ButtonGroupSettings.getGuard();

        ButtonsWindow window1 = this.window;
        if (ev == null)
        {
            if (window1 == null)
            {
                return null;
            }
            window1 = this.window;
        }
        // The client component is turned into an AWT Window. Only a window that is also an
        // ActivatableContainer is returned, and every other case gives null. With the guard set,
        // both checks are skipped and the result is cast directly.
        Component client = window1.getClient();

        Window awindow = StringUtils.asWindow(client);
        
        Window dialog = awindow;
        if( ev == null )
        {
            if (!(dialog instanceof ActivatableContainer))
            {
                return null;
            }
            dialog = awindow;
        }

        return (ActivatableContainer) (dialog);
    }

    @Override
    public TabletRegistry getTabletRegistry()
    {
        return null;
    }

    @Override
    public void setSelectionContext(SelectionContext newContext)
    {
    }

    /**
     * Closing does no work in this host.
     */
    @Override
    public void onClose()
    {
    }
}
