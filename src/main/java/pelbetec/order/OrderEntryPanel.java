/*
 * Edits the order settings of a create-order action on a four-column form grid: side, strategy,
 * the limit or stop value, order type, four price rows and the settlement, expiry and
 * time-in-force fields. The constructor builds the widgets, hooks listeners to the side, order
 * type and strategy combos, and links each price type combo to its unit combo and quantity field.
 * display rebuilds the rows through buildLayout and loads values from the action's OrderCreator,
 * then calls onOrderTypeChanged; storeInto writes the widget values back into an action. Nearly
 * every step branches on whether PriceTypeCombo.getMarkers() returns null. The static accessors at
 * the end give the package's listener classes access to the panel's private state.
 */
package pelbetec.order;

import feature.blotter.NumericFields;
import feature.blotter.PercentField;
import feature.messages.Messages;
import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import feature.font.FontType;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.PriceType;

import jfix.FixSettlementType;
import jfix.FieldFormatter;

import pelbetec.CreateOrderAction;
import pelbetec.RouteTicketAction;

import ji18n.Language;

import syvivio.OrderType;

import belvalio.PriceTypeQuantityUnit;

import veldaren.BaseComboBox;
import veldaren.TifComboBox;
import veldaren.PriceField;
import veldaren.TipComponent;
import veldaren.PriceUnitCombo;
import veldaren.plaf.ModernTitledBorder;
import veldaren.plaf.BorderStyle;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.order.Unit;
import trader.order.OrderActions;
import trader.order.RowModel;
import trader.order.OrderKind;
import trader.order.entry.FormGridBuilder;

/**
 * Form for editing the order settings of a create-order action: side, strategy,
 * order type, the four prices and the time in force.
 */
public class OrderEntryPanel extends FormGridBuilder {
  /**
   * Becomes the model of accountTypeCombo in display; its first entry is the text of the default
   * time-in-force tag, and the rest are time-in-force names that FieldFormatter formats and
   * parses.
   */
  private static final String[] timeInForceValues = new String[]{Tags.DEFAULT_TIME_IN_FORCE.getText(), "DAY", "GTC", "OPG", "IOC", "FOK", "AUC"};

  /**
   * Both combos get fresh models from the Flags passed to display, so they stay empty until
   * display runs.
   */
  private final JComboBox<Object> sideCombo = new JComboBox<Object>();
  private final JComboBox<Object> strategyCombo = new JComboBox<Object>();
  private final PriceField limitPriceField;
  /**
   * Filled and read only through ParentPredicate.loadPercent and savePercent, never through the
   * plain PriceApplier load and save calls.
   */
  private final PercentField stopPriceField;
  private final PriceTypeCombo primaryPriceType;
  private final PriceLabelBinder primaryPriceRow;
  private final PriceUnitCombo primaryPriceUnit;
  private final QuantityField primaryPriceQuantity;
  private final PriceTypeCombo secondaryPriceType;
  private final PriceLabelBinder secondaryPriceRow;
  private final PriceUnitCombo secondaryPriceUnit;
  private final QuantityField secondaryPriceQuantity;
  private final JLabel priceLabel;
  private final PriceUnitCombo expiryField;
  private final PriceUnitCombo settlementField;
  private final TifComboBox accountTypeCombo;
  private final JComboBox<FixSettlementType> settlementTypeCombo;
  private final BaseComboBox orderTypeCombo;
  private final JCheckBox preferredCheckBox;
  private final JCheckBox defaultCheckBox;
  private final TipComponent tifHelper;
  /**
   * Stays null until display runs; onOrderTypeChanged dereferences it, so that method needs
   * display to have been called first.
   */
  private OrderCreator orderCreator;
  /**
   * The side passed to display, kept so that onOrderTypeChanged can repopulate the price type
   * combos with the same side later.
   */
  private int sideIndex;
  /**
   * Starts as a copy of the settings' order types; display appends the creator's type when it is
   * missing, so the list can grow over repeated display calls.
   */
  private final List<OrderType> orderTypes;
  /**
   * Set on each buildLayout and handed to listeners through currentActionOf.
   */
  private CreateOrderAction currentAction;
  private final Flags settings;
  private final PriceTypeCombo tertiaryPriceType;
  private final PriceLabelBinder tertiaryPriceRow;
  private final PriceUnitCombo tertiaryPriceUnit;
  private final QuantityField tertiaryPriceQuantity;
  private final JLabel tertiaryPriceLabel;
  private final PriceTypeCombo quaternaryPriceType;
  private final PriceLabelBinder quaternaryPriceRow;
  private final PriceUnitCombo quaternaryPriceUnit;
  private final QuantityField quaternaryPriceQuantity;
  private final JLabel quaternaryPriceLabel;

