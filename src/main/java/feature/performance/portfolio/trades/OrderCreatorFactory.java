/*
 * Static helpers for test trading: a trading permission check, price computation and order
 * building from the client's per-contract order defaults, a last-price subscription, and opening a
 * persistent order ticket docked in a sidecar window. The helpers keep no state of their own; they
 * read the ClientContext singleton. Orders and order creators are built the same way, from
 * defaults adapted through OrderAdapter with a PREVIEW creator and the side code '1', plus a LIMIT
 * type and an account with optional allocation where a guard array is present.
 */
package feature.performance.portfolio.trades;

import feature.desktop.Desktops;
import feature.desktop.DesktopType;
import feature.desktop.sidecar.SidecarSpec;
import feature.font.FontType;

import jalrotor.def.AccountSpec;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.OrderCreator;
import jclient.PriceCallback;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.record.KeepAlivePreference;

import jcolumn.LayoutKeys;

import fa.allocations.AllocationParams;

import syvivio.OrderType;

import belvalio.IWindowBoundsConfiguration;
import belvalio.OrderDefault;
import belvalio.PriceTypeQuantityUnit;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.WindowsSettings;
import belvalio.WindowsSettingsLabsHelper;

import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import jutils.StringUtils;

import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.factory.ApplicationFactory;
import trader.order.OrderKind;
import trader.order.Unit;
import trader.order.proc.OrderAdapter;
import trader.order.proc.OrderPriceCalculator;
import trader.common.tag.Tags;
import trader.permticket.PersistentOrderTicketContent;
import trader.workspace.WorkspaceUtils;

/** Helpers for creating test orders and opening
    the persistent order ticket for them. */
public class OrderCreatorFactory
{

  private static ClientContext client() {
    return ClientContext.instance();
  }

  /** Can the user place orders? */
  public static boolean
  canTrade()
  {
    // Trading needs the client-wide enabled flag plus at least one of the layout permission codes
    // checked below; without a guard array the flag alone decides.
    int[] stateGuard = TestTradesTable.getStateGuard();
    boolean rv = client()
        .permissions().isTradingEnabled();
    if( stateGuard == null) return rv;
    
    if( !rv ) return false;
    
    // trading is allowed if any of these permissions is granted
    rv = StringUtils.isPermitted(
        LayoutKeys.PERMISSIONS, 163);
    
    // Code 163 alone is enough; otherwise any of 166, 164, 165 or 5921 is, checked left to right
    // and stopping at the first granted one.
    if( !rv ) {
      rv = StringUtils.isPermitted(
          LayoutKeys.PERMISSIONS, 166)
        || StringUtils.isPermitted(
            LayoutKeys.PERMISSIONS, 164)
        || StringUtils.isPermitted(
            LayoutKeys.PERMISSIONS, 165)
        || StringUtils.isPermitted(
            LayoutKeys.PERMISSIONS, 5921);
    }
    return rv;
  }

  /** Calculates the price an order of this type would
      take, falling back to the given price. */
  public static double
  computeOrderPrice( Contract2  contract,
                       Order      order,
                       double     currPrice )
  {
    
    // The same PREVIEW creator is used to adapt the defaults and to compute the price, so both
    // steps see one creator.
    OrderCreator    orderCreator = new OrderCreator( OrderKind.PREVIEW ); 
    int[]           stateGuard = TestTradesTable.getStateGuard();
    
    // Defaults are looked up by symbol (passed twice), security type and exchange.
    OrderDefault   orderDefaults = client().orderSettings().defaults()
        .find( contract.getSymbol(),
              contract.getSymbol(),
              contract.getSecType(),
              contract.getExchange(), true );
    // This changes the caller's order: its defaults and side are overwritten before the price is
    // computed.
    order.setDefaults( OrderAdapter
                          .adapt( contract,
                                         orderCreator,
                                         orderDefaults ) );
    order
      .setSide( '1' );
    
    // Whether the defaults' price settings are manual is passed to the calculator along with their
    // price source.
    boolean         manualDefaults = orderDefaults.priceSettings()
        .isManual();

    double          price = OrderPriceCalculator
        .computePrice( orderCreator,
                             order,
                             contract,
                             orderDefaults.priceSettings()
                             .getPriceSource(),
                             Tags.ORDER_PRICE,
                             manualDefaults );
    // When the calculator yields a price StringUtils treats as invalid, the caller's current
    // price, normalized by the contract's price format, is returned instead.
    if( stateGuard != null && !StringUtils.isValid( price ) )
      price = contract.priceFormat().normalize( currPrice );
    return price;
  }

