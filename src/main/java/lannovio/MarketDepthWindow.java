/*
 * Market-depth book window. Its super constructor calls the hooks here to build the hotkey
 * handler, a CancelAction2 view and the cleanup before opening the first contract. This
 * constructor then registers the settings under a fixed key and the configuration root tag, and
 * dispose undoes that registration after the base cleanup. The book config and the hotkey manager
 * both come from the context's book settings.
 */
package lannovio;

import feature.configure.plugins.generic.ConfigurationPlugin;
import feature.messages.Messages;
import feature.subscription.DeepSubscriptionMgr;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyMgr;
import pelbetec.selection.SelectionContext;

import javax.swing.JTable;

import jtable.basic.TableView;

import trader.common.SubscriptionState;
import trader.common.cheatsheet.CheatSheet;
import trader.common.hotkey.HotkeyHandler;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public class MarketDepthWindow extends TraderBookWindow {

   /**
    * @param contract contract reference.
    */
   public MarketDepthWindow(
      final Contract2 contract,
      SubscriptionState holder,
      SelectionContext context, 
      DeepSubscriptionMgr.Sequence sequence) {
      
      // The hooks below run during this call, before the rest of this constructor; they use only
      // getContext, which BookWindow sets first.
      super(
         contract,
         holder,
         context,
         sequence);

      ClientContext controller = getContext();
      
      controller.register(
         "Market_Depth_Trader",
         ConfigurationPlugin.ROOT_TAG,
         controller.isInlineDisabled());
   }

   @Override
   public BookConfig getBookConfig(){
      return getContext().getConfig().getBookSettings().getBookConfig(); 
   }

   @Override
    protected HotkeyHandler2 createHotkeyHandler() {
        return new DepthHotkeyHandler(this);
    }

   @Override
    public Tag getTag() {
        return Tags.marketDepthTag;
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        return this.getContext().getConfig().getBookSettings().getBookConfig().getHotkeyMgr();
    }

    @Override
    protected BookWindowView createWindow() {
        // The manual order time intro is offered as a warning each time a view is built.
        Messages.manualOrderTimeIntro.show(this.getContext().getSettings().getUserSettings(), null, ManualOrderTimeIntroMessage.AuditMessage.Type.WARNING);
        CancelAction2 window = new CancelAction2(this);
        CheatSheet.register(window, "MARKET_DEPTH_TRADER");
        return window;
    }

    @Override
    protected BookWindow createBook(Contract2 contract) {
        // The controller's market-depth window for the contract; openBook compares its view with
        // this one to decide whether to hand the contract over.
        return this.getContext().getWindowFactory().getController().create(IRestrictedWindow.Type.MARKET_DEPTH_WINDOW, contract);
    }

    @Override
    protected Disposable createCleanup() {
        // Called after the view is bound, so the table exists; it must be a TableView.
        return new HotkeyHandler(this.getHotkeyMgr(), (TableView)this.getWindow().getTable());
    }

   /** The window's quote table, whose row selection picks the book's contract. */
   public JTable getQuoteTable() {
      return getWindow().getTable();
   }

   /** Shows the contract's book in this window. */
   public void showContract(Contract2 contract) {
      // Goes through show, so reuse is allowed and the window is brought to the front.
      reopen(contract);
   }

   /**
    * Registers the view's component in the registry, separately from the constructor's
    * registration in the context.
    */
   public void registerSettings() {
      getContext()
         .getRegistry()
         .register(
            "Market_Depth_Trader",
            ConfigurationPlugin.ROOT_TAG,
            getWindow().getComponent());
   }

   /**
    * Closes the book market depth window.
    */
   @Override
   public void dispose() {
      // The base cleanup runs first, then the constructor's registration is undone with the same
      // key and tag and the current inline flag.
      super.dispose();

      getContext().unregister(
         "Market_Depth_Trader",
         ConfigurationPlugin.ROOT_TAG,
         getContext().isInlineDisabled());
   }
}