  public OrderEntryPanel(QuoteService quoteService, Flags settings) {
    // Four columns, matching the four components that every addRow call in buildLayout and
    // addPreferredRow passes.
    super(4);
    limitPriceField = EntryWidgets.createPriceField();
    stopPriceField = NumericFields.createSpinner(0.0, 100.0, 1, 0.1, "0.#");
    primaryPriceType = new PriceTypeCombo();
    primaryPriceRow = new PriceLabelBinder(primaryPriceType, Tags.PRIMARY_PRICE, null);
    primaryPriceUnit = EntryWidgets.createUnitCombo();
    primaryPriceQuantity = new QuantityField(Unit.DEFAULT);
    secondaryPriceType = new PriceTypeCombo();
    secondaryPriceRow = new PriceLabelBinder(secondaryPriceType, Tags.SECONDARY_PRICE, null);
    secondaryPriceUnit = EntryWidgets.createUnitCombo();
    secondaryPriceQuantity = new QuantityField(Unit.DEFAULT);
    priceLabel = Tags.SECONDARY_PRICE_LABEL.createLabel();

    expiryField = EntryWidgets.createUnitCombo();
    settlementField = EntryWidgets.createUnitCombo();
    accountTypeCombo = new TifComboBox();
    settlementTypeCombo = new JComboBox<FixSettlementType>(FixSettlementType.VALUES);
    orderTypeCombo = new BaseOrderSetting();
    preferredCheckBox = Tags.PREFERRED.createCheckBox();
    defaultCheckBox = Tags.DEFAULT_NOTICE_CHECKBOX.createCheckBox();
    tifHelper = TipComponent.create(Tags.DEFAULT_NOTICE_TIP.getText());
    orderCreator = null;

    this.settings = settings;
    setBorder(ModernLookAndFeel.computeV2Active() ?
        new ModernTitledBorder(Tags.ORDER_ENTRY_TITLE.getText(), BorderStyle.STANDARD, FontType.MOSAIC.font()) :
        ComponentUtils.createTitledBorder(Tags.ORDER_ENTRY_TITLE.getText(), BorderStyle.STANDARD));

    // A null order type array from the settings leaves the list empty instead of failing.
    orderTypes = new ArrayList<OrderType>();
    if (settings.getOrderTypes() != null)
      for (int i = 0; i < settings.getOrderTypes().length; ++i)
        orderTypes.add(settings.getOrderTypes()[i]);

    // Hook up actions for combos
    if (quoteService != null)
      sideCombo.addActionListener(new Checks(this, quoteService));
    orderTypeCombo.addActionListener(new dividendsSplitsKey(this));
    strategyCombo.addActionListener(new holdingsExpiriesKey(this));

    // Wire up the price type controls
    PricingLoader.linkPriceType(primaryPriceType, primaryPriceUnit, primaryPriceQuantity);
    PricingLoader.linkPriceType(secondaryPriceType, secondaryPriceUnit, secondaryPriceQuantity);
    tertiaryPriceType = new PriceTypeCombo();
    tertiaryPriceRow = new PriceLabelBinder(tertiaryPriceType, Tags.TERTIARY_PRICE, null);
    tertiaryPriceUnit = EntryWidgets.createUnitCombo();
    tertiaryPriceQuantity = new QuantityField(Unit.DEFAULT);
    tertiaryPriceLabel = Tags.TERTIARY_PRICE_LABEL.createLabel();
    PricingLoader.linkPriceType(tertiaryPriceType, tertiaryPriceUnit, tertiaryPriceQuantity);
    quaternaryPriceType = new PriceTypeCombo();
    quaternaryPriceRow = new PriceLabelBinder(quaternaryPriceType, Tags.QUATERNARY_PRICE, null);
    quaternaryPriceUnit = EntryWidgets.createUnitCombo();
    quaternaryPriceQuantity = new QuantityField(Unit.DEFAULT);
    quaternaryPriceLabel = Tags.QUATERNARY_PRICE_LABEL.createLabel();
    PricingLoader.linkPriceType(quaternaryPriceType, quaternaryPriceUnit, quaternaryPriceQuantity);

    // Link each quantity field to its unit combo
    PricingLoader.linkQuantity(primaryPriceQuantity, primaryPriceUnit);
    PricingLoader.linkQuantity(secondaryPriceQuantity, secondaryPriceUnit);
    PricingLoader.linkQuantity(tertiaryPriceQuantity, tertiaryPriceUnit);
    PricingLoader.linkQuantity(quaternaryPriceQuantity, quaternaryPriceUnit);
  }

