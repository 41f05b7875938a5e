/*
 * Opens the bot tile, reusing one already shown in the invoking frame. showBot asks the tab
 * manager for a BotWebTile whose container sits in the selection context's frame, and activates it
 * if found. Otherwise it shows the web-bot message, builds and initializes a new tile, and places
 * it in a container of the preferred size. The class also lazily creates a launcher descriptor. It
 * can attach a badge listener that marks a menu item while the scheduler reports a positive count
 * and is removed when the selector closes.
 */
package feature.bot.webui;

import feature.bot.BotUtilities;
import feature.desktop.tiles.TileBase;
import feature.fyi.Scheduler;
import feature.messages.Messages;
import feature.selector.SelectorHelper;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionAction;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import jutils.EnabledMenuItem;

import trader.common.Icons;
import trader.common.action.IconActionDescriptor;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabPredicate;

public class ShowWebBotAction extends HotkeyAction implements SelectionAction {

    /**
     * Preferred container size for a newly added bot tile: 400 wide, 720 high.
     */
    private static final Dimension windowSize = new Dimension(400, 720);
    /**
     * Initialized lazily without locking.
     */
    private static IconActionDescriptor cachedAction;

    public static boolean isAvailable() {
        return clientContext().features().isWebBotEnabled();
    }

    public ShowWebBotAction() {
        super(BotUtilities.getBotDisplayName(), true, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public Dimension preferredSize() {
        return windowSize;
    }

    @Override
    public void perform(ClientContext aOwner, Component aInvoker) {
        showBot(aInvoker);
    }

    public void showBot(Component aInvoker) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        if (isAvailable()) {
            SelectionContext lContext = selectionContext((Object) aInvoker);
            TabPredicate lTabMatcher = new TabMatcher(this, lContext);
            Tab lTab = clientContext().tabManager().findTab(lTabMatcher);
            // With the tag set, a missing tab leads to a new tile; otherwise the matching tab is
            // brought forward.
            if (lTag && lTab == null) {
                Messages.WEB_BOT.show(AccountSpec.DEFAULT, null, ManualOrderTimeIntroMessage.AuditMessage.Type.WARNING);
                TileBase lNewTile = new BotWebContent().createTile();
                lNewTile.initialize();
                addTile(lNewTile, lContext);
                return;
            }
            lTab.activate();
        }
    }

    /**
     * With the tag set, nothing is shown when the tab manager returns no container; otherwise the
     * container is shown in the selection context's frame.
     */
    public void addTile(TileBase aNewTile, SelectionContext aContext) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        ActivatableContainer lCont = clientContext().tabManager().addTile(aNewTile, preferredSize(), aContext);
        if (!lTag || lCont != null) {
            lCont.showIn(aContext.frame());
        }
    }

    /**
     * With the tag null, no descriptor is created. The icon variant is chosen from the theme at
     * first creation and is not changed if the theme switches later.
     */
    public static IconActionDescriptor getCachedAction() {
        boolean lTag = BotWebMainPanel.getTag() != null;
        if(lTag && cachedAction == null) {
            cachedAction = new WebBotLauncher(ShowWebBotAction.class, Tags.WEB_BOT, clientContext().isDarkTheme() ? Icons.WEB_BOT_DARK : Icons.WEB_BOT_LIGHT);
        }
        return cachedAction;
    }

    @SuppressWarnings("MutatingARatherTrivialParameter")
    public static void bindMenuItem(JMenuItem aItem, SelectorHelper aSelector) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        if (ClientContext.instance().features().isBotBadgeEnabled()) {
            if (!lTag || aItem instanceof EnabledMenuItem) {
                EnabledMenuItem lItem = (EnabledMenuItem) aItem;
                CountEnabledListener lCountListener = new CountEnabledListener(lItem);
                Scheduler lScheduler = ClientContext.instance().fyiCenter().scheduler();
                lScheduler.addListener(lCountListener);
                if(!lTag || aSelector != null) {
                    aSelector.addCloseHandler(new RemoveCountListenerTask(lScheduler, lCountListener));
                }
            }
        }
    }

    @Override
    public boolean isEnabledFor(SelectionGroup aGroup) {
        return isAvailable();
    }

    @Override
    public boolean isVisibleFor(SelectionGroup aGroup) {
        return isAvailable();
    }

}