  public static Order
  createOrder(Contract2  contract, AccountSpec priorVersionAcctCode )
  {
    int[] stateGuard = TestTradesTable.getStateGuard();
    // REGULAR kind, unlike the PREVIEW creator used below only to adapt the defaults.
    Order order = new Order( contract, OrderKind.REGULAR );
    OrderDefault  orderDefaults = client().orderSettings().defaults()
        .find( contract.getSymbol(),
            contract.getSymbol(),
            contract.getSecType(),
            contract.getExchange(), true );
    
    order.setDefaults( OrderAdapter
        .adapt( contract,
                       new OrderCreator( OrderKind.PREVIEW ),
                       orderDefaults ) );
    // Uses the same side code as computeOrderPrice.
    order.setSide( '1' );

    if ( stateGuard != null ) {
      order.setOrderType( OrderType.LIMIT );
      // With an empty account spec neither account nor allocation is set here.
      if( !AccountSpec.isEmpty( priorVersionAcctCode ) ) {
        // an account was given
        order.setAccount( priorVersionAcctCode );
        // In allocation mode the same account is also wrapped in AllocationParams and set as the
        // order's allocation.
        if ( client().usesAllocations() ) {
          AllocationParams convertedAmParams = new AllocationParams();
          convertedAmParams.setAccount( priorVersionAcctCode );
          order.setAllocation( convertedAmParams );
        }
      }
    }
  
    return order;
  }
  

  /* Builds an order creator from an existing order. */
  public static OrderCreator
  createOrderCreator(Order priorVersionOrder)
  {
    int[]         stateGuard = TestTradesTable.getStateGuard();
    OrderCreator  orderCreator = new OrderCreator( OrderKind.PREVIEW );
   
    // Only side and quantity are copied from the prior order; the type is forced to LIMIT and the
    // price rebuilt below.
    orderCreator.setSide( priorVersionOrder.getSide() );
    orderCreator.setQuantity( priorVersionOrder.getQuantity() );
    
    orderCreator.setOrderType( OrderType.LIMIT );
    
    // An invalid prior limit price becomes 0; e.g. a prior limit of 12.5 gives an ABSOLUTE price
    // of 12.5 in SHARES units.
    orderCreator.setPrice( new PriceTypeQuantityUnit( 
        PriceType.ABSOLUTE,
        StringUtils.isValid( priorVersionOrder.getLimitPrice() ) ? priorVersionOrder.getLimitPrice() : 0,
        Unit.SHARES ) );
    
    // The flag starts as "prior account is empty" and is re-derived below.
    boolean addAllocation = AccountSpec.isEmpty( priorVersionOrder.getAccount() );
    if ( stateGuard != null ) {
      // With a guard: an empty account returns the creator with no account or allocation;
      // otherwise the account is set and an allocation added only when the client uses
      // allocations. E.g. an account set with allocations off gives a creator with the account but
      // no allocation.
      if ( addAllocation ) return orderCreator;
      orderCreator.setAccount( priorVersionOrder.getAccount() );
      addAllocation = client().usesAllocations();
    }
    if ( addAllocation ) {
      // convert the account spec into allocation params.
      AllocationParams convertedAmParams = new AllocationParams();
      convertedAmParams.setAccount( priorVersionOrder.getAccount() );
      orderCreator.setAllocation( convertedAmParams );
    }
    
    return orderCreator;
  }

  public static void
  subscribeLastPrice ( Contract2   contract,
                         PriceCallback  rawPriceRequester )
  {
    // Market data is requested with the AS_IS keep-alive preference; the returned state object
    // then serves the price request.
    InstrumentState          lastPriceRequest = contract.marketData()
        .request( KeepAlivePreference.AS_IS );
    
    // The handler receives that request state twice along with the caller's callback, which it is
    // given to pass prices to.
    lastPriceRequest
      .requestPrice( PriceType.LAST_OR_CLOSE,
                         Record.PriceUsage.PRICE_ORDER,
                         6000,
                         new MarkPriceRequestHandler( lastPriceRequest,
                                                            rawPriceRequester, lastPriceRequest ) );
  
  }