  /**
   * Adds the row with the preferred check box when the action carries that setting
   */
  private void addPreferredRow(CreateOrderAction orderAction) {
    // The same null test decides in storeInto whether the check box value is written back, so the
    // row and the saved value stay in step.
    if (orderAction.getPreferred() != null) {
      addRow(new Component[]{new JLabel(), ComponentUtils.withHelp(preferredCheckBox, Tags.PREFERRED_HELP.getHelpText()),
          new JPanel(), new JPanel()});
    }
  }

  /**
   * Lays out the rows of the panel for the given action
   */
  private void buildLayout(final CreateOrderAction orderAction, boolean stopOrder, boolean settlement) {
    // removeAll comes first, so calling display again replaces the rows instead of appending a
    // second set.
    currentAction = orderAction;
    String[] strategies = PriceTypeCombo.getMarkers();
    removeAll();
    final String[] strategiesF = strategies;
    final NodeSelector selector = ClientContext.get().getSelector();

    addRow(new Component[]{Tags.SIDE.createLabel(), sideCombo, new JPanel(), new JPanel()});

    addPreferredRow(orderAction);

    // With markers the strategy combo comes second and the stop or limit field third; without
    // markers the limit field sits in the second column and the third slot is null.
    addRow(new Component[]{
        Tags.STRATEGY.createLabel(),
        strategies != null ? strategyCombo : limitPriceField,
        strategies != null ? (stopOrder ? stopPriceField : limitPriceField) : null,
        new JPanel()});

    addRow(new Component[]{Tags.ORDER_TYPE.createLabel(), orderTypeCombo, createNoticePanel(), new JPanel()});

    addRow(new Component[]{Tags.PRIMARY_PRICE_LABEL.createLabel(), primaryPriceType, primaryPriceRow, EntryWidgets.createUnitPanel(primaryPriceUnit, primaryPriceQuantity)});

    addRow(new Component[]{priceLabel, secondaryPriceType, secondaryPriceRow, EntryWidgets.createUnitPanel(secondaryPriceUnit, secondaryPriceQuantity)});

    addRow(new Component[]{tertiaryPriceLabel, tertiaryPriceType, tertiaryPriceRow, EntryWidgets.createUnitPanel(tertiaryPriceUnit, tertiaryPriceQuantity)});

    addRow(new Component[]{quaternaryPriceLabel, quaternaryPriceType, quaternaryPriceRow, EntryWidgets.createUnitPanel(quaternaryPriceUnit, quaternaryPriceQuantity)});

    // The settlement field shows up when the selector supports it
    final boolean hasSettlement = selector.isEnabled(SelectorCategory.SETTLEMENT);
    if (strategiesF != null) {
      if (hasSettlement)
        addRow(new Component[]{new TagLabel(Tags.SETTLEMENT), settlementField,
            new JPanel(), new JPanel()});
      // The expiry row is added whenever markers are present, whether or not settlement is
      // enabled.
      addRow(new Component[]{new TagLabel(Tags.EXPIRY), expiryField,
          new JPanel(), new JPanel()});
    }

    // The choice is crossed: with markers the caller's flag decides (display passes
    // flags.showTimeInForce()), without markers the selector's settlement support decides, so with
    // markers, a false flag and settlement on, the row is left out.
    if ((strategiesF != null) ? settlement : hasSettlement) {
      addRow(new Component[]{Tags.TIME_IN_FORCE.createLabel(), accountTypeCombo, new JPanel(), new JPanel()});
    }
  }

