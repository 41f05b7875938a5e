package ia.gui.futurecontractselector;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.PanelBuilder;
import com.ib.jolt.gui.components.cspanel.BasicCustomValueModel;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControl;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControllerIf$ControllerBuilder$Feature;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControllerIf$ItemOrderPolicy;
import com.ib.jolt.gui.components.cspanel.CustomSelectionDefaults;
import com.ib.jolt.gui.components.cspanel.CustomSelectionDefaults.MoreButton;
import com.ib.jolt.gui.components.cspanel.DualCustomItem;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.UIColorBag;
import com.ib.jolt.util.UIColorBag.ColorKey;
import com.ib.jolt.util.log.LogWriter;
import com.ib.jolt.util.res.color.Theme;

import feature.configure.panels.generic.PanelFonts;

import ia.gui.customdays.CustomDayDefaults;

import ia.altatec.model.ContinuousContractModel;
import ia.altatec.view.OptionViewFormatter;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import jclient.Contract2;

import jutils.ArString;

import trader.common.tag.Tags;

/**
 * A multi-selection control for futures contracts.<br>
 * Its custom popup lets the user select contracts by the number of nearest expiries,
 * select the current contract only, or select all contracts.
 * */
public class FutureContractSelector extends CustomSelectionControl< ContractItem, Contract2 > {
   static final String TAG = Tags.OX.getValue();

   /** Order of contracts */
   public static final Comparator<Contract2> EXPIRY_ORDER = new ContractNameComparator();

   /** Order of contract items */
   public static final Comparator<ContractItem> ITEM_ORDER = new ContractItemComparator();

   /** maximum visible rows of popup */
   private static final int MAX_POPUP_ROWS = 12;

   /**
    * Built on the first create() call and shared by every control created afterwards.
    */
   private static UIColorBag colorBag = null;

   private static final EnumSet<CustomSelectionControllerIf$ControllerBuilder$Feature> features = EnumSet.of(    //
         CustomSelectionControllerIf$ControllerBuilder$Feature.SUPPORT_HIDDEN_ITEMS,
         CustomSelectionControllerIf$ControllerBuilder$Feature.ICON_FOLLOWS_LABEL_COLOR,
         CustomSelectionControllerIf$ControllerBuilder$Feature.COMPLEX_POPUP,
         CustomSelectionControllerIf$ControllerBuilder$Feature.SUPPORT_HIDDEN_ITEMS);

   final ContinuousContractModel model;

   private MoreButton< ContractItem > moreButton;

   /** lazily created popup */
   private FutureContractPopup popup = null;

   private FutureCustomPanelSeletionSettings settings = new FutureCustomPanelSeletionSettings();

   /** factory method to create a properly styled control */
   public static FutureContractSelector create( ContinuousContractModel model ) {

      if (colorBag == null)
         colorBag = createColorBag();

      FutureContractSelector control = new FutureContractSelector( features, colorBag, model );

      control.setTitleLabelVisible( true );
      control.setGroupLabelsVisible( false );
      control.setVisibleItemsCounts( 0, 0 );
      control.setMaxVisiblePopupRowCount( MAX_POPUP_ROWS );
      control.setPreferredItemPolicy( CustomSelectionControllerIf$ItemOrderPolicy.PRIORITY_OR_SELECTED );
      control.setDisplayMode( 0 );
      return control;
   }

   /** Returns the standard default spacing around the content of a custom popup content */
   public static Insets popupInsets() {
      // Two pixels above and below, no padding on the sides.
      return new Insets( 2, 0, 2, 0 );
   }

   /** use settings to choose contracts */
   public static void applySettings( Map<ContractID,Contract2> contracts, FutureCustomPanelSeletionSettings settings, Contract2 current ) {
      // Inactive settings are first switched to the default contract count, so the count branch
      // below handles them.
      if (!settings.isActive()) {
         settings.selectDefaultContractCount();
      }
      // Only the first rule that applies is used, in this order: contract count, current contract
      // only, all contracts, then specific expiries.
      if (settings.hasContractCount()) {
         selectNearestExpiries( contracts, settings, current );
         return;
      }
      if (settings.isSelected()) {
         settings.setSelectedContracts( Collections.singleton( current ) );
         return;
      }
      if (settings.isSelectAll())
         settings.setSelectedContracts( contracts.values() );
      else if (settings.hasContractSelection()) {
         ArString sel = settings.getSpecificContractSelection(); // these are contract expiries
         // Contracts match on their expiry string alone, so every contract sharing a listed expiry
         // is selected.
         List<Contract2> cc = contracts.values().stream().filter(  c -> isInList(sel,c) ).collect( Collectors.toList() );
         settings.setSelectedContracts( cc );
         if (!settings.getSelectedContracts().isEmpty() ) // something good came out of it
            return;
         settings.selectDefaultContractCount(); // nothing matched, fall back to the default contract count
         selectNearestExpiries( contracts, settings, current );
      }
   }

