/*
 * Context popup menu of the quote details view, built once from the owner's selection provider and
 * permissions. It holds an optional subscription launch, performance details, a separator, the
 * quote details window item, a fit-window item, and two tag items whose handlers get this menu.
 * Before each show, the feature setting decides which of the two tag items is visible. Showing at
 * the mouse consumes the event. Destroy hides the menu, strips both items' listeners and removes
 * every item.
 */
package trader.quotedetails;

import feature.performance.ShowPerformanceDetailsAction;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import jclient.ApplicationMode;
import jclient.Contract2;
import jclient.PopupTrigger;

import pelbetec.LaunchMdSubscriptionAction;

import trader.action.TagAction;
import trader.action.WindowAction;
import trader.common.action.ContextPopupMenu;
import trader.common.quote.QuoteChangeListener;
import trader.common.tag.TagMenuItem;
import trader.common.tag.Tags;

/**
 * Popup menu of the quote details view.
 */
public class QuoteDetailsMenu extends ContextPopupMenu implements PopupTrigger, QuoteChangeListener {
    private final QuoteDetailsOwner context;
    /**
     * Kept as fields so beforeShow can toggle their visibility and destroy can strip their
     * listeners.
     */
    private final JMenuItem subscriptionItem = new TagMenuItem(Tags.SHOW_SUBSCRIPTION);
    private final JMenuItem performanceItem = new TagMenuItem(Tags.SHOW_PERFORMANCE);
    private String themeKey;
    
    protected QuoteDetailsMenu(QuoteDetailsOwner model) {
        super(model.getSelectionProvider());
        context = model;
        // The quote details window action is looked up in the action registry under financial data
        // mode.
        WindowAction action = getClientContext().getActionRegistry().getWindowAction("Quote_Details", "", null, ApplicationMode.FINANCIAL_DATA);
        // The fit-window action reaches the tab through this menu's owner.
        TagAction menu =  new ShowQuoteDetailsAction2(this, Tags.FIT_WINDOW);

        // Permissions are checked once here, so the subscription launch entry is present only if
        // they allowed it at construction.
        if (context.getSelectionProvider().getPermissions().canLaunchMdSubscription()) {
             add(LaunchMdSubscriptionAction.ACTION.create(context.getHotkeyContext()));
        }
        add(ShowPerformanceDetailsAction.ACTION.create(context.getHotkeyContext()));
        addSeparator();
        add(action.createMenuItem(Tags.QUOTE_DETAILS_WINDOW));
        add(menu.createMenuItem());
        
        add(subscriptionItem);
        subscriptionItem.addActionListener(new SubscriptionItemHandler(this));
        
        add(performanceItem);
        performanceItem.addActionListener(new PerformanceItemHandler(this));
        initialize();
    }
    
    @Override
    public void updateFromContract() {
        // A null contract leaves the menu unchanged.
        Contract2 quote = context.getModel().getContract();
        if (quote != null) {
            update(quote);
        }
    }
    
    public void update(Contract2 per) {
        context.getSelectionProvider().getPermissions();
    }

    @Override
    public void showAtMouse(MouseEvent e) {
        update(context.getModel().getContract());

        show(e.getComponent(), e.getPoint().x, e.getPoint().y);

        // Marks the trigger handled once the menu is shown.
        e.consume();
    }

    @Override
    protected void beforeShow(Component invoker) {
        // The setting is read at every show, so a change takes effect the next time the menu
        // opens. Exactly one of the subscription and performance items is then visible.
        subscriptionItem.setVisible(getClientContext().getSettings().getFeatureSettings().isSubscriptionEnabled());
        performanceItem.setVisible (!getClientContext().getSettings().getFeatureSettings().isSubscriptionEnabled());
        super.beforeShow(invoker);
    }    

    /** Names the look the menu is drawn with. */
    public void setThemeKey(String key) {
        themeKey = key;
        // The key is kept both in the field, which getThemeKey returns, and as the "themeKey"
        // client property.
        putClientProperty("themeKey", key);
    }

    public String getThemeKey() {
        return themeKey;
    }

    /** Hides the menu and drops its items and their listeners. */
    public void destroy() {
        setVisible(false);
        // getActionListeners returns an array, so listeners can be removed while looping over it.
        for (ActionListener l : subscriptionItem.getActionListeners()) {
            subscriptionItem.removeActionListener(l);
        }
        for (ActionListener l : performanceItem.getActionListeners()) {
            performanceItem.removeActionListener(l);
        }
        removeAll();
    }

    /**
     * Package accessor that ShowQuoteDetailsAction2 uses to reach the owner and its tab.
     */
    static QuoteDetailsOwner contextOf(QuoteDetailsMenu menu) {
        return menu.context;
    }
}