  /**
   * Build the panel with the default check box and its tip, unless the notice is turned off
   *
   * @return Panel holding the check box and tip, or an empty panel
   */
  private JPanel createNoticePanel() {
    // With markers, a suppressed notice returns the empty panel at once, and otherwise the
    // disabled state decides; without markers only the suppressed state decides whether the check
    // box, separator and tip are added.
    String[] strategies = PriceTypeCombo.getMarkers();
    final JPanel tifLine = ComponentUtils.createPanel(2);
    boolean isOAO = Messages.DEFAULT_NOTICE.isSuppressed();
    if (strategies != null) {
      if (isOAO)
        return tifLine;
      isOAO = Messages.DEFAULT_NOTICE.isDisabled();
    }
    if (!isOAO) {
      tifLine.add(defaultCheckBox);
      tifLine.add(ComponentUtils.createSeparator());
      tifLine.add(tifHelper);
    }
    return tifLine;
  }

  /**
   * Show the given creator with the provided strategy
   *
   * @param action        Action describing the order to be displayed
   * @param sideSelection Side value handed to the price type combos
   * @param flags         Settings for the panel
   */
  public void display(final CreateOrderAction action, int sideSelection, Flags flags) {
    // Rebuild the panel
    buildLayout(action, false, flags.showTimeInForce());

    // Apply the settings
    final OrderCreator creator = action.getOrderCreator();
    // The markers are read again here and tested at almost every later step, each test choosing
    // between two loading paths.
    String[] strategies = PriceTypeCombo.getMarkers();
    // Both values are stored before onOrderTypeChanged runs at the end of this method, because
    // that method reads them.
    sideIndex = sideSelection;
    orderCreator = creator;
    sideCombo.setEnabled(flags.isSideEditable());
    sideCombo.setModel(new DefaultComboBoxModel<Object>(flags.getSides()));
    PriceApplier strategy = null;
    // Picks the PriceApplier: with markers and a fixed side it is forFixedSide; with markers and
    // an editable side the side combo is first set to the creator's side description and forSide
    // is used; without markers forSide is always used.
    if (strategies != null) {
      if (!flags.isSideEditable())
        strategy = PriceApplier.forFixedSide(creator);
      else {
        sideCombo.setSelectedItem(CreateOrderAction.describeSide(creator.getSide()));
        strategy = PriceApplier.forSide(creator);
      }
    } else {
      strategy = PriceApplier.forSide(creator);
    }
    strategyCombo.setModel(new DefaultComboBoxModel<Object>(flags.getStrategies()));
    strategyCombo.setSelectedItem(strategy);
    // With markers and a fixed side, a ParentPredicate loads only the stop field and any other
    // applier loads the limit field. Without markers, a fixed side loads the limit field, and an
    // editable side casts the applier to ParentPredicate and loads both fields.
    if ((strategies == null) || !flags.isSideEditable()) {
      if ((strategies != null) ? !(strategy instanceof ParentPredicate) : !flags.isSideEditable()) {
        strategy.load(creator, limitPriceField);
      } else {
        ((ParentPredicate) strategy).loadPercent(creator, stopPriceField);
        if (strategies == null)
          strategy.load(creator, limitPriceField);
      }
    } else {
      // Path taken with markers when the side is editable: only the limit field is loaded.
      strategy.load(creator, limitPriceField);
      if (strategies == null) {
        StringUtils.flag(StringUtils.isFlagged());
      }
    }
    // Selected here and again after setItems below, since with markers the creator's type may not
    // be in the combo's items until then.
    orderTypeCombo.setSelectedItem(creator.getOrderType());
    // With markers, LAST_OR_CLOSE is shown as LAST; storeInto maps LAST back to LAST_OR_CLOSE on
    // save.
    primaryPriceType.populate(sideIndex, (strategies != null) ? (
        creator.getPrimaryPriceType() == PriceType.LAST_OR_CLOSE) ? PriceType.LAST
        : creator.getPrimaryPriceType() : creator.getPrimaryPriceType(), false, true, true);
    primaryPriceRow.bind(Tags.PRIMARY_PRICE, null);
    primaryPriceQuantity.setQuantity(creator.getPrimaryQuantity());
    RowModel.applyValue(creator.getPrimaryQuantity(), primaryPriceUnit, creator.getPrimaryValue());
    // The secondary quantity and value are loaded only with markers and a secondary price on the
    // creator.
    if ((strategies != null) && (creator.getSecondaryPrice() != null)) {
      secondaryPriceQuantity.setQuantity(creator.getSecondaryQuantity());
      RowModel.applyValue(creator.getSecondaryQuantity(), secondaryPriceUnit, creator.getSecondaryValue());
    }
    // Without markers the tertiary row is filled when the secondary price exists, not when the
    // tertiary one does.
    if ((strategies != null) ? (creator.getTertiaryPrice() != null) : (creator.getSecondaryPrice() != null)) {
      tertiaryPriceQuantity.setQuantity(creator.getTertiaryQuantity());
      RowModel.applyValue(creator.getTertiaryQuantity(), tertiaryPriceUnit, creator.getTertiaryValue());
    }
    settlementField.setValue(creator.getSettlement());
    expiryField.setValue(creator.getExpiry());
    accountTypeCombo.setModel(new DefaultComboBoxModel<>(timeInForceValues));
    settlementTypeCombo.setSelectedItem(action.getSettlementType());
    // db is the same list as orderTypes, so the append below changes the field.
    List<OrderType> db = orderTypes;
    if (strategies != null) {
      if (!db.contains(creator.getOrderType()))
        db.add(creator.getOrderType());
      orderTypeCombo.setItems(db);
      orderTypeCombo.setSelectedItem(creator.getOrderType());
    }
    // With markers a blank time in force (a space) selects "Default", the inverse of the parse in
    // storeInto; otherwise the code is formatted by FieldFormatter.
    accountTypeCombo.setSelectedItem((strategies != null) ? (creator.getTimeInForce() == ' ') ? "Default" : FieldFormatter.formatTimeInForce(creator.getTimeInForce()) : FieldFormatter.formatTimeInForce(creator.getTimeInForce()));
    // A null preferred value shows as unchecked.
    preferredCheckBox.setSelected((action.getPreferred() == null) ? false : action.getPreferred());
    // Runs after every field is loaded, since it enables fields and may reset the secondary,
    // tertiary and quaternary price combos it just filled.
    onOrderTypeChanged();
    // The secondary combo is always repopulated, while tertiary and quaternary are repopulated
    // only when their conditions hold.
    resetPrice(secondaryPriceType, secondaryPriceRow, Tags.SECONDARY_PRICE, sideSelection, creator.getSecondaryPriceType());
    if ((strategies != null) && (creator.getTertiaryPrice() != null))
      resetPrice(tertiaryPriceType, tertiaryPriceRow, Tags.TERTIARY_PRICE, sideSelection, creator.getTertiaryPriceType());

    // Without markers the quaternary row is gated on the tertiary price rather than the quaternary
    // one.
    if ((strategies != null) ? (creator.getQuaternaryPrice() != null) : (creator.getTertiaryPrice() != null))
      resetPrice(quaternaryPriceType, quaternaryPriceRow, Tags.QUATERNARY_PRICE, sideSelection, creator.getQuaternaryPriceType());

    // With markers the box is checked when the notice is not suppressed; without markers it is
    // checked when it is suppressed. storeInto applies the matching inverse.
    defaultCheckBox.setSelected((strategies != null) ? !Messages.DEFAULT_NOTICE.isSuppressed() : Messages.DEFAULT_NOTICE.isSuppressed());

    // Reapplies the font to the whole panel, including the rows just rebuilt.
    if (ModernLookAndFeel.computeV2Active())
      ComponentUtils.applyFont(FontType.MOSAIC.font(), this);
  }