   /** use current set of futures, sort by nearest expiry, and update settings selection for most recent "contractCount" number of nearest expiring */
   private static void selectNearestExpiries( Map<ContractID,Contract2> contracts, FutureCustomPanelSeletionSettings settings, Contract2 current ) {
      int nearestCount = settings.getContractCount();
      // Returning here leaves the settings' existing selected contracts untouched.
      if (nearestCount < 0) return; // don't want to select anything

      List<Contract2> cc = new ArrayList<Contract2>( contracts.values() ); // get copy so it doesn't destroy our set of available contracts
      cc.sort( EXPIRY_ORDER );
      LocalDate curDate = current.hasExpiry() ? expiryDate(current) : LocalDate.now();
      String curExpiryString = curDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

      // Expiries are compared as plain strings. This matches date order only because both sides
      // use yyyyMMdd, e.g. "20240620" >= "20240615". The limit keeps the first nearestCount
      // matches in EXPIRY_ORDER.
      List<Contract2> cc2 = cc.stream().filter( c -> isExpiryOnOrAfter(curExpiryString, c) )
            .limit(nearestCount).collect(Collectors.toList());
      settings.setSelectedContracts( cc2 );
   }

   /** private CTOR  */
   private FutureContractSelector( EnumSet<CustomSelectionControllerIf$ControllerBuilder$Feature> features, UIColorBag colorBag, ContinuousContractModel model ) {
      super(   colorBag,               // controller colors
               null,
               null,
               null,
               null,
               null,
               CustomDayDefaults.getDefault(),
               features,
               new BasicCustomValueModel(false) );

      this.model = model;
   }

   /** Adds the popup in the north position */
   @Override
   protected Map<String,JComponent> getPopupComponents() {

      // Fonts are applied to the popup on every call, before it is placed.
      PanelFonts.apply( getSelectionPanel().getFont(), getPopup() );

      // The key "North" is the BorderLayout.NORTH constraint string.
      Map<String,JComponent> map = Maps.newHashMap( 1 );
      map.put( "North",
            PanelBuilder.flowLeft( 0, 0 )
            .transparent()
            .emptyBorder( 0 )
            .add( getPopup() )
            .build()
         );
      return map;
   }

   /** Reloads our settings copy from the model and restores the selection from it */
   @Override
   protected void prepareSelection() {
      // restoreSelection reads the local copy, so the copy must be reloaded from the model before
      // it runs and before the superclass prepares its selection.
      settings.copyFrom( model.getPanelSettings() );
      restoreSelection();
      super.prepareSelection();
   }

   /** Gets the popup for this control */
   private FutureContractPopup getPopup() {
      if (popup == null)
         popup = new FutureContractPopup( this );
      return popup;
   }

   /** Set the items in our control, sorted by ITEM_ORDER */
   public void setContracts( Collection<Contract2> contracts ) {
      // Items are sorted before setItems, so they are handed over already in ITEM_ORDER.
      List<ContractItem> items = contracts.stream().map( ContractItem::new ).collect(Collectors.toList());
      Collections.sort( items, ITEM_ORDER );
      setItems( items );
   }

   /** Override to supply our special "more" button */
   @Override
   protected MoreButton<ContractItem> createMoreButton() {
      // With no model, the button gets the default text.
      FutureCustomPanelSeletionSettings settings = (model == null) ? null : model.getPanelSettings();
      moreButton = new MoreContractsButton( this, buildButtonText(settings) );
      return moreButton;
   }

   /** call this to update button text display */
   public void updateMoreButton( FutureCustomPanelSeletionSettings settings ) {
      // Before the more button exists there is nothing to update; its text is set when it is
      // created.
      if (moreButton == null) return;
      moreButton.setText(buildButtonText(settings));
      // The new text may differ in length, so the preferred size is recalculated.
      JoltGuiTools.resetPreferredSize(moreButton);
   }