  /** Open up persistent ticket dialog for editing our test order. */
  public static void
  openPersistentOrderTicket(  Window      ownerFrame,
                              SidecarRegistry        sidecarRegistry,
                              SidecarPlacement sidecarPlacement,
                              Order        testOrder,
                              String       docTrack,
                              FontType      testFonts )
  {
    int[] stateGuard = TestTradesTable.getStateGuard();
    try {
      // One new window group ties the sidecar and its ticket window together.
      WindowGroup windowGroup = WindowGroup.newGroup();
      
      ApplicationFactory factory  = client().factory();
      WindowCollection       desktopCollection = factory.getSidecar()
          .getWindows();
     
      // All window configurations are collected in this fresh settings object and applied together
      // in one call near the end.
      WindowsSettings   tmpSettings = new WindowsSettings();
      DesktopConfig          rootDesktopConfig
        = DesktopConfig.of( desktopCollection.getFirstWindow() );
     
      // The desktop config of the sidecar collection's first window is made active before the new
      // window is created under it.
      rootDesktopConfig.setActive( true );

      // create the sidecar window configuration
      WindowConfiguration orderSidecarConfig
        = Desktops
          .createWindow( rootDesktopConfig,
                                windowGroup,
                                docTrack,
                                new SidecarSpec( ownerFrame,
                                                     sidecarPlacement,
                                                     sidecarRegistry,
                                                     SidecarType.TEST_ORDER_ENTRY,
                                                     testOrder.getContract() ) );
      
      // dock id of the sidecar
      String              sidecarsParentID = Desktops.getDockId( orderSidecarConfig );
      
      // create our order ticket config, docked into the sidecar
      List<WindowConfiguration>
          ticketWindows = new ArrayList<WindowConfiguration>();
      // The ticket needs the sidecar's dock id, so the sidecar configuration must exist first; the
      // list holds just this one ticket.
      ticketWindows.add( createTicketConfiguration( factory, sidecarsParentID, windowGroup, testFonts ) );
      
      // add the sidecar configuration
      tmpSettings.add( orderSidecarConfig );
      
      // Ticket windows are added after the sidecar they dock into.
      for ( WindowConfiguration win : ticketWindows ) {
        tmpSettings.add( win );
        if( stateGuard == null) return;
      }
      
      // collect the ticket windows' bounds
      IWindowBoundsConfiguration[] adjustedBounds
              = new IWindowBoundsConfiguration[ ticketWindows.size() ];
      // Each ticket configuration is cast to its bounds interface; one that does not implement it
      // throws ClassCastException, which the catch below logs.
      for ( int ii = 0; ii < ticketWindows.size(); ++ii ) {
        adjustedBounds[ ii ] = (IWindowBoundsConfiguration) ticketWindows.get( ii );
        if( stateGuard == null) return;
      }
      // size the sidecar from the ticket windows' bounds
      orderSidecarConfig.setBounds(
          WorkspaceUtils
          .computeBounds( adjustedBounds ) );
            
      // Font scaling is applied to all collected settings after the sidecar's bounds are set, so
      // it covers the sidecar and the ticket.
      testFonts.calculateScaleFactor()
          .applyTo( tmpSettings );
      
      // Prepares the sidecar as a SIDECAR-type container for the collected settings before they
      // are applied.
      WindowsSettingsLabsHelper
          .prepareLabContainer( orderSidecarConfig,
                                              tmpSettings,
                                              DesktopType.SIDECAR );

      // apply the prepared settings
      factory.applySettings( tmpSettings );
      
      // The test order's dock handler is registered under the sidecar's dock id only after
      // settings are applied; any earlier failure skips registration.
      ClientContext
        .instance().dockHandlers()
        .register( sidecarsParentID,
                           new TestOrderDockHandler( testOrder ) );
    } catch (Exception err) {
      // Any exception is only logged: the caller gets no signal, and settings already applied stay
      // in place.
      StringUtils.logError( err );
    }
  }
  
  /** Creates the persistent order ticket window configuration,
      docked into the given sidecar dock. */
  private static WindowConfiguration
  createTicketConfiguration(  ApplicationFactory factory, 
                                 String               sidecarDockID,
                                 WindowGroup parentDesktop,
                                 FontType        contentFontType )
  {
    // Based on the persistent ticket collection's first window, made active, whose key the new
    // window configuration reuses.
    DesktopConfig          rootConfigs = DesktopConfig.of( factory.getPermTicket()
        .getWindows()
        .getFirstWindow() );
 
    rootConfigs.setActive( true );

    WindowConfiguration           browserConfig
      = new WindowConfiguration( "Persistent Order Ticket",
                                      rootConfigs.getKey() );
    
    // Bound to the root config with a float callback that refers back to this same configuration.
    browserConfig
      .bind( rootConfigs,
                                         new TicketFloatCallback( browserConfig ) );
    browserConfig.setGroup( parentDesktop );
    // Placed at 0,0 with a fixed 525 by 118 size and docked under the sidecar by its dock id;
    // these bounds are what the sidecar is later sized from.
    browserConfig.setX( 0 );
    browserConfig.setY( 0 );
    browserConfig.setWidth( 525 );
    browserConfig.setHeight( 118 );
    browserConfig.setParentDockId( sidecarDockID );
    
    PersistentOrderTicketContent
        ticketConfig = new PersistentOrderTicketContent( true );
    
    // Ticket content starts collapsed and uses the caller's font type.
    ticketConfig.setExpanded( false );
    ticketConfig.setFontType( contentFontType );
    
    browserConfig.setContent( ticketConfig );
    
    // Marked visible and focused before being handed back for the settings.
    browserConfig.setVisible( true );
    browserConfig.setFocused( true );
    return browserConfig;
  }

  
  /**
   * Package-level access to the same singleton that client() returns.
   */
  static ClientContext getClient(){
    return client();
  }
}