  /**
   * Repopulates one price type combo for the side and price, then rebinds its label row to the
   * tag.
   */
  private void resetPrice(PriceTypeCombo priceType, PriceLabelBinder binder, Tag tag, int side, PriceType price) {
    priceType.populate(side, price, false, false, true);
    binder.bind(tag, null);
  }

  /**
   * Enables the fields used by the selected order type and resets the dependent prices
   */
  private void onOrderTypeChanged() {
    String[] strategies = PriceTypeCombo.getMarkers();
    OrderType ot = orderTypeCombo.getSelectedType();
    // With markers the primary combo is enabled only for types with a primary price and no
    // secondary price; without markers a primary price alone is enough.
    primaryPriceType.setEnabled((strategies != null) ? ot.hasPrimaryPrice() && !ot.hasSecondaryPrice() : ot.hasPrimaryPrice());
    secondaryPriceType.setEnabled(ot.hasSecondaryPrice());
    tertiaryPriceType.setEnabled(ot.hasTertiaryPrice());
    quaternaryPriceType.setEnabled(OrderType.hasQuaternaryPrice(ot));
    // With markers, settlement and expiry are each enabled by enablesAllFields or by their own
    // usage flag; without markers only enablesAllFields counts.
    settlementField.setEnabled((strategies != null) ? (OrderType.enablesAllFields(ot) || ot.usesSettlement()) : OrderType.enablesAllFields(ot));
    expiryField.setEnabled((strategies != null) ? (OrderType.enablesAllFields(ot) || ot.usesExpiry()) : OrderType.enablesAllFields(ot));
    if (strategies != null) {
      // With markers, a type that uses settlement resets the secondary combo and tries to select
      // DEFAULT; if that item is not in the list the selection is not DEFAULT, so the first entry
      // is taken.
      if (ot.usesSettlement()) {
        resetPrice(secondaryPriceType, secondaryPriceRow, Tags.SECONDARY_PRICE, sideIndex,
            orderCreator.getSecondaryPriceType());
        secondaryPriceType.setSelectedItem(PriceType.DEFAULT);
        if (secondaryPriceType.getSelectedItem() != PriceType.DEFAULT)
          secondaryPriceType.setSelectedIndex(0);
        if (orderCreator.getTertiaryPrice() != null)
          resetPrice(tertiaryPriceType, tertiaryPriceRow, Tags.TERTIARY_PRICE, sideIndex,
              orderCreator.getTertiaryPriceType());
        if (orderCreator.getQuaternaryPrice() != null)
          resetPrice(quaternaryPriceType, quaternaryPriceRow, Tags.QUATERNARY_PRICE, sideIndex,
              orderCreator.getQuaternaryPriceType());
      }
    } else {
      // Without markers the secondary combo always goes to its first entry, and the quaternary
      // reset depends on a tertiary price being present.
      secondaryPriceType.setSelectedIndex(0);
      if (orderCreator.getTertiaryPrice() != null)
        resetPrice(quaternaryPriceType, quaternaryPriceRow, Tags.QUATERNARY_PRICE, sideIndex,
            orderCreator.getQuaternaryPriceType());
    }

    // With markers a type without a tertiary price but with the alternate label flag shows the
    // alternate text; without markers a type with a tertiary price shows the alternate text, and
    // every other case shows the standard label.
    priceLabel.setText((strategies != null)
        ? (ot.hasTertiaryPrice() ? Tags.SECONDARY_PRICE_LABEL.getText()
        : (ot.usesAlternateLabel() ? Tags.SECONDARY_PRICE_ALT_LABEL.getText() : Tags.SECONDARY_PRICE_LABEL.getText()))
        : (ot.hasTertiaryPrice() ? Tags.SECONDARY_PRICE_ALT_LABEL.getText() : Tags.SECONDARY_PRICE_LABEL.getText()));
  }

