/*
 * Base for a window that shows one contract's market book. It keeps the client context, the
 * subscription state, the contract shown now (the session), a view, a panel, a hotkey handler and
 * an instance id drawn from a shared static counter. Subclasses implement openBook, and show,
 * setContract and onBookUpdate all go through it. loadBook does the work: it decides whether the
 * view is grouped and gets a listener id from the context's account-changes listener. It then
 * either attaches that id to the view or resets the subscription, stores the contract as the
 * session and notifies the portfolio filter. A static test-mode flag, false unless setTestMode
 * changes it, switches several branches here and in the other book classes.
 */
package lannovio;

import feature.customspread.CustomSpread;
import feature.desktop.Desktops;
import feature.group.GroupWindow;
import feature.subscription.DeepSubscriptionMgr;
import feature.subscription.SubscriptionConstants;

import javax.swing.SwingUtilities;

import jclient.BookPanel;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.SymbolEntry;

import pelbetec.HotkeyMgr;

import trader.action.ActionHandler;
import trader.action.BookActions;
import trader.common.ContractHolder;
import trader.common.ExecutionRecord;
import trader.common.SubscriptionState;
import trader.common.Tracker;
import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.portfolio.PortfolioComboFilter;
import trader.common.tag.Tag;
import trader.order.OrderKind;