   /** @return the button text: the formatted contract if exactly one is selected, else the default text */
   public static String buildButtonText( FutureCustomPanelSeletionSettings settings ) {
      String buttonText = Tags.OX.getValue();
      if (settings != null) {
         // Zero or several selected contracts keep the default tag text.
         if (settings.getSelectedContracts().size() == 1) {
            Contract2 c = settings.getSelectedContracts().iterator().next();
            buttonText = OptionViewFormatter.format(c);
         }
      }
      return buttonText;
   }

   /** colors for the future control: dark */
   private static UIColorBag createColorBag() {
      UIColorBag bag = UIColorBag.of( CustomSelectionDefaults.createDefaultColors( Theme.DARK ) );
      bag.put( ColorKey.USER_BG_3, new Color( 64, 64, 64 ) ); // custom item back
      bag.put( ColorKey.USER_FG_3, Color.WHITE );             // custom item fore
      bag.put( ColorKey.DEFAULT_ARROW, Color.WHITE );         // arrow
      bag.put( ColorKey.USER_BG_4, Color.WHITE );             // custom popup button back
      bag.put( ColorKey.USER_FG_4, Color.BLACK );             // custom popup button fore
      bag.put( ColorKey.SELECTED_ARROW, Color.BLACK );        // selected arrow
      return bag;
   }

   @Override
   protected ItemListener createItemListener() {
      return this::onSelectionChanged;
   }

   /**
    * Mirrors the list selection in the popup. A single item equal to the model's current contract
    * sets the current-contract option. Any other non-empty selection sets the other option. An
    * empty selection changes nothing.
    */
   private void onSelectionChanged(ItemEvent e) {
      // The popup is only updated once popup content exists.
      if (popupContent != null) {
         List<ContractItem> selected = getSelectedItems();
         if (selected.size() == 1) { // either they selected the current contract, or one of the "other" contracts
            if (model.getContract().equals(selected.get(0).getContract())) { // selected current contract
               getPopup().restoreSelection( true, false, -1 );
               return;
            }
            else {
               getPopup().restoreSelection( false, true, -1 );
               return;
            }
         }
         else if (selected.size() > 1) {
            getPopup().restoreSelection( false, true, -1 );
         }
      }
   }
   
   @Override // override so we can commit a changed selection or reload our settings copy
   protected void onPopupVisibilityChanged( boolean visible ) {
      super.onPopupVisibilityChanged( visible );
      if (visible) {
         // On becoming visible, a local copy that differs from the model's settings is written
         // back and committed. Equal settings send nothing.
         if (settings.differsFrom(model.getPanelSettings())) {
            model.getPanelSettings().copyFrom(settings);
            commitSelection();
         }
         return;
      }
      // On hiding, the local copy is reset from the model, dropping any edits it held.
      settings.copyFrom(model.getPanelSettings());
   }

   /** Makes the popup's contract count option usable or not. */
   public void setContractCountEnabled( boolean enabled ) {
      getPopup().setCountEnabled( enabled );
   }

   /**
    * Settings committed by a request: the local copy takes them, the selection is restored from
    * them and the more button shows them.
    */
   public void applyValue( FutureCustomPanelSeletionSettings value ) {
      if (value == null) return;
      settings.copyFrom( value );
      restoreSelection();
      updateMoreButton( value );
   }

   /** Settings loaded for the panel: the model keeps them and the panel shows them. */
   public void applySettings( FutureCustomPanelSeletionSettings loaded ) {
      if (loaded == null) return;
      if (model != null && model.getPanelSettings() != null) {
         model.getPanelSettings().copyFrom( loaded );
      }
      applyValue( loaded );
   }

   /** Make user selection into settings and then commit them */
   void commitSelection() {
      FutureCustomPanelSeletionSettings fs = model.getPanelSettings();
      // The model's settings object is changed in place. Collecting into a set removes duplicate
      // contracts before the request is sent.
      fs.setSelectedContracts( getSelectedItems().stream().map( ci -> ci.getContract() ).collect( Collectors.toSet() ) );

      // The request wraps the same settings object the model holds.
      model.getCallback().accept( new FixRequestEntry( fs ) );
   }
   
