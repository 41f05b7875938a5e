/*
 * Book window that builds itself through subclass hooks in a fixed order and sends each contract
 * change through openBook. openBook either hands the contract to another book whose view shares
 * this view's identifier, or moves a logging InstanceListener off the old session and defers
 * loadBook through CollectionUtils.runLater. dispose undoes the hotkey registrations, the listener
 * and the group link before the base cleanup.
 */
package lannovio;

import feature.group.GroupFrame;
import feature.subscription.DeepSubscriptionMgr;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstanceListener;
import jclient.InstanceListenerImpl;

import jcolumn.Layout;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import trader.action.ActionException;
import trader.common.SubscriptionState;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.BaseBookConfig;

import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.Disposable;

public abstract class TraderBookWindow
   extends
      BookWindow {

   /**
    * The view's hotkey registration; destroyed only by a live dispose.
    */
   private final Disposable primaryCleanup;
   /**
    * From createCleanup; destroyed together with the primary one.
    */
   private final Disposable secondaryCleanup;
   private final BookGroupLink groupLink;

   protected abstract HotkeyHandler2 createHotkeyHandler();

   protected abstract BookWindowView createWindow();

   protected abstract BookWindow createBook(Contract2 contract);

   protected abstract Disposable createCleanup();

   /**
    * Added to the loaded contract unless it is special, and removed from the session on each
    * change and on live dispose.
    */
   private final InstanceListener m_logger = new InstanceListenerImpl( TraderBookWindow.class);

   public abstract BaseBookConfig getBookConfig();

   /**
    * Layout configuration for this book window.
    *
    * @return layout
    */
   public Layout getLayout() {
      // Read from the subclass's book config on every call.
      return getBookConfig().getLayoutConfig();
   }

   public long getTimestamp() {
      return getHotkeyHandler().getTimestamp();
   }
   
   /**
    * The view must be a GroupFrame. It is linked to the context's group when there is one, and the
    * returned listener is destroyed on dispose.
    */
   private BookGroupLink linkToGroup(SelectionContext context) {
      GroupFrame window = (GroupFrame) getWindow();

      WindowGroup gm = context.getGroup();
      if (gm != null) {
         window.link(gm);
      }

      return new GroupWindowListener(this, window);
   }
   

   /**
    * @param contract contract reference.
    */
    public TraderBookWindow(final Contract2 contract, SubscriptionState subscriptionHolder, SelectionContext context, DeepSubscriptionMgr.Sequence sequence) {
        super(ClientContext.getInstance(), subscriptionHolder);
        
        // The hotkey handler is set first and the view is bound next. The hotkey registration,
        // createCleanup and linkToGroup all read the view, so this order must hold.
        setHotkeyHandler(createHotkeyHandler());
        
        bindWindow(this, createWindow());
        
        this.primaryCleanup = getWindow().getHotkeys().register(getHotkeyMgr());
        this.secondaryCleanup = createCleanup();
        
        groupLink = linkToGroup(context);
        
        // open the contract.
        openBook(contract, true, DeepSubscriptionMgr.Sequence.ON_LOGIN == sequence? RestrictedWindowController.Reuse.NOT_ALLOWED : RestrictedWindowController.Reuse.ALLOWED);
        
        // By now openBook has only queued the load. The ON_LOGIN sequence opened without reuse, so
        // no other book was looked up.
        getContext()
           .getAccountChanges()
           .getListener()
           .subscribe(subscriptionHolder, sequence, getTag());
    }

   /**
    * Closes the book trader window.
    */
   @Override
   public void dispose() {
      // Live mode removes the logger and destroys both cleanups; test mode destroys the session
      // instead.
      if (isLive()) {
         if (getSession() != null) {
            getSession().removeListener(m_logger);
         }

         primaryCleanup.destroy();
         secondaryCleanup.destroy();
      } else {
         getSession().destroy();
      }
      groupLink.destroy();
      
      super.dispose();
   }

   public void reopen(Contract2 contract) {
      show(contract, true);
   }

   @Override
    public void openBook(Contract2 contract, boolean scheduleFront, RestrictedWindowController.Reuse reuse) {
        Contract2 normalized = Contract2.normalize(contract);
        // An existing book is asked for only when reuse is allowed; NOT_ALLOWED always loads here.
        BookWindow book = reuse == RestrictedWindowController.Reuse.ALLOWED ? 
                createBook(normalized) : null;

        boolean test = isTestMode();
        // If the shared book is already on this contract, this view just gets focus; otherwise
        // that book reopens the contract. It is brought forward only if asked, and nothing is
        // loaded here.
        if (!test && sharesGroup(book)) {
            if (book.getSession().equals(normalized)) {
                getWindow().focus();     
            } else {
                book.onBookUpdate(normalized, null);
            }

            if (!scheduleFront) {
               return;
            }
            
            book.scheduleBringToFront();
            return;
        }

        // In live mode, the logger leaves the old session here and joins the new contract in
        // loadBook. In test mode, it is added to the current session. Loading itself is deferred
        // through runLater.
        Contract2 currentSession = this.getSession();
        if(!test && null != currentSession){
            this.getSession().removeListener(m_logger);    
        }
        
        if (test) {
            currentSession.addListener(m_logger);
        }

        // execute loading later
        CollectionUtils.runLater(() -> loadBookLater(normalized, scheduleFront));
    }

    @Override
    protected void loadBook(Contract2 contract, boolean scheduleFront) {
        boolean live = isLive();
        boolean special = Contract2.isSpecial(this.getSession());
        // Test mode skips the base load and uses the current session to decide whether to add the
        // logger. Live mode removes the logger from the old session, loads, then decides on the
        // new contract.
        if (live) {
            if (!special) {
                this.getSession().removeListener(this.m_logger);
            }
            super.loadBook(contract, scheduleFront);
            special = Contract2.isSpecial(contract);
        }
        if (special) return;
        contract.addListener(this.m_logger);
    }

    private boolean sharesGroup(BookWindow book) {
        // Live mode never shares with no book or with itself. Otherwise views share a group when
        // their identifiers are equal under ==.
        if (isLive() && (book == null || book == this)) {
            return false;
        }
        return book.getWindow().getIdentifier() == this.getWindow().getIdentifier();
    }
   

   @Override
   public void refreshGroup() throws ActionException {
      getWindow().getHotkeys().refresh();
   }

   private void loadBookLater(Contract2 contract, boolean activate) {
      // Target of the deferred load; activate is openBook's scheduleFront.
      loadBook(contract, activate);
   }
   
   
}