public abstract class BookWindow
   implements
      BookActions,
      ActionHandler,
      ContractHolder,
      PortfolioDataModel
   {
   /**
    * Shared by every book window. The constructor, renewInstanceId and each completed loadBook
    * take its current value and then add one, so ids only grow; three windows built in turn from 0
    * get 0, 1 and 2.
    */
   protected static int s_instanceCounter = 0;

   /** Context. */
   private final ClientContext context;

   /** Gui. */
   private BookWindowView m_window;

   /** Contract related with the book. */
   private Contract2 session = Contract2.EMPTY;

   private int instanceId;

   /** Identification of the subscription */
   private final SubscriptionState subscriptionHolder;

   private final ExecutionRecord dataHolder = new ExecutionRecord(OrderKind.DEFAULT.create());

   private final Tracker dgState = new Tracker();

   /**
    * Notified with the new contract at the end of a live load and in loadBook's reset branch.
    */
   private final PortfolioComboFilter portfolioState = new PortfolioComboFilter();

   private HotkeyHandler2 hotkeyHandler;

   private BookPanel panel;

   private String title;

   public BookWindowView getWindow() {
      return m_window;
   }

   @Override
   public Contract2 getSession() {
      return session;
   }

   public int getInstanceId() {
      return instanceId;
   }

   /**
    * @return the Subscription
    */
   public SubscriptionState getSubscriptions() {
      return subscriptionHolder;
   }

   /**
    * @return the context
    */
   public ClientContext getContext() {
      return context;
   }

   public ExecutionRecord getDataHolder() {
      return dataHolder;
   }

   public Tracker getDgState() {
      return dgState;
   }

   public PortfolioComboFilter getPortfolio() {
      return portfolioState;
   }

   public HotkeyHandler2 getHotkeyHandler() {
      return hotkeyHandler;
   }

   public BookPanel getPanel() {
      return panel;
   }

   public String getTitle() {
      return title;
   }

   protected void setSession(Contract2 session) {
      this.session = session;
   }

   protected void setInstanceId(int instanceId) {
      this.instanceId = instanceId;
   }

   protected void setHotkeyHandler(HotkeyHandler2 hotkeyHandler) {
      this.hotkeyHandler = hotkeyHandler;
   }

   public void setPanel(BookPanel panel) {
      this.panel = panel;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public abstract void openBook(Contract2 contract, boolean scheduleFront, RestrictedWindowController.Reuse reuse);

   public abstract HotkeyMgr getHotkeyMgr();

   public abstract Tag getTag();

   /**
    * The instance id is taken from the shared counter here and taken again on every completed
    * load.
    */
   protected BookWindow(ClientContext context, SubscriptionState subscription) {
      this.context = context;
      subscriptionHolder = subscription;
      instanceId = s_instanceCounter++;
   }

   /**
    * The view is released from the account-changes listener before m_window is cleared, because
    * release needs the view. Afterwards getWindow and getPanel return null and the subscription
    * holds null.
    */
   public void dispose() {
      getContext()
         .getAccountChanges()
         .getListener()
         .release(getWindow());

      subscriptionHolder.set(null);

      m_window = null;

      panel = null;
   }

   public void renewInstanceId() {
      instanceId = s_instanceCounter++;
   }

   public void show(Contract2 contract, boolean scheduleFront ) {
      openBook(contract, scheduleFront, RestrictedWindowController.Reuse.ALLOWED);
   }

   /** Shows the contract in this window, reusing it as the reuse rule allows. */
   public void setContract(Contract2 contract, boolean scheduleFront, RestrictedWindowController.Reuse reuse) {
      openBook(contract, scheduleFront, reuse);
   }

   /**
    * Stores the view, then attaches the given book's subscription key to it through an
    * account-changes listener.
    */
   public void bindWindow(
      BookWindow book,
      BookWindowView window) {

      m_window = window;

      // the subscription key always comes from the given book
      BookWindow target = book;
      // In live mode an inactive subscription leaves the view stored but not attached. An active
      // one is attached through this window's context rather than the given book's. Test mode
      // always attaches through the book's context.
      if (!isTestMode()) {
         if (!book.getSubscriptions().isActive()){
            return;
         }
         target = this;
      }
      
      target.getContext().getAccountChanges().getListener().attach(
         book.getSubscriptions().getKey(),
         window);
   }

   protected void loadBook(
      Contract2 contract,
      boolean scheduleFront) {
      boolean live = isLive();
      // In live mode the view counts as grouped only if it exists, hasGroup accepts its component
      // cast to GroupWindow, and hasGroup rejects the component as it is. Test mode uses the cast
      // check alone. Only a grouped view asks the listener for an id; otherwise the id is NONE.
      boolean grouped = live ? 
         getWindow() != null
         &&
         Desktops.hasGroup( (GroupWindow) getWindow().getComponent())
         &&
         !Desktops.hasGroup(getWindow().getComponent())
         :
         Desktops.hasGroup( (GroupWindow) getWindow().getComponent());
      
      // get a listener id.
      Object listenerId = grouped?
         getContext()
            .getAccountChanges()
            .getListener()
            .subscribe(
               getSubscriptions().getKey(),
               contract,
               getWindow(),
               getWindow().getIdentifier())
         : SubscriptionConstants.NONE;
      
      // if the listener has not been registered
      if (listenerId == SubscriptionConstants.NONE 
            && (!live || getSubscriptions().isActive())) {
         // Reached when no listener id came back and either test mode runs or the subscription is
         // still active. The view is released (live only), the subscription is reset to NONE and
         // the view is shown inactive with the new contract. The holder then resubscribes on user
         // action and the method returns early, without a new instance id or bringing to front.
         if (live) {
            getContext()
               .getAccountChanges()
               .getListener()
               .release(getWindow());
         }
         getSubscriptions().set(SubscriptionConstants.NONE);
         getWindow().setActive(false);

         setSession(contract);

         // ensure that the contract will be updated.
         getWindow().update(contract, false);
         
         getContext()
         .getAccountChanges()
         .getListener()
            .subscribe(getSubscriptions(), DeepSubscriptionMgr.Sequence.ON_USER_ACTION, getTag());
         
         // notify of the new value
         portfolioState.onComboChanged(contract);
         return;
      }
      
      if (live) {
         // A panel that does not accept the new contract is dropped.
         if (getPanel() != null && !getPanel().accepts(contract)){
            setPanel(null);
         }
      
         // if the listener has been created but not registered.
         if (listenerId == SubscriptionConstants.NONE 
               && !getSubscriptions().isActive() && grouped) {
            
            // Here the id can only be NONE with an inactive subscription, since an active one took
            // the branch above. A grouped view then retries by symbol and exchange with the
            // subscription key.
            listenerId = getContext()
               .getAccountChanges()
               .getListener()
               .subscribe(contract.getSymbol(), contract.getExchange(), getSubscriptions().getKey());
         }
      
         // The id is stored even when it is still NONE.
         getSubscriptions().set(listenerId);
      }
      
      // In test mode the id is never NONE here, because NONE returned above, so the attach runs
      // whenever an id exists.
      if (!live || listenerId != SubscriptionConstants.NONE) {
         // if it has been registered, attach it to the new window.
         getContext()
            .getAccountChanges()
            .getListener()
            .attach(
               listenerId,
               getWindow());
   
         getWindow().setActive(true);
      }
   
      // The session is set before the update, so the view and getSession both see the new
      // contract.
      setSession(contract);
      if (live){
         
         if (getWindow() != null) {
            getWindow().update(getSession(), getSubscriptions().isActive());
         } 
      }
      // Each load that gets this far renews the instance id.
      setInstanceId(s_instanceCounter++);
      
      // Test mode stops here, so neither bring-to-front nor the portfolio notice happens.
      if (!live){
         return;
      }
      
      if (scheduleFront) {
         scheduleBringToFront();
      }
      // notify of the new value
      portfolioState.onComboChanged(contract);
   }
   
   protected void scheduleBringToFront(){
      Runnable command = this::bringToFront; 
           
      // invokeLater queues the call on the Swing event dispatch thread, so it runs after events
      // already pending.
      SwingUtilities.invokeLater( command);
   }
   
   @Override
   public boolean canHandle(OrderRow row) {
      // Every order row is accepted.
      return true;
   }

   @Override
   public void sendSymbol(
      String symbol,
      OrderRow row,
      IUserInputAcceptor.SymbolInfo info) {
      // The row is ignored; the symbol goes to the view's symbol table and table, so a view must
      // be bound.
      SymbolEntry.submit(symbol, m_window.getSymbolTable(), m_window.getTable(), info);
   }

   @Override
   public void onBookUpdate(Contract2 contract2, OrderRow row){
      // The row is ignored; the contract is reopened with reuse allowed and brought to the front.
      show(contract2, true);
   }
   
   /**
    * Spread selections do nothing in a book window.
    */
   @Override
   public void onSpread(
      CustomSpread spread,
      OrderRow row) {
   }

   @Override
   public ActionHandler getActionHandler(){
      return this;
   }

    public static int getFlagsFor(ContractHolder cHolder) {
        // In live mode a null holder gives a null contract; test mode reads the holder's session
        // directly.
        Contract2 c = isLive()? cHolder == null?null:cHolder.getSession() : cHolder.getSession();
        return BookWindow.getFlags(c);
    }

    /**
     * In test mode the result is 1 for a special contract and 0 otherwise. In live mode it is 100
     * when the contract is non-null, not special and its symbol and exchange are subscribed in the
     * account-changes listener, else 6, so a null contract gives 6.
     */
    public static int getFlags(Contract2 contract) {
        boolean isTestMode = isTestMode();
        if (isTestMode) {
            return Contract2.isSpecial(contract) ? 1 : 0;
        }
        boolean tracking = contract != null
            && !Contract2.isSpecial(contract)
            && ClientContext.getInstance().getAccountChanges().getListener().isSubscribed(contract.getSymbol(), contract.getExchange());
        return tracking ? 100 : 6;
    }

   /**
    * Runs later on the event thread. In live mode a view cleared by dispose in the meantime ends
    * it quietly; otherwise the component is made visible before toFront, so a hidden window can
    * come forward.
    */
   private void bringToFront(){
      BookWindowView window = getWindow();
      
      if (isLive()){
         if (window == null){
            return;
         }
         
          // Ensure that the component is visible.
          window.getComponent().setVisible(true);
      }
      
      // bring the window to the front
      window.getComponent().toFront();
   }

   
   /**
    * Static, so one setting applies to every book window and book table at once.
    */
   private static boolean testMode;
    
    static {
        BookWindow.setTestMode(false);
    }
    
    public static void setTestMode(boolean testMode) {
        BookWindow.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLive() {
        return !BookWindow.isTestMode();
    }

    /** Normal (live) operation, the default; false in test mode. */
    public static boolean isNormalMode() {
        return isLive();
    }
}