   /** restore our selection with saved settings */
   void restoreSelection() {
      FutureCustomPanelSeletionSettings fs = settings;
      if (!fs.isActive() ) {
         fs.selectDefaultContractCount();
      }
      // Clearing first means only the branch taken below decides the final selection.
      deselectAll(); // start with clear selection
      getPopup().applySettings(fs);
      // Rules are checked in a different order than in applySettings: current contract only, all,
      // count, then specific expiries.
      if (fs.isSelected()) {
         selectCurrentContract();
      }
      else if (fs.isSelectAll()) {
         selectAll();
      }
      else if (fs.hasContractCount()) {
         selectNearest( fs.getContractCount() ); // this will select first count of items in our ordered list
      }
      else if (fs.hasContractSelection()) {
         selectContracts(fs.getSpecificContractSelection()); // select those in list
      }
   }

   /** remove all selected contracts */
   private void deselectAll() { // regardless
      customItems().forEach( FutureContractSelector::deselect );
   }

   /** select each item in list of expiries */
   private void selectContracts(Collection<String> min) {
      List<ContractItem> toSelect = getItems().stream().filter( ci -> containsContract(min,ci) ).collect( Collectors.toList() );
      setSelected( toSelect, true );
   }

   /** @return our settings copy, not the official one from model */
   FutureCustomPanelSeletionSettings getSettings() {
      return settings;
   }

   /** select the given number of items expiring on or after the current contract's expiry date */
   public void selectNearest( int months ) {
      deselectAll(); // clear previous selection
      if (months < 0) return; // don't want to select anything
      Contract2 current = model.getContract();
      LocalDate curDate = current.hasExpiry() ? expiryDate(current) : LocalDate.now();
      setItemsSelected( getItems(), false );
      String curExpiryString = curDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
      customItems()  // get all items on or after specified date
         .filter( c -> isExpiryOnOrAfterItem(curExpiryString, c) )
         .limit(months) // until we hit the count desired
         .forEach( FutureContractSelector::select );
   }

   /** turn on all items */
   public void selectAll() {
      deselectAll(); // clear previous selection
      customItems().forEach( FutureContractSelector::markSelected );
   }

   /** turn on current item */
   public void selectCurrentContract() {
      deselectAll(); // clear previous selection
      customItems()
      .filter( this::isCurrentContract )
      .forEach( FutureContractSelector::markSelectedCurrent );
   }

   /** @return true if item's contract is the model's current contract */
   private boolean isCurrentContract( DualCustomItem item ) {
      // Every custom item's descriptor must be a ContractItem, otherwise the cast throws
      // ClassCastException.
      return model.getContract().equals( ((ContractItem)item.getDescriptor()).getContract());
   }

   /** @return true if item's contract expiry on or after specified date string in format "yyyyMMdd" */
   private static boolean isExpiryOnOrAfterItem( String min, DualCustomItem item) {
      // The same descriptor rule applies, and the expiry must be in yyyyMMdd form for the string
      // comparison to follow date order.
      return ((ContractItem)item.getDescriptor()).getContract().getExpiry().compareTo(min) >= 0;
   }

   /** @return true if contract's expiry is in the list */
   private static boolean isInList(List min, Contract2 contract) {
      // Matching uses the list's equals-based contains on the expiry string.
      return min.contains(contract.getExpiry());
   }

   /** @return true if contract's expiry on or after specified date string in format "yyyyMMdd" */
   private static boolean isExpiryOnOrAfter( String min, Contract2 contract) {
      return contract.getExpiry().compareTo(min) >= 0;
   }

   /** turn off */
   private static void deselect( DualCustomItem item ) {
      item.setSelectedState(false);
   }

   /** turn on */
   private static void select( DualCustomItem item ) {
      item.setSelectedState(true);
   }

   /** turn on */
   private static void markSelected( DualCustomItem item ) {
      item.setSelectedState(true);
   }

   /** turn on */
   private static void markSelectedCurrent( DualCustomItem item ) {
      item.setSelectedState(true);
   }

   /** @return true if item's contract expiry is in the collection */
   private static boolean containsContract( Collection min, ContractItem item ) {
      return min.contains(item.getContract().getExpiry());
   }

   /**
    * Parses a yyyyMMdd expiry. An unparseable expiry is logged and today's date is used instead,
    * so the result is never null.
    */
   private static LocalDate expiryDate(Contract2 contract) {
      LocalDate d = null;
      try {
         d = LocalDate.parse(contract.getExpiry(), DateTimeFormatter.ofPattern("yyyyMMdd"));
      }
      catch (DateTimeParseException e) {
         LogWriter.Warn(FutureContractSelector.class, "Got unparseable expiry!", contract.getExpiry(), Contract2.describe(contract));
         d = LocalDate.now(); // show something in the format
      }
      return d;
   }
}
