/*
 * Overline panel that keeps one JButton inside an inner panel, for a row's TOP or DEEP market
 * data. updateActionListener, refreshVisibility and setContracts each set up the click handler.
 * When ActionHelper.isActive() is true, each removes all of the button's listeners and adds
 * exactly one new one, so only the latest call's handler fires. A ServiceIdQueryListener click
 * walks the contract's underlying chain through collectServiceIds and ServiceIdCollector. The walk
 * ends in a requestPermissions call that also carries the service ids of the current permission
 * and of the permission listeners. On paint, ButtonLayoutHelper collapses or expands the layout to
 * fit the visible width.
 */
package feature.mdbuttons;

import solleza.ChartEventListener;
import solleza.ChartEventType;

import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.ServiceId;
import jclient.record.ContractPermissionService;
import jclient.record.KeepAlivePreference;

import jtable.basic.RowTable;
import jtable.jtsrow.Row;
import jtable.overline.OverlineDataType;

import jutils.ListenerSet;
import jutils.StringUtils;

import twslaunch.ji18n.LocaleSettings;

/**
 * Overline button for TOP or DEEP market data. Its visibility follows login state, the HMDS
 * feature, the permission source and the instrument state. A click requests permissions for the
 * contract's service-id chain.
 */
public class PermissionButton<R extends Row>
   extends OverlinePanel
{
   /**
    * The single control of this panel; every visibility change and action listener in this class
    * goes to it, not to the panel.
    */
   private final JButton button;
   private final RowTable<R> table;
   private final MarketDataType marketDataType;
   /**
    * Copied from withButton. When true and ActionHelper.isActive() is true, paint skips the
    * width-driven layout check.
    */
   private final boolean showButton;
   /**
    * Built in a field initializer, which runs before the constructor body, so the constructor can
    * switch layouts right away. The null is the ignored second constructor argument.
    */
   private final ButtonLayoutHelper layoutHelper = new ButtonLayoutHelper ( this, null );
   /**
    * Inner container for the button; ButtonLayoutHelper changes its layout together with the outer
    * panel's.
    */
   private final JPanel panel = new JPanel();
   private final KeepAlivePreference keepAlivePreference;
   /**
    * PermissionSource.NONE means no permission is set. Both destroy and the NONE checks in
    * updateTopVisibility and setPermission rely on this sentinel.
    */
   private PermissionSource permission = PermissionSource.NONE;
   /**
    * Extra permission sources whose service ids getPermissionServiceIds adds to the permission
    * request. destroy clears them.
    */
   private final Set<PermissionSource> permissionListeners = new ListenerSet<>();
   /**
    * The isPressed value from the latest updateActionListener call made while the button was not
    * destroyed; isPending reads it.
    */
   private boolean pending;
   /**
    * Read once at construction and passed to applyLocale on each updateActionListener call.
    */
   private final boolean i18nEnabled = LocaleSettings.isEnabled();
   /**
    * Optional. refreshVisibility sends it HMDS_QUERY only when the button ends up visible, and
    * destroy clears it.
    */
   private ChartEventListener chartListener;

   public MarketDataType getMarketDataType()
   {
      return marketDataType;
   }


   @Override
   public OverlineDataType getOverlineDataType()
   {
      return OverlineDataType.MARKET_DATA;
   }

   public boolean isButtonVisible()
   {
      return button.isVisible();
   }

   boolean isPending()
   {
      return pending;
   }

   public PermissionButton(MarketDataType marketDataType, KeepAlivePreference keepAlivePreference, boolean withButton, RowTable<R> table)
   {
      boolean flag = ActionHelper.isInactive();
      this.marketDataType = marketDataType;
      this.keepAlivePreference = keepAlivePreference;
      showButton = withButton;
      boolean inactive = flag;
      this.table = table;

      PermissionButton self = this;
      self.setBorder ( null );
      self = this;
      self.panel.setBorder ( OverlinePanel.emptyBorder );
      self = this;
      self.panel.setOpaque ( false );
      self = this;
      self.add ( self.panel );

      self = this;
      self.setOpaque ( false );
      self = this;
      // The button is created here but is only added to the inner panel in the branch below.
      button = self.createEmptyButton();

      self = this;
      // When ActionHelper.isInactive() is false, the button goes into the inner panel. withButton
      // then picks the starting layout: collapsed with it, expanded without it.
      if(!inactive){
         self.panel.add ( self.button );

         if ( withButton )
         {
            ButtonLayoutHelper.collapseLayout ( self.layoutHelper );
            if ( inactive )
            {
               StringUtils.check ( StringUtils.isDebug() );
               self = this;
               ButtonLayoutHelper.expandLayout ( self.layoutHelper );
            }
         }
         else
         {
            self = this;
            ButtonLayoutHelper.expandLayout ( self.layoutHelper );
         }
      }else{
         ButtonLayoutHelper.expandLayout ( self.layoutHelper );
      }

      // TOP and DEEP are the expected types. Any other type is still kept, but a warning is
      // logged.
      MarketDataType type1 = this.marketDataType;
      MarketDataType type2 = MarketDataType.TOP;
      if(!inactive){
         if(type1 == type2){
            return;
         }

         type1 = this.marketDataType;
         type2 = MarketDataType.DEEP;
      }

      if (type1 != type2)
         StringUtils.warn ( "Unexpected data type:" + marketDataType );
   }

   public void updateActionListener(Contract2 contract, boolean isPressed)
   {
      boolean flag = ActionHelper.isActive();
      PermissionButton self = this;
      if(flag){
         // A destroyed button is left as it is, so a call arriving after destroy attaches no
         // listener.
         if (self.isDestroyed() )
            return;

         pending = isPressed;
         self = this;
      }

      // The loop iterates over an array of the listeners taken before any removal, so removals do
      // not affect it. Once the old listeners are gone, a single ServiceIdQueryListener bound to
      // this contract is added.
      ActionListener[] as = self.button.getActionListeners();
      int i = as.length;
      int k = 0;
      while ( true )
      {
         if ( k < i )
         {
            ActionListener al = as[k];
            button.removeActionListener ( al );
            ++k;
            if ( !flag )
               break;
            continue;
         }

         button.addActionListener ( new ServiceIdQueryListener ( this, contract ) );
         break;
      }

      self = this;
      if(flag){
         // Only a TOP button re-evaluates its visibility here; a DEEP button keeps whatever
         // visibility it had.
         if (self.marketDataType == MarketDataType.TOP)
         {
            updateTopVisibility ( contract, isPressed );
         }
         self = this;
      }

      ActionHelper.applyLocale ( self.button, i18nEnabled );
   }

   public void refreshVisibility()
   {
      boolean flag = ActionHelper.isActive();
      PermissionButton self = this;
      if (flag)
      {
         if ( self.isDestroyed() )
            return;
         self = this;
      }

      ActionListener[] as = self.button.getActionListeners();
      int i = as.length;
      int l = 0;
      boolean flag1 = false;

      batch:
      {
         while ( l < i )
         {
            ActionListener al = as[l];
            button.removeActionListener ( al );
            ++l;
            if ( !flag )
               break batch;
         }

         // The button is shown only when the permission is authorized, the HMDS feature is enabled
         // and the session is logged in. The labelled break stops at the first failed check with
         // flag1 false. Example: authorized with HMDS on but logged out gives a hidden button.
         flag1 = this.permission.isAuthorized();
         if ( flag )
         {
            if ( !flag1 )
               break batch;
            flag1 = getSettings().getFeatures().getHmds().isEnabled();
            if ( !flag1 )
               break batch;
            flag1 = getSettings().getSession().isLoggedIn();
         }
      }

      this.button.setVisible(flag1);
      // An AccessMarkerB takes the place of the removed listeners, so the handler set by
      // updateActionListener no longer fires after this call.
      this.button.addActionListener ( new AccessMarkerB ( this ) );
      if(flag) {
         if(flag1){
            if (this.chartListener != null)
               this.chartListener.onEvent(ChartEventType.HMDS_QUERY);
         }
         ActionHelper.refreshButton(this.button);
      }
   }


   void updateTopVisibility(Contract2 contract, boolean isPressed)
   {
      boolean flag = ActionHelper.isActive();
      InstrumentState state;
      InstrumentState state1;
      Contract2 dv2 = contract;
      if(flag){
         // An invalid contract gives no state, so only the override or the permission can make the
         // button a candidate below.
         if(!Contract2.isInvalid(dv2)){
            dv2 = contract;
            state1 = dv2.getInstrumentStates().find(this.keepAlivePreference);
         }else{
            state1 = null;
         }
      }else{
         state1 = dv2.getInstrumentStates().find(this.keepAlivePreference);
      }

      state = state1;
      // A DEEP button, or a state that is empty while no permission is set, leaves the button's
      // visibility unchanged.
      if(this.marketDataType != MarketDataType.TOP || InstrumentState.isEmpty(state) && this.permission == PermissionSource.NONE)
         return;

      ContractPermissionService contractPermissionService = getSettings().getPermissionService();
      boolean subscribed = false;
      boolean userOverRider = getSettings().isUserOverride();
      if(flag)
      {
         // When logged out, the button is hidden before any state or permission is looked at.
         if(!getSettings().getSession().isLoggedIn())
         {
            this.button.setVisible(false);
            return;
         }
      }

      // a live state, a user override or an unavailable state leave the flag unset
      InstrumentState state2 = state;
      available:
      {
         if(flag){
            if(state2 == null)
               break available;
            state2 = state;
         }

         boolean result = state2.isLive();
         check:
         {
            if(flag){
               if(result){
                  result = false;
                  break check;
               }
               result = userOverRider;
            }
            if(flag){
               if(result){
                  result = false;
                  break check;
               }
               result = isStateAvailable(state);
            }
         }
         subscribed = result;
      }

      // The button becomes a candidate through any one of three reasons: the state check above, a
      // user override, or an authorized permission. The permission is read only when neither of
      // the first two holds.
      boolean flag2 = subscribed;
      if(flag){
         if(!flag2){
            flag2 = userOverRider;
            if(!flag2){
               subscribed = this.permission.isAuthorized();
               flag2 = subscribed;
            }
         }
      }

      tick:
      {
         if(flag){
            if(!flag2)
               break tick;
            // A contract the permission service already reports as subscribed hides the button, so
            // the candidate flag becomes the negation of isSubscribed.
            flag2 = contractPermissionService.isSubscribed(contract);
         }
         if(flag)
            flag2 = !flag2;
         subscribed = flag2;
      }

      // Example: logged in, no state, no override, an authorized permission, not yet subscribed
      // and HMDS enabled gives visible true. The same case with isSubscribed true gives false.
      boolean visible = subscribed;
      if(flag){
         if(visible)
            visible = getSettings().getFeatures().getHmds().isEnabled();
      }

      this.button.setVisible(visible);
   }


   /**
    * Protected so a subclass can change what counts as an available state in updateTopVisibility.
    */
   protected boolean isStateAvailable(InstrumentState instrumentState)
   {
      return (instrumentState.isAvailable());
   }


   /**
    * Walks the underlying chain, adding each underlying's service id to the shared set, and sends
    * one permission request when it reaches a contract with no underlying. Example: contract A
    * with underlying B, where B has none. ServiceIdQueryListener seeds the set with {A}. This
    * method adds B, recurses on B, and then requests with [A, B]. Because the ids are kept in a
    * Set, an id reached twice is sent once.
    */
   private void collectServiceIds(Contract2 contract, Set<ServiceId> serviceIds)
   {
      boolean flag1 = ActionHelper.isActive();
      Contract2 parent = contract;

      if(flag1){
         // no underlying contract: request the permissions for the ids collected so far
         if(!contract.hasUnderlying()){
            ContractPermissionService contractPermissionService = getSettings().getPermissionService();
            boolean flag = false;
            Set<String> permissionServiceIds = getPermissionServiceIds();
            // The array is sized to the set before copying, so it holds exactly the ids collected.
            ServiceId [] serviceIdArray = new ServiceId[serviceIds.size()];
            serviceIds.toArray(serviceIdArray);

            contractPermissionService.requestPermissions(flag, permissionServiceIds, serviceIdArray);
            return;
         }else{
            parent = contract.getUnderlying();
         }
      }

      boolean unresolved = Contract2.isUnresolved(parent);
      if(flag1){
         if(unresolved){
            // The walk continues asynchronously: ServiceIdCollector adds the delivered
            // underlying's id and calls this method again with the same contract. If resolving
            // fails, ServiceIdCollector sends the request with the ids gathered so far.
            contract.getUnderlyingRef().resolve(new ServiceIdCollector(this, serviceIds, contract));
            if(!flag1){
               serviceIds.add(parent.getServiceId());

               // collect the service ids of the next underlying contract
               collectServiceIds(parent, serviceIds);
            }
         }else{
            serviceIds.add(parent.getServiceId());

            // collect the service ids of the next underlying contract
            collectServiceIds(parent, serviceIds);
         }
      }else{
         // collect the service ids of the next underlying contract
         collectServiceIds(parent, serviceIds);
      }

      if(!flag1){
         ContractPermissionService contractPermissionService = getSettings().getPermissionService();
         boolean flag = false;
         Set<String> permissionServiceIds = getPermissionServiceIds();
         ServiceId [] serviceIdArray = new ServiceId[serviceIds.size()];
         serviceIds.toArray(serviceIdArray);

         contractPermissionService.requestPermissions(flag, permissionServiceIds, serviceIdArray);
      }
   }


   private Set<String> getPermissionServiceIds()
   {
      // A fresh set is built on every call. When ActionHelper.isInactive() is false, it holds the
      // current permission's ids plus those of each permission listener, and null id sets are
      // skipped.
      Set<String> permissionServices = new HashSet<>();
      boolean flag = ActionHelper.isInactive();

      Set permissionServiceIds = permission.getServiceIds();
      if(!flag){
         if (permissionServiceIds != null)
            permissionServices.addAll(permission.getServiceIds());
         permissionServiceIds = permissionListeners;
      }

      for (PermissionSource listener : (Set<PermissionSource>) permissionServiceIds)
      {
         if (listener.getServiceIds() != null)
            permissionServices.addAll(listener.getServiceIds());
         if(flag)
            break;
      }
      return permissionServices;
   }


   public void setContracts(Set<Contract2> singleContracts, Set<Contract2> compoundContracts)
   {
      boolean flag = ActionHelper.isActive();
      PermissionButton self = this;
      if(flag){
         if (self.isDestroyed() )
            return;
         self = this;
      }


      ActionListener[] as = self.button.getActionListeners();
      int i = as.length;
      int m = 0;

      while ( m < i )
      {
         ActionListener al = as[m];

         button.removeActionListener ( al );
         ++m;
         if ( !flag )
            break;
      }

      // Both arrays are sized from the sets before they are filled, in iteration order.
      // ServiceIdsActionListener then receives both of them.
      ServiceId [] singleServiceIds = new ServiceId[singleContracts.size()];
      ServiceId [] compoundServiceIds = new ServiceId[compoundContracts.size()];

      int j = 0;
      int k = 0;

      Iterator iterator = singleContracts.iterator();
      while(true){
         if(iterator.hasNext()){
            Contract2 singleContract = (Contract2) iterator.next();
            singleServiceIds[j++] = singleContract.getServiceId();
            if(!flag)
               break;
            continue;
         }
         iterator = compoundContracts.iterator();
         break;
      }

      while (iterator.hasNext())
      {
         Contract2 compoundContract = (Contract2) iterator.next();
         compoundServiceIds[k++] = compoundContract.getServiceId();
         if(!flag)
            return;
      }

      button.addActionListener ( new ServiceIdsActionListener(this, singleServiceIds, compoundServiceIds));

      // Here visibility depends only on login, unlike refreshVisibility, which also requires an
      // authorized permission and the HMDS feature.
      button.setVisible(getSettings().getSession().isLoggedIn());

      ActionHelper.refreshButton(button);
   }

   public static boolean isAvailable(Row row)
   {
      boolean flag = ActionHelper.isActive();
      Row row1 = row;
      if(flag){
         // A null row counts as unavailable; otherwise the row's own isActive decides.
         if (row1 == null)
            return false;
         row1 = row;
      }

      if (!row1.isActive())
         return (false);
      return (true);
   }


   @Override
   public void paint(Graphics g)
   {
      boolean flag = ActionHelper.isActive();
      super.paint(g);

      PermissionButton self = this;
      if (flag)
      {
         if ( self.showButton )
            return;

         self = this;
      }

      // For a button built without withButton, the layout is checked against the visible width on
      // every paint, after the superclass has painted.
      ButtonLayoutHelper.adjustLayout ( self.layoutHelper );
   }

   public PermissionSource getPermission()
   {
      return permission;
   }

   public void setPermission(PermissionSource permission)
   {
      boolean flag = ActionHelper.isInactive();

      boolean flag1 = this.permission == PermissionSource.NONE;
      boolean flag2 = permission == PermissionSource.NONE;

      if(!flag)
      {
         // only a change between two set permissions is reported
         if(!flag1 && !flag2){
            if(this.permission != permission)
            {
               StringUtils.warn ( "HMDS permissions bridge override from:" + this.permission + " to:" + permission );
            }
         }
         // The new value is stored even when it is NONE, which clears the permission. Replacing
         // NONE, or setting NONE, never logs a warning.
         this.permission = permission;
      }
   }


   public void addPermissionListener(PermissionSource listener)
   {
      permissionListeners.add ( listener );
   }


   public void removePermissionListener(PermissionSource listener)
   {
      permissionListeners.remove ( listener );
   }


   public void setChartListener(ChartEventListener listener)
   {
      chartListener = listener;
   }


   @Override
   public void destroy()
   {
      // The permission goes back to the NONE sentinel and both kinds of listener are dropped
      // before the superclass teardown.
      permission = PermissionSource.NONE;
      permissionListeners.clear();
      chartListener = null;
      super.destroy();
   }

   /**
    * The static accessors below let ServiceIdCollector, ServiceIdQueryListener and
    * ButtonLayoutHelper reach this class's private members and methods.
    */
   static void collectServiceIdsFor(PermissionButton owner, Contract2 contract, Set set)
   {
      owner.collectServiceIds(contract, set);
   }

   static PermissionSource permissionOf(PermissionButton owner)
   {
      return owner.permission;
   }

   static Set serviceIdsOf(PermissionButton owner)
   {
      return owner.getPermissionServiceIds();
   }

   static ButtonLayoutHelper layoutHelperOf(PermissionButton owner)
   {
      return owner.layoutHelper;
   }

   static JButton buttonOf(PermissionButton owner)
   {
      return owner.button;
   }

   static JPanel panelOf(PermissionButton owner)
   {
      return owner.panel;
   }
}
