/*
 * Connects one AbstractWebViewContent to the WebViewTabable that shows it and answers the tab
 * system's lookups for both. Selection, hotkeys and context come from the tabable, the application
 * and the content. The remaining hooks return null, fixed defaults or do nothing.
 */
package feature.webviewframe;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.AppContext;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import veldaren.wintab.WintabModel;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.RendererShapeSelector;

import trader.action.ActionException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

/**
 * The implementation of PercentLookupImpl that our ActionHandler and hotkey system will use to communicate to
 * the tab/window/content/etc.
 */
public class WebViewTabContext implements PercentLookupImpl {

    private final AbstractWebViewContent content;
    public AbstractWebViewContent getContent() {
        return content;
    }

    private final WebViewTabable tabable;


    @Override
    public HotkeySelection getSelectionProvider() {
        // With a nonzero flow state a missing tabable gives null instead of a
        // NullPointerException.
        return (AbstractWebViewContent.getFlowState() != 0) ? ((tabable == null) ? null : tabable.getSelectionProvider2()) : tabable.getSelectionProvider2();
    }

    @Override
    public WintabModel getActionHandler() {
        return null;
    }

    @Override
    public WebViewTabable getTabable() {
        return tabable;
    }

    @Override
    public RendererShapeSelector getShapeSelector() {
        return null;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.DEFAULT;
    }

    @Override
    public AbstractWebViewContent getOrMakeContent() {
        // Returns the content given at construction; no content is made here.
        return content;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return getApplication().getHotkeyMgr();
    }

    @Override
    public void select(SelectionContext content) {
    }

    @Override
    public TraderConfig getTraderConfig() {
        return null;
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return ApplicationMode.TRADING;
    }

    @Override
    public TransferHandler getTransferHandler() {
        return null;
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public void refresh() throws ActionException {
    }

    @Override
    public Context getContext() {
        // The context is the content's, for example MOSAIC_LEARN_TAB for a LearnTabContent.
        return content.getContext();
    }
    private static AppContext getApplication() {
        return AppContext.getInstance();
    }

    public WebViewTabContext(AbstractWebViewContent content) {
        this.content = content;
        // The tabable is built from this context, and building it creates its WebViewPanel. Only
        // afterwards does setTabable point the content back at the tabable, so the two-way link is
        // complete once the constructor returns.
        this.tabable = new WebViewTabable(this);
        this.content.setTabable(tabable);
    }
}