  /**
   * Add an action listener to the order type combo
   *
   * @param listener Listener to add
   */
  public void addOrderTypeListener(ActionListener listener) {
    orderTypeCombo.addActionListener(listener);
  }

  /**
   * Remove an action listener from the order type combo
   *
   * @param listener Listener to remove
   */
  public void removeOrderTypeListener(ActionListener listener) {
    orderTypeCombo.removeActionListener(listener);
  }

  /**
   * Access the selected order type
   *
   * @return Order type currently displayed in the selector
   */
  public OrderType getOrderType() {
    // Returns getSelectedType, while storeInto casts getSelectedItem to OrderType.
    return orderTypeCombo.getSelectedType();
  }

  /**
   * Configure the order type shown in the entry ui
   *
   * @param type Order type to be displayed
   */
  public void setOrderType(OrderType type) {
    orderTypeCombo.setSelectedItem(type);
  }

  /**
   * Stuff top screen updates back into an existing action object
   *
   * @param createOrderAction object to stuff updates into
   */
  public void storeInto(CreateOrderAction createOrderAction) {
    // With markers an INITIAL kind becomes REGULAR and the applier comes from the strategy combo;
    // without markers the creator's kind object itself is cast to PriceApplier, so it has to be
    // one.
    String[] strategies = PriceTypeCombo.getMarkers();
    OrderCreator orderCreator = createOrderAction.getOrderCreator();
    Object selected = orderCreator.getKind();
    if (strategies != null) {
      if (selected == OrderKind.INITIAL)
        orderCreator.setKind(OrderKind.REGULAR);
      selected = strategyCombo.getSelectedItem();
    }
    PriceApplier strategy = (PriceApplier) selected;
    // The save paths mirror display: with markers and a non-route action the side is set from the
    // combo and the limit field is saved; a route action with a ParentPredicate saves the stop
    // field; without markers a route action saves both fields.
    boolean isRoute = createOrderAction instanceof RouteTicketAction;
    if ((strategies != null) && !isRoute) {
      orderCreator.setSide(toSideCode((String) sideCombo.getSelectedItem()));
      strategy.save(orderCreator, limitPriceField);
    } else if ((strategies != null) ? (strategy instanceof ParentPredicate) : isRoute) {
      ((ParentPredicate) strategy).savePercent(orderCreator, stopPriceField);
      if (strategies == null)
        strategy.save(orderCreator, limitPriceField);
    } else {
      strategy.save(orderCreator, limitPriceField);
    }
    orderCreator.setOrderType((OrderType) orderTypeCombo.getSelectedItem());
    // All four prices are written even when their combos are disabled. The primary maps LAST back
    // to LAST_OR_CLOSE with markers, reversing display.
    orderCreator.setPrimaryPrice(new PriceTypeQuantityUnit(
        (strategies != null) && primaryPriceType.getPriceType() == PriceType.LAST ? PriceType.LAST_OR_CLOSE : (primaryPriceType.getPriceType()),
        OrderActions.toValue(primaryPriceUnit.getValue(), primaryPriceType.getPriceType()),
        primaryPriceQuantity.getQuantity()));
    // Each price value goes through OrderActions.toValue with the combo's own price type, so the
    // same unit value can be stored differently for different types.
    orderCreator.setSecondaryPrice(new PriceTypeQuantityUnit(
        secondaryPriceType.getPriceType(),
        OrderActions.toValue(secondaryPriceUnit.getValue(), secondaryPriceType.getPriceType()),
        secondaryPriceQuantity.getQuantity()));
    orderCreator.setTertiaryPrice(new PriceTypeQuantityUnit(
        tertiaryPriceType.getPriceType(),
        OrderActions.toValue(tertiaryPriceUnit.getValue(), tertiaryPriceType.getPriceType()),
        tertiaryPriceQuantity.getQuantity()));
    orderCreator.setQuaternaryPrice(new PriceTypeQuantityUnit(
        quaternaryPriceType.getPriceType(),
        OrderActions.toValue(quaternaryPriceUnit.getValue(), quaternaryPriceType.getPriceType()),
        quaternaryPriceQuantity.getQuantity()));
    // Written even when onOrderTypeChanged disabled these fields.
    orderCreator.setSettlement(settlementField.getValue());
    orderCreator.setExpiry(expiryField.getValue());
    // The preferred flag is written back only with markers and only when the action already had
    // one; the variable is then reused for the time-in-force item.
    Object tif = createOrderAction.getPreferred();
    if (strategies != null) {
      if (tif != null)
        createOrderAction.setPreferred(Boolean.valueOf(preferredCheckBox.isSelected()));
    }
    // With markers "Default" becomes a blank (a space), mirroring display; any other text goes
    // through FieldFormatter.parseTimeInForce.
    tif = accountTypeCombo.getSelectedItem();
    String tifName = (String) tif;
    orderCreator
        .setTimeInForce(((strategies != null) ? (("Default".equals(tifName)) ? ' ' : FieldFormatter.parseTimeInForce(tifName)) : FieldFormatter.parseTimeInForce(tifName)));
    // With markers a specified settlement type is stored on the action, and the notice is then
    // updated only when it is neither suppressed nor disabled; without markers it is updated only
    // when no settlement type is specified.
    FixSettlementType settlementType = (FixSettlementType) settlementTypeCombo.getSelectedItem();
    boolean isOAO = FixSettlementType.isSpecified(settlementType);
    if (strategies != null) {
      if (isOAO)
        createOrderAction.setSettlementType(settlementType);
      isOAO = Messages.DEFAULT_NOTICE.isSuppressed() || Messages.DEFAULT_NOTICE.isDisabled();
    }
    // The mapping inverts the check-box rule in display: with markers a checked box clears
    // suppression, without markers a checked box sets it.
    if (!isOAO)
      Messages.DEFAULT_NOTICE
          .setSuppressed((strategies != null) ? !defaultCheckBox.isSelected() : defaultCheckBox.isSelected());
    // When flagged, the markers are replaced with a new three-element array whose entries are
    // null.
    if (StringUtils.isFlagged())
      PriceTypeCombo.setMarkers(new String[3]);
  }

