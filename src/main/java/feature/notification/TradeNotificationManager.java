/*
 * Turns activity-log events into desktop notifications for fills and order activity, and handles
 * clicks on them. Fills go through handleOrderEvent, which can defer them until a trade mark
 * arrives, while activity events are scheduled at once. Both kinds are posted to the
 * NotificationManager looked up by bean name, each paired with a runnable that attaches the
 * matching listener to the notification window. Static accessors let the helper classes in this
 * package reach private members.
 */
package feature.notification;

import feature.activitymonitor.ActivityContent;
import feature.activitymonitor.ActivityMonitorContentType;
import feature.activityevent.ActivityEventLog;
import feature.activityevent.OrderActivityEvent;
import feature.configure.AccountSpec2;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopType;
import feature.details.order.components.OrderLineFormat;
import feature.details.order.components.OrderLineFormatters;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicReference;

import javax.naming.NameNotFoundException;
import javax.swing.JFrame;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.Order;
import jclient.WatchlistRegistry;

import jcolumn.ActionColumn;
import jcolumn.model.QuantityMode;
import jcolumn.style.StyleDecoratedRenderer;

import talrenex.DataRow;
import talrenex.ExecutionFormatter;
import talrenex.ExecutionListener;
import talrenex.PortfolioRow;

import jfix.ExchangeInfo;
import jfix.FixCharUtil;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class TradeNotificationManager
{
   /**
    * Set from the constructor argument. When it is null, the constructor returns before
    * registering a dispatcher, so no notifications are produced.
    */
   private ActivityEventLog activityEventMgr;
   /**
    * A single instance per manager is attached by TradeRefreshRunnable after each fill
    * notification is posted.
    */
   private final ActionListener FOCUS_REQ_LISTENER =
         new NotificationFocusListener( this);
   private final ActionListener NOTIFICATION_CLICKED_LISTENER =
         new NotificationClickListener( this);
   /**
    * Posted with every fill notification so that clicks on it bring the trades monitor forward.
    */
   private final Runnable REFRESH_TRADE_MODEL =
         new TradeRefreshRunnable( this);
   /**
    * Posted with every activity notification so that clicks on it open the orders window.
    */
   private final Runnable REFRESH_HISTORY_MODEL =
         new OrderRefreshRunnable( this);

   /**
    * Construct the notification manager for trades
    */
   public TradeNotificationManager(ActivityEventLog eventlog)
   {
      activityEventMgr = eventlog;

      if (FinancialValue.getFlags() == null)
      {
         // A null event log is logged and the constructor returns, leaving the manager without a
         // listener.
         if ((activityEventMgr == null) || (activityEventMgr == null))
         {
            StringUtils
                  .info( "OrderTradeNotificationMgr is not enabled since activity event mgr is disabled or not applicable");
            return;
         }
      }

      activityEventMgr.addListener( new ActivityEventDispatcher( this));

   }

   /**
    * Handles order events sent from the activity event log.
    */
   private void handleOrderEvent( final PortfolioRow event)
   {
      // a filled order whose contract requires a trade mark is only
      // notified once it is marked traded
      final DataRow session = event.getItem();
      // Becomes true when TradeCallbackHandler will post the event later, so it must not be posted
      // here as well.
      boolean waiting = false;
      if (session != null)
      {
         // Loading comes first so the contract, fill state and trade info read below are
         // populated.
         session.ensureLoaded();
         final Contract2 order = session.getContract();
         // All three conditions must hold to defer: filled, the contract requires a trade mark,
         // and no mark is present yet. A filled order that already carries its mark is posted
         // immediately.
         if (session.isFilled()
               && Contract2.requiresTradeMark( (ExchangeInfo) order)
               && (session.getTradeInfo().getTradeMark() == null))
         {
            waiting = true;
            // order is not marked traded yet - set in callback
            final AtomicReference reference = new AtomicReference();
            final ExecutionListener callback =
                  new TradeCallbackHandler( this,
                         session, order, event, reference);

            reference.set( callback);

            session.addExecutionListener( callback);
         }
      }

      // Events without a DataRow, or that need no trade mark, are posted straight away.
      if (!waiting)
      {
         scheduleOrderEvent( event);
      }

   }

   private void scheduleOrderEvent( final PortfolioRow event)
   {
      // The UI runnable is built from this manager and the event, then posted together with
      // REFRESH_TRADE_MODEL.
      final Runnable ui = new PatternMatch( this, event);

      lookupNotificationMgr().post( ui, REFRESH_TRADE_MODEL);
   }

   /**
    * True for multi-account users, advisors, or users whose permissions include sub-accounts; it
    * decides whether an account-related prefix leads the notification text.
    */
   private boolean isNotificationEnabled()
   {
      return getAppContext().isMultiAccount()
            || getAppContext().isAdvisor()
            || getAppContext().getUser().getPermissions()
                  .hasSubAccounts();
   }

   /**
    * Builds two lines of HTML. The first is a small-font title made of an optional formatter field
    * and a fill label. The second is a bold line of three formatter fields, followed by the price
    * when one is available.
    */
   private String buildOrderHtml( PortfolioRow event)
   {

      DataRow session = event.getItem();
      if (session != null)
      {
         session.ensureLoaded();
      }

      final ExecutionFormatter formatter = new ExecutionFormatter();

      // title
      final StringBuilder builder = new StringBuilder( 100);
      builder.append( "<html>");

      builder.append( "<font size=-2>"); // $JL-I18N$
      // The leading formatter field appears only when isNotificationEnabled is true.
      if (isNotificationEnabled())
      {
         builder.append( formatter.format( 14, event)); // $JL-I18N$
         builder.append( "&nbsp;");
      }

      // Labels are chosen in order: linked order, terminal state, incomplete fill, plain fill. For
      // example, a terminal order that also has a linked order gets the linked-order label.
      if ((session != null) && (session.getLinkedOrder() != null))
      {
         builder.append( Tags.LINKED_ORDER_FILL.getText());
      }
      else if ((session != null) && session.getState().isTerminal())
      {
         builder.append( Tags.TERMINAL_FILL.getText());
      }
      else if (!event.isComplete())
      {
         builder.append( Tags.PARTIAL_FILL.getText());
      }
      else
      {
         builder.append( Tags.FILL.getText());
      }
      builder.append( ":");
      builder.append( "</font>"); // $JL-I18N$
      builder.append( "<b>");
      // Eight non-breaking spaces pad the title line before the break.
      builder.append( "&nbsp;&nbsp;&nbsp;&nbsp;");
      builder.append( "&nbsp;&nbsp;&nbsp;&nbsp;");
      builder.append( "<br>");
      builder.append( formatter.format( 1, event)); // $JL-I18N$
      builder.append( "&nbsp;");
      builder.append( formatter.format( 2, event)); // $JL-I18N$
      builder.append( "&nbsp;");
      builder.append( formatter.format( 50 , event)); // $JL-I18N$
      final String price = formatter.format( 6, event);

      // The " @ price" suffix is added only when the formatter returns a non-empty price.
      if (StringUtils.isNotEmpty( price))
      {
         builder.append( " @");
         builder.append( "&nbsp;");
         builder.append( price);
      }
      builder.append( "</b>");
      builder.append( "</html>");

      final String res = builder.toString();

      return res;
   }

   /**
    * Restores and raises the main frame, then, when it hosts a desktop, shows the trades view and
    * selects the row for the notification currently displayed.
    */
   private void bringTradesToFront()
   {
      final MainWindow frame =
            getAppContext().getMainFrame();

      // Only the ICONIFIED bit is cleared, so other state bits survive. For example,
      // MAXIMIZED_BOTH plus ICONIFIED (6|1=7) becomes 6.
      if ((frame.getExtendedState() & Frame.ICONIFIED) != 0)
      {
         frame.setExtendedState( frame.getExtendedState() & ~Frame.ICONIFIED);
      }
      frame.toFront();

      if (frame.hasDesktop())
      {
         final DesktopHost host = (DesktopHost) frame;
         ActivityContent content = null;

         // A non-integrated desktop opens a separate trades monitor frame. An integrated desktop
         // is activated instead, and its trades panel is wrapped in an ActivityContent.
         if (host.getDesktopType() != DesktopType.INTEGRATED)
         {
            // bring all trades windows to front
            content =
                  getAppContext().getWorkspace()
                        .getActivityMonitors()
                        .open( ActivityMonitorContentType.TRADES,
                               SelectionContext.DEFAULT);
            final JFrame window = content.getFrame();

            if ((window.getExtendedState() & Frame.ICONIFIED) != 0)
            {
               content.getFrame().setExtendedState( content.getFrame().getExtendedState()
                     & ~Frame.ICONIFIED);
            }
            final JFrame f = content.getFrame();
            f.toFront();

            // The selection uses the key of the notification currently shown in the notification
            // window.
            content
                  .select( lookupNotificationMgr().getWindow()
                        .getCurrent()
                        .getKey());
         }
         else
         {
            getAppContext().getWorkspace()
                  .getIntegratedDesktop()
                  .activate();

            content =
                  new ActivityContent(
                         getAppContext().getWorkspace()
                               .getIntegratedDesktop()
                               .getTradesPanel(),
                         false);
            final JFrame f = content.getFrame();
            f.toFront();

            content
                  .select( lookupNotificationMgr().getWindow()
                        .getCurrent()
                        .getKey());
         }
      }
   }

   /**
    * Restores and raises the main frame, then shows the orders view and selects the current
    * notification's row. On an integrated desktop the watchlist is opened at the clicked
    * component.
    */
   private void showOrderWindow( final Component anchor)
   {
      final MainWindow frame =
            getAppContext().getMainFrame();

      if ((frame.getExtendedState() & Frame.ICONIFIED) != 0)
      {
         frame.setExtendedState( frame.getExtendedState() & ~Frame.ICONIFIED);
      }

      frame.toFront();

      if (frame.hasDesktop())
      {
         final DesktopHost host = (DesktopHost) frame;

         ActivityContent order = null;

         if (host.getDesktopType() == DesktopType.INTEGRATED)
         {
            // bring open order window to front after clicking on an order
            final WatchlistRegistry registry = getAppContext().getWatchlistRegistry();

            // The watchlist registry is opened only if it is not already open, using the anchor
            // component.
            if (!registry.isOpen())
            {
               getAppContext().getWatchlistRegistry().open( anchor);
            }

            final BlotterComponent component =
                  getAppContext().getWatchlistRegistry().get( WatchlistRegistry.ORDERS);
            // If there is no orders blotter or it has no host, the method returns after raising
            // the main frame, and nothing is selected.
            if ((component == null) || (component.getHost() == null))
            {
               order = null;
            }
            else
            {
               order = new ActivityContent( WindowGroup.contentOf( component.getHost()), false);
            }

         }
         else
         {
            order =
                  getAppContext().getWorkspace()
                        .getActivityMonitors()
                        .open( ActivityMonitorContentType.ORDERS,
                               SelectionContext.DEFAULT);
            if ((order.getFrame().getExtendedState() & Frame.ICONIFIED) != 0)
            {
               order.getFrame().setExtendedState(
                     order.getFrame().getExtendedState() & ~Frame.ICONIFIED);
            }
         }

         if (order == null)
         {
            return;
         }

         order.getFrame().toFront();

         order.select( lookupNotificationMgr().getWindow()
               .getCurrent()
               .getKey());

      }

   }

   /**
    * Posts an activity notification together with REFRESH_HISTORY_MODEL, so the click listener is
    * attached afterwards.
    */
   private void scheduleActivityMessage(
         final OrderActivityEvent event)
   {
      final Runnable ui = new EdtTask( this, event);

      lookupNotificationMgr().post( ui, REFRESH_HISTORY_MODEL);
   }

   /**
    * Builds HTML with an optional account prefix and capitalised quantity-mode text on the first
    * line. The second line holds the upper-cased type label, the quantity, the contract
    * description and, for non-combo orders, a short order line. The result is passed through
    * cleanHtml.
    */
   private String buildActivityHtml( OrderActivityEvent event)
   {
      final Order order = event.getOrder();
      final StringBuilder builder = new StringBuilder( 200);
      builder.append( "<html>");
      if (isNotificationEnabled())
      {
         // A null account is replaced with StringUtils.NONE before it is parsed.
         final String account = order.getAccount() == null ? StringUtils.NONE : order.getAccount();
         builder.append( AccountSpec2.parse( account).toString());
         builder.append( "&nbsp;");

      }
      builder.append( StringUtils.capitalize(
            QuantityMode.forContract( order.getContract(), order).format( order.getContract(), order)));
      builder.append( ":");

      builder.append( "&nbsp;&nbsp;&nbsp;&nbsp;");
      builder.append( "&nbsp;&nbsp;&nbsp;&nbsp;");
      builder.append( "<br>");

      builder.append( getOrderTypeLabel( order).toUpperCase());

      builder.append( "&nbsp;");

      builder.append( order.getQuantityText( false));

      builder.append( "&nbsp;");

      builder
            .append( StyleDecoratedRenderer.getTextContractDesc( order.getContract()));

      // Combo orders get no short order-line detail.
      if (!order.isCombo())
      {
         final StringBuffer sb = new StringBuffer( 50);
         OrderLineFormatters.getInstance()
               .forOrder( order)
               .format( sb, order, OrderLineFormat.SHORT);

         builder.append( "&nbsp;");
         builder.append( sb);
      }

      builder.append( "</html>");

      return StringUtils.cleanHtml( builder.toString());
   }

   /**
    * Labels are chosen in order: the combo's name, then physical-delivery text, then the display
    * side's text when it differs from the order side, otherwise the action text.
    */
   private String getOrderTypeLabel( final Order order)
   {
      String res = "";
      if (order.isCombo())
      {
         res = order.getCombo().getName();
      }
      else if (order.isPhysical())
      {
         res = ActionColumn.getPhysicalDeliveryText( order);
      }
      else if (order.getSide() != order.getDisplaySide())
      {
         res = FixCharUtil.toSideText( order.getDisplaySide(), false);
      }
      else
      {
         res = order.getActionText( false);
      }

      return res;

   }

   /**
    * The bean is looked up on each call with no caching; when the name is not bound, the error is
    * logged and null is returned.
    */
   private static NotificationManager lookupNotificationMgr()
   {
      try
      {
         return (NotificationManager) getAppContext()
               .getBeanRegistry().lookup( "JtsNotificationMgr");
      }
      catch (NameNotFoundException e)
      {
         StringUtils.error( "Could nto resolve notification mgr bean", e);
         return null;
      }
   }

   private static final ClientContext getAppContext()
   {
      return ClientContext.getInstance();
   }

   /**
    * This static method and the ones after it give the helper classes in this package access to
    * this manager's private members.
    */
   static void focusTrades( TradeNotificationManager manager)
   {
      manager.bringTradesToFront();
   }

   static void focusOrders( TradeNotificationManager manager, Component anchor)
   {
      manager.showOrderWindow( anchor);
   }

   static NotificationManager getNotificationManager()
   {
      return lookupNotificationMgr();
   }

   static ActionListener getFocusListener( TradeNotificationManager manager)
   {
      return manager.FOCUS_REQ_LISTENER;
   }

   static ActionListener getClickListener( TradeNotificationManager manager)
   {
      return manager.NOTIFICATION_CLICKED_LISTENER;
   }

   static void dispatchOrderEvent( TradeNotificationManager manager, PortfolioRow event)
   {
      manager.handleOrderEvent( event);
   }

   static void dispatchActivityMessage( TradeNotificationManager manager,
         OrderActivityEvent event)
   {
      manager.scheduleActivityMessage( event);
   }

   static void postOrderEvent( TradeNotificationManager manager, PortfolioRow event)
   {
      manager.scheduleOrderEvent( event);
   }

   static String orderHtml( TradeNotificationManager manager, PortfolioRow event)
   {
      return manager.buildOrderHtml( event);
   }

   static String activityHtml( TradeNotificationManager manager,
         OrderActivityEvent event)
   {
      return manager.buildActivityHtml( event);
   }
}