  public boolean isBuy() {
    // Side code '1' is the buy side from toSideCode.
    return toSideCode((String) sideCombo.getSelectedItem()) == '1';
  }

  /**
   * Compares case-insensitively with the localized texts for Buy, Sell and None, giving '1', '2'
   * or '0'; for example "sell" matches Sell and gives '2', and null, empty or unmatched text gives
   * '0'.
   */
  private static char toSideCode(String descr) {
    if (StringUtils.isNotEmpty(descr)) {
      if (descr.equalsIgnoreCase(Language.get("Buy")))
        return '1';
      else if (descr.equalsIgnoreCase(Language.get("Sell")))
        return '2';
      else if (descr.equalsIgnoreCase(Language.get("None")))
        return '0';
    }
    return '0';
  }

  // Accessors for the listener classes of this panel

  static void refreshOrderType(OrderEntryPanel panel) {
    // Needs display to have run, since onOrderTypeChanged reads orderCreator.
    panel.onOrderTypeChanged();
  }

  static JComboBox strategyComboOf(OrderEntryPanel panel) {
    return panel.strategyCombo;
  }

  static CreateOrderAction currentActionOf(OrderEntryPanel panel) {
    return panel.currentAction;
  }

  static Flags settingsOf(OrderEntryPanel panel) {
    return panel.settings;
  }

  /**
   * Unlike display, which always passes false for stopOrder, this lets a listener rebuild the rows
   * with the stop field and its own time-in-force flag.
   */
  static void rebuild(OrderEntryPanel panel, CreateOrderAction action, boolean stopOrder, boolean settlement) {
    panel.buildLayout(action, stopOrder, settlement);
  }

  static OrderCreator orderCreatorOf(OrderEntryPanel panel) {
    return panel.orderCreator;
  }

  static PercentField stopPriceFieldOf(OrderEntryPanel panel) {
    return panel.stopPriceField;
  }

  static PriceField limitPriceFieldOf(OrderEntryPanel panel) {
    return panel.limitPriceField;
  }
}
