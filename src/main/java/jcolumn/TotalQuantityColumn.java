/*
 * Runs the total-quantity column of an order table. It decides per row whether the quantity may be
 * edited, formats the quantity as direct or inverted size, cash amount or percent of a limit, and
 * adds currency or percent suffixes to the rendered label. One shared FormattedSizeCombo is
 * created in initEditor, and updateTextField reconfigures it for the row about to be edited, so
 * initEditor has to run before the combo is used. setValue passes the typed text to applyQuantity,
 * which routes it to cash, percent or plain fraction handling; each route writes to the order and
 * reports problems through a message consumer. Throughout the file, Double.MAX_VALUE in an order's
 * cash quantity means that no cash quantity is set.
 */
package jcolumn;

import feature.blotter.BasketRow;
import feature.blotter.ConfigElement;
import feature.blotter.tickets.BlotterTicketsLayout;
import feature.blotter.tickets.TicketInterface;
import feature.font.FontType;
import feature.fractionalsize.FractionalSizeDialog;
import feature.fx.cell.QuoteDirection;
import feature.fx.order.FxOrderRow;
import feature.market.CashQuantityRules;
import feature.market.CashQuantitySizeDisplay;
import feature.market.DollarQuantitySizeDisplay;
import feature.market.HighlightColorRenderer;
import feature.market.ISizeDisplay;
import feature.messages.Messages;

import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.internal.WasCashQuantityBeforeEdit;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import tordenex.BasketRules;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jcolumn.model.ColumnSizing;
import jcolumn.model.ComboChoice;
import jcolumn.sort.SortContext;
import jcolumn.wand.QuantityWand;

import jutils.TextUtil;

import jfix.FixCharUtil;
import jfix.FixOrderState;
import jfix.OrderCategory;

import cybezo.SubscriptionService;

import ji18n.Language;

import syvivio.PricingInput;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.SizeIncrementModel;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.basic.TableView;
import jtable.basic.TickDot;
import jtable.inline.InlineTable;

import veldaren.FormattedSizeCombo;
import veldaren.table.CalculatorPercentQuantityTogglePopup;
import veldaren.table.CashQuantityPopup;
import veldaren.table.ComboListPopup;
import veldaren.table.EditorComponent;
import veldaren.table.SharesAndDollarQuantityTogglePopup;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;
import static jutils.StringUtils.asString;
import jutils.pattern.ThrowingConsumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import qmor.orders.AdditionalParameterType;

import trader.common.ValidationException;
import trader.common.data.table.LayoutTableBase;
import trader.common.data.table.RefreshableRow;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.pcttoggle.PercentSharesQuantity;
import trader.order.pcttoggle.SharesDollarPercentQuantitySizeDisplay;

/**
 * The editor combo, its hot-list provider and the renderer holder are transient, so Java
 * serialization skips them and they are rebuilt by initEditor and getCellStyle.
 */
public class TotalQuantityColumn extends OrderColumn implements TicketInterface
{
   private static final Logger log = LogManager.getLogger(TotalQuantityColumn.class);
   private boolean m_prohibitDynamicColors;
   /**
    * One combo is shared by every row. It is created in initEditor and rewritten for the current
    * row in updateTextField, so it always carries the configuration of the last row prepared for
    * editing.
    */
   private transient FormattedSizeCombo<ComboChoice> quantityCombo;
   /**
    * Supplies the combo's hot list. It is created together with the combo and reused by
    * updateTextField as the fallback ComboListPopup when no cash, dollar, percent or calculator
    * popup applies.
    */
   private transient EditorComponent<ComboChoice> hotListProvider;
   /**
    * Holds the highlight renderer that getCellStyle returns when fractional sizes are allowed. It
    * stays null until that case first occurs.
    */
   private transient AtomicReference<HighlightColorRenderer> marketStateHolder;
   /**
    * Format strategies shared by all instances. selectFormat picks one of the four per order, and
    * getFraction uses DIRECT or CASH_QUANTITY.
    */
   private static final QuantityFormat DIRECT = new DirectQuantityFormat("direct");
   private static final QuantityFormat INVERTED = new InvertedQuantityFormat("inverted");
   private static final QuantityFormat CASH_QUANTITY = new CashQuantityFormat("cashQuantity");
   private static final QuantityFormat PCT_POSITION_QUANTITY = new PctPositionQuantityFormat("pctPositionQty");

   @Override
   public boolean isProhibitDynamicColors()
   {
      return m_prohibitDynamicColors;
   }

   @Override
   public void setProhibitDynamicColors(boolean prohibitDynamicColors) { this.m_prohibitDynamicColors = prohibitDynamicColors; }
   /**
    * Quantities are right-aligned and the column starts narrow. The id passed to the super
    * constructor is the same fixed value that initialize forwards as the version.
    */
   public TotalQuantityColumn()
   {
      super(3140, new BrList(ColumnType.ACTION, ColumnType.CONTRACT, ColumnType.ORDER_TYPE));
      setAlignment(SwingConstants.RIGHT);
      setWidth(40);
   }

   /**
    * Picks the style in priority order: the tickets style in a tickets layout, then the shared
    * highlight renderer, then the inherited style.
    */
   @Override
   public TickDot getCellStyle()
   {
      TickDot style = null;
      if (BlotterTicketsLayout.isTicketsLayout(layout.getLayoutName()))
      {
         style = ticketsCellStyle;
      }

      // The highlight renderer is used only outside classic mode and only if the tickets branch
      // left style null.
      if (!ClientContext.instance().getFeatures().isClassicMode() && style == null) {
         boolean isFractionalSizeAllowed = this.getContext().isFractionalSizeEnabled();
         if (!isFractionalSizeAllowed) {
            // The context flag is checked first, and the cash-quantity rules are consulted only
            // when that flag is off.
            isFractionalSizeAllowed = CashQuantityRules.isFractionalSizeAllowed(getContext());
         }

         if (isFractionalSizeAllowed) {
            // the renderer is created lazily and shared by all cells of this column
            if (marketStateHolder == null) {
               marketStateHolder = new AtomicReference<>(new HighlightColorRenderer());
            }
            style = marketStateHolder.get();
         }
      }

      // The fallback also covers a tickets layout whose tickets style is null.
      if (style == null) {
         style = super.getCellStyle();
      }
      return style;
   }

   /**
    * Forwards the fixed version used in the constructor instead of the caller's value, then takes
    * the header text from the total-quantity tag.
    */
   @Override
   public void initialize(ClientContext context, Layout orderLayout, int version)
   {
      super.initialize(context, orderLayout, 3140);
      this.setHeaderText(Tags.TOTAL_QUANTITY.getText());
   }

   /**
    * Returns false at the first rule that blocks editing and true only when none applies. The
    * value is cast to TableRow, so any other object causes a ClassCastException.
    */
   @Override
   public boolean isEditable(CellContext b1, Object value)
   {
      TableRow pe1 = (TableRow) value;
      Order o2 = pe1.getOrder();

      if (Order.isEmpty(o2))
         return false;
      // Blocks editing when the user may modify orders but the session account has trading turned
      // off.
      if (this.getContext().getPermissions().canModifyOrders()
              && !this.getContext().getSession().getAccount().isTradingEnabled())
         return false;

      // Basket orders get extra checks. A linked program trade needs the link rules' approval, and
      // transmitted orders and linked parents cannot be edited at all.
      if (o2.isInBasket()) {
         if (o2.isProgramTrade() && o2.isLinked()
                 && !this.getContext().getOrderManager().getLinkRules().canModify(o2))
            return false;
         if (o2.isTransmitted())
            return false;
         if (o2.isParent() && o2.isLinked())
            return false;
      }
      if (o2.isQuantityFixed())
         return false;

      // An order that carries a percent quantity stays editable only while percent sizing can
      // still be used for it.
      if (PercentQtyToggle.hasPctQtyOrder(o2, false) && !PercentQtyToggle.canUsePct(o2))
         return false;

      // allocation method 3 of the order's allocation profile does not allow changing the quantity
      if ((this.getContext().isAdvisorAccount() || this.getContext().isMultiAccount())
              && o2.getState() == FixOrderState.PENDING_SUBMIT
              && o2.getAllocation() != null
              && StringUtils.isNotEmpty(o2.getAllocation().getProfileName())
              && this.getContext().getAllocations().getProfiles()
                      .get(o2.getAllocation().getProfileName()).getAllocationMethod() == 3)
         return false;

      // Locked and read-only orders are rejected after the allocation check; the order of these
      // independent checks does not change the result.
      if (o2.isLocked())
         return false;
      if (o2.getAttributes().isReadOnly())
         return false;
      // 49 is the FIX side code '1'
      if (o2.getCategory() == OrderCategory.RESTRICTED && o2.getSide() == 49)
         return false;
      if (o2.isClosed())
         return false;
      // Basket-only orders can be edited inside a basket but not as standalone rows.
      if (!o2.isInBasket() && o2.isBasketOnly())
         return false;
      return true;
   }

   /**
    * Builds a new combo and hot-list provider each time, replacing any earlier pair, and installs
    * the combo, wrapped in a MiscCellEditor, as this column's cell editor.
    */
   @Override
   protected void initEditor(CellContext b1, Object userObject)
   {
      quantityCombo = new FormattedSizeCombo<>();
      hotListProvider = new TotalQuantityEditor(this, quantityCombo);
      quantityCombo.initHotList(hotListProvider);
      this.setCellEditor(new MiscCellEditor(quantityCombo));
   }

   /**
    * Prepares the shared combo before a cell is edited. It computes the row's current quantity,
    * picks a size display and popup for the order's cash, dollar, percent or calculator mode,
    * fills the choice list, and then turns the hot-list popup on or off.
    */
   @Override
   public void updateTextField(CellContext b1, Object userObject, Component component, boolean isExtendedStyle)
   {
      TableRow row = (TableRow) userObject;

      // Empty orders and combo contracts get no quantity setup. For a basket row whose columns
      // show this column, only the basket editor is configured, from the row's preconfiguration.
      if (Order.isEmpty(row.getOrder()) || Contract2.isCombo(row.getOrder().getContract())) {
         if (row instanceof BasketRow) {
            BasketRow bhRow = (BasketRow) row;
            if (bhRow.getColumns().isVisible(this)) {
               ColumnSizing.configureBasketEditor(log, b1, bhRow, quantityCombo, (MiscCellEditor) getCellEditor(), ConfigElement.TOTAL_QUANTITY, bhRow.getPreConfiguration());
            }
         }

         return;
      }

      Object value = extractValue(row);
      Fraction fraction;
      // If resolveDefault rejects the value, the quantity starts empty. Otherwise the formatted
      // text is parsed back with the contract's market rules.
      if (!resolveDefault(value, row)) {
         fraction = Fraction.EMPTY;
      } else {
         fraction = MarketRules.parseFraction((String) value, row.getOrder().getContract());
      }

      // A percent quantity is used as parsed. A share quantity is scaled by the order multiplier,
      // so text 5 with multiplier 100 becomes 500.
      Quantity qty = PercentQtyToggle.hasPctQtyOrder(row.getOrder(), false)
              ? fraction.toQuantity()
              : fraction.toQuantity().multiply(row.getOrder().getMultiplier());

      ISizeDisplay regular = row.getOrder().getContract().getSizeSettings().getDisplay();

      // Cash value of the order from its valuation. Double.MAX_VALUE means there is no amount; for
      // non-forex contracts it is replaced by the market data cash limit, while forex keeps the
      // marker.
      double dollars = row.getOrder().getValuation().evaluate((PricingInput) row.getOrder()).getCashAmount();
      final Contract2 contract = SubscriptionService.resolve(row.getOrder().getContract());

      if (dollars == Double.MAX_VALUE) {
         if (Contract2.isForex(contract)) {
            dollars = Double.MAX_VALUE;
         } else {
            dollars = contract.getMarketData().get(KeepAlivePreference.AS_IS).getCashLimit();
         }
      }
      // When the cell sits in an inline table whose parent is a layout table, the popups use that
      // table's font; otherwise they use the global font.
      FontType fontType = FontType.GLOBAL;
      if (b1 instanceof InlineTable) {
         TableView table = ((InlineTable) b1).getParentTable();
         if (table instanceof LayoutTableBase) {
            fontType = ((LayoutTableBase) table).getFontType();
         }
      }
      CashQuantityPopup cashPopup = null;
      SharesAndDollarQuantityTogglePopup dollarPopup = null;
      trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup percentPopup = null;
      CalculatorPercentQuantityTogglePopup calculatorPopup = null;

      // Limit for percent-of-position sizing. The branches below use it to decide whether a
      // percent popup is offered.
      final double percentLimit = PercentQtyToggle.computeOrderLimit(row.getOrder());

      // Forex cash orders with a valid amount switch to the cash display once the rules report a
      // cash quantity or the attributes hold one.
      if (StringUtils.isValidAmount(dollars) && row.getOrder().isForexCash()
              && (CashQuantityRules.hasCashQuantity(row.getOrder()) || row.getOrder().getAttributes().getCashQuantity() != Double.MAX_VALUE)) {
         CashQuantitySizeDisplay cashDisplay = new CashQuantitySizeDisplay(row.getOrder().getContract(), TopView.REGULAR, KeepAlivePreference.AS_IS);
         regular = cashDisplay;
         quantityCombo.order(row.getOrder());

         if (StringUtils.isValidAmount(dollars)) {
            cashPopup = new CashQuantityPopup<>(quantityCombo.hotListContainer(), row.getOrder(), cashDisplay, quantityCombo, qty, fontType);
            // Example: quantity 12,345 with a currency increment of 1,000 gives 12.345, which
            // rounds up to 13 and scales back to 13,000.
            Quantity currency = row.getOrder().getContract().getCurrencyRules().getIncrement();

            // round the quantity up to a whole number of currency increments
            qty = Quantity.roundUp(qty.divideBy(currency)).times(currency);
            quantityCombo.cashQuantityPopup(cashPopup);
         }
      } else if (CashQuantityRules.showsDollarQuantity(row.getOrder(), percentLimit)
              || (StringUtils.isValidAmount(dollars) && row.getOrder().supportsCashQuantity()
                      && (CashQuantityRules.shouldShowCashQuantity(row.getOrder())
                              || (CashQuantityRules.allowDollarQuantity(row.getOrder().getContract()) && row.getOrder().getAttributes().getCashQuantity() != Double.MAX_VALUE)))) {
         // Dollar mode applies when the rules show a dollar quantity for this limit. It also
         // applies when a valid amount exists, the order supports cash quantity, and either the
         // rules ask for cash to be shown or the contract allows dollars and a cash quantity is
         // already set.
         DollarQuantitySizeDisplay dollar;
         // Market, market-on-close and market-to-limit orders are passed to the percent and dollar
         // popups as market-type orders.
         boolean orderType = row.getOrder().getOrderKind() == OrderKind.MARKET || row.getOrder().getOrderKind() == OrderKind.MARKET_ON_CLOSE || row.getOrder().getOrderKind() == OrderKind.MARKET_TO_LIMIT;
         boolean isCalculatorPopup = row.getOrder().getContract().isCalculatorEnabled();

         // Within dollar mode, a calculator-enabled contract comes first, then a percent limit
         // that is neither NO_LIMIT nor without value, and only after those the plain
         // shares/dollar toggle.
         if (isCalculatorPopup) {
            SharesDollarPercentQuantitySizeDisplay calculatorDisplay = new SharesDollarPercentQuantitySizeDisplay(row.getOrder().getContract(), TopView.REGULAR, KeepAlivePreference.AS_IS);
            calculatorPopup = new CalculatorPercentQuantityTogglePopup<>(quantityCombo.hotListContainer(), row.getOrder(), calculatorDisplay, quantityCombo, qty, dollars, fontType, percentLimit);
            // The calculator popup also receives the cash value, converted at price precision.
            calculatorPopup.setCashValue(Quantity.fromDouble(dollars, JtsDecimal.Precision.PRICE));
            regular = calculatorDisplay;
            quantityCombo.calculatorPercentQuantityTogglePopup(calculatorPopup);
         } else if (percentLimit != PercentQtyToggle.NO_LIMIT && StringUtils.hasValue(percentLimit)) {
            SharesDollarPercentQuantitySizeDisplay percentDisplay = new SharesDollarPercentQuantitySizeDisplay(row.getOrder().getContract(), TopView.REGULAR, KeepAlivePreference.AS_IS);
            percentPopup = new trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup<>(quantityCombo.hotListContainer(), row.getOrder(), null, percentDisplay, quantityCombo, qty, dollars, false, orderType, fontType, percentLimit);
            regular = percentDisplay;
            quantityCombo.sharesDollarPctQtyTogglePopup(percentPopup);
         } else {
            dollar = new DollarQuantitySizeDisplay(row.getOrder().getContract(), TopView.REGULAR, KeepAlivePreference.AS_IS);
            dollarPopup = new SharesAndDollarQuantityTogglePopup<>(quantityCombo.hotListContainer(), row.getOrder(), dollar, quantityCombo, qty, dollars, orderType, fontType);

            regular = dollar;
            quantityCombo.dollarQuantityPopup(dollarPopup);
         }
         quantityCombo.order(row.getOrder());
         // Records whether a cash quantity existed before editing began. applyQuantityValue reads
         // this flag and shows the routing warnings only when it is false.
         row.getOrder().getAttributes().setFlag(WasCashQuantityBeforeEdit.class, row.getOrder().getAttributes().getCashQuantity() != Double.MAX_VALUE);
      } else if (StringUtils.hasValue(percentLimit) && !row.getOrder().excludesPercentQuantity()) {
         // Percent-only mode for orders that are neither cash nor dollar: the limit must have a
         // value and the order must not exclude percent quantities. The popup is created with the
         // market-type argument set to false.
         SharesDollarPercentQuantitySizeDisplay percentDisplay = new SharesDollarPercentQuantitySizeDisplay(row.getOrder().getContract(), TopView.REGULAR, KeepAlivePreference.AS_IS);
         percentPopup = new trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup<>(quantityCombo.hotListContainer(), row.getOrder(), null, percentDisplay, quantityCombo, qty, dollars, false, false, fontType, percentLimit);
         regular = percentDisplay;
         quantityCombo.sharesDollarPctQtyTogglePopup(percentPopup);
         quantityCombo.order(row.getOrder());
      }

      // Whichever display was chosen above, or else the contract's regular display, builds the
      // choice list from the contract, the order's size increment and the current quantity.
      List options = regular.buildChoices(row.getOrder().getContract(), row.getOrder().getSizeIncrement(), qty);
      quantityCombo.updateModel(regular.getModel(), row.getOrder().getContract());
      // Negative entries are accepted only for an active percent quantity that has a percent
      // limit.
      boolean fractionalSizeAllowed = PercentQtyToggle.isPctQtyActive(row.getOrder(), false)
              ? PercentQtyToggle.hasPercentLimit(row.getOrder())
              : false;

      quantityCombo.acceptNegative(fractionalSizeAllowed);
      // An empty quantity leaves no choice selected.
      quantityCombo.setChoices(options, qty.isEmpty() ? null : regular.findChoice(qty));

      // The popup is enabled only for hot-list rows whose cash quantity amount is valid. The first
      // non-null popup in the order calculator, cash, percent, dollar is installed, and the
      // provider's plain list popup is the fallback.
      if (row.isHotListEnabled()) {
         if (CashQuantityRules.isCashQuantityAmountValid(row.getOrder(), percentLimit)) {
            if (ComboListPopup.isSharesEnabled()){
               if (calculatorPopup != null)
                  quantityCombo.hotListPopup(calculatorPopup);
               else if (cashPopup != null)
                  quantityCombo.hotListPopup(cashPopup);
               else if (percentPopup != null)
                  quantityCombo.hotListPopup(percentPopup);
               else if (dollarPopup != null)
                  quantityCombo.hotListPopup(dollarPopup);
               else
                  quantityCombo.hotListPopup(new ComboListPopup(hotListProvider));
               // The quantity wand is installed only when shares are enabled for combo list
               // popups.
               quantityCombo.wandValuesProvider(new QuantityWand(qty, quantityCombo, regular, row.getOrder()));
            }
            // The size holder and editor are bound for every valid row, even when shares popups
            // are disabled.
            ColumnSizing.bindSizeHolder(quantityCombo, row.getOrder(), SizeHolder.INSTANCE);
            ColumnSizing.bindEditor((MiscCellEditor) getCellEditor(), quantityCombo);
         } else {
            quantityCombo.enableHotListPopup(false);
         }
      } else {
         quantityCombo.enableHotListPopup(false);
      }
   }

   /**
    * Adds scroll-wheel handling to the inherited editor, using an increment model built from the
    * row's data with the bounds 1 and Integer.MAX_VALUE.
    */
   @Override
   public final TableCellEditor getCellEditorFor(CellContext b1, Object value)
   {
      TableCellEditor cellEditor = super.getCellEditorFor(b1, value);
      SizeIncrementModel sizeIncrement = new SizeIncrementModel(OrderColumn.getDataFor(value, this), 1, Integer.MAX_VALUE);

      installScrollWheel(cellEditor, sizeIncrement);

      return cellEditor;
   }

   /**
    * Forex order rows pass their quote direction so inverted pairs are formatted inverted. Other
    * rows pass null, which selectFormat treats as not inverted.
    */
   @Override
   public final Object extractValue(TableRow row)
   {
      QuoteDirection sizeDisplay = null;
      if (row instanceof FxOrderRow)
         sizeDisplay = ((FxOrderRow) row).getQuoteDirection();
      return formatQuantity(row.getContract(), row.getOrder(), row, sizeDisplay);
   }

   /**
    * Returns null for a locked quantity. Otherwise text already stored in the order's
    * quantity-text attribute takes precedence over the computed format and is returned unchanged.
    */
   public static String formatQuantity(Contract2 contract
           , Order order
           , TableRow row
           , QuoteDirection sizeDisplay)
   {
      boolean quantityLocked = isQuantityLocked(order);

      if (quantityLocked) {
         return null;
      }
      if (!StringUtils.isEmpty(order.getAttributes().getQuantityText())) {
         return order.getAttributes().getQuantityText();
      } else {
         return selectFormat(contract, order, sizeDisplay).format(
                 contract,
                 order,
                 row);
      }
   }

   /**
    * Like formatQuantity, these helpers return null when the quantity is locked; otherwise they
    * ask the chosen format for the fraction.
    */
   public static Fraction getDirectFraction(Contract2 contract, Order order)
   {
      return getFraction(contract, order, DIRECT);
   }

   public static Fraction getCashQuantityFraction(Contract2 contract, Order order)
   {
      return getFraction(contract, order, CASH_QUANTITY);
   }

   private static Fraction getFraction(Contract2 contract, Order order, QuantityFormat m)
   {
      if (isQuantityLocked(order))
      {
         return null;
      }
      else
      {
         return m.getFraction(contract, order);
      }
   }

   /**
    * Locked quantities make formatQuantity and getFraction return null. This differs from
    * isEditable, which rejects restricted orders only when the side is 49.
    */
   private static boolean isQuantityLocked(Order order)
   {
      // 50 is the FIX side code '2'
      return Order.isEmpty(order) ||
              (order.getCategory() == OrderCategory.RESTRICTED && order.getSide() != 50) ||
              order.isLocked();
   }

   /**
    * Forex contracts and empty orders only get direct or inverted formatting. Cash is checked
    * before percent, so an order with both a cash quantity and a percent quantity shows the cash
    * amount.
    */
   private static QuantityFormat selectFormat(Contract2 contract, Order order, QuoteDirection sizeDisplay)
   {
      if (Contract2.isForex(contract))
      {
         return (sizeDisplay != QuoteDirection.INVERTED) ? DIRECT : INVERTED;
      }
      if ( Order.isEmpty(order))
      {
         return (sizeDisplay != QuoteDirection.INVERTED) ? DIRECT : INVERTED;
      } else
      if ( order.getAttributes().getCashQuantity() != Double.MAX_VALUE &&
              (order.isCashQuantityOrder() || CashQuantityRules.allowDollarQuantity(contract))) {
         return CASH_QUANTITY;
      }
      else
      if (PercentQtyToggle.hasPctQtyOrder(order, false))
      {
         return PCT_POSITION_QUANTITY;
      }
      else
      {
         return (sizeDisplay != QuoteDirection.INVERTED) ? DIRECT : INVERTED;
      }
   }

   /**
    * Adds to the label text that the superclass already set, so the component has to be a JLabel.
    * The value has to be a TableRow.
    */
   @Override
   public void renderValue(CellContext ctxt, Object rvalue, Component c, boolean isSelected, boolean isLocked)
   {
      super.renderValue(ctxt, rvalue, c, isSelected, isLocked);
      decorateCell(rvalue, c);
      Contract2 contract = ((TableRow) rvalue).getContract();

      Order o2 = ((TableRow) rvalue).getOrder();
      if (!(Contract2.isCombo(contract)) && !(Order.isEmpty(o2)) && (o2.getAttributes().getCashQuantity() != Double.MAX_VALUE)) {
         // Forex cash orders are rewritten as symbol(side amount currency); for example, a buy of
         // 1000 becomes the symbol followed by "(", the buy label, 1000 and the currency, then
         // ")". Other dollar-capable contracts only get the currency appended.
         if (o2.isForexCash()) {
            String sideLabel = FixCharUtil.isBuy(o2.getSide()) ? FixCharUtil.BUY_LABEL : FixCharUtil.SELL_LABEL;
            String quanLabel = contract.getSymbol() + "(" + sideLabel + " " + ((JLabel) c).getText() + " " + contract.getCurrency() + ")";
            ((JLabel) c).setText(quanLabel);
         } else if (CashQuantityRules.allowDollarQuantity(contract)) {
            ((JLabel) c).setText("  " + ((JLabel) c).getText() + " " + contract.getCurrency());
         }
         // The cash border is applied before returning, so a cash order never also gets the
         // percent suffix.
         CashQuantityRules.setCashQuantityBorder(o2, (JComponent) c);
         return;
      }

      if (Contract2.isCombo(contract) || Order.isEmpty(o2))
      {
         return;
      }

      // Percent orders get the percent label appended after the formatted value.
      if (PercentQtyToggle.hasPctQtyOrder(o2, false))
      {
         ((JLabel) c).setText("  " + ((JLabel) c).getText() + PercentQtyToggle.pctLabel(true));
      }
   }

   /**
    * Routes the typed text by mode. Non-combo orders in dollar mode, or forex cash orders with a
    * cash popup, go to applyQuantityValue, which skips the cash-warning reset and the exception
    * consumer. All other orders first clear the cash warning, then use the percent path when a
    * percent limit applies, or the fraction path otherwise.
    */
   public void applyQuantity(TableRow row, Order o, String s, FormattedSizeCombo<ComboChoice> combo, ThrowingConsumer<String, ValidationException> exceptionConsumer) throws ValidationException
   {
      boolean isDolarQuantity = CashQuantityRules.shouldShowCashQuantity(o) && o.getAttributes().getCashQuantity() != Double.MAX_VALUE;
      boolean isCashQuantityForForex = combo != null && combo.cashQuantityPop() != null && o.isForexCash();
      // Inverted currency is read from the cash popup's toggle. It is false when the combo or the
      // popup is missing.
      boolean isInvertedCurrencyForForex = (combo != null && combo.cashQuantityPop() != null) ? combo.cashQuantityPop().invertedCurrency().get() : false;

      boolean hasPercentLimit = PercentQtyToggle.hasPctQtyOrder(o, false) && PercentQtyToggle.hasPercentLimit(o);

      log.trace("TotalQuantityColumn.setValue(): orderId={}, quantity={}, isDollarQuantity={}, isCashQuantityForForex={}, isInvertedCurrencyForForex={}",
              o.getOrderId(), s, isDolarQuantity, isCashQuantityForForex, isInvertedCurrencyForForex);

      if (!Contract2.isCombo(o.getContract()) && (isCashQuantityForForex || isDolarQuantity)) {
          applyQuantityValue(row, o, s, isDolarQuantity, isInvertedCurrencyForForex);
          return;
      }
      CashQuantityRules.clearCashQuantityWarning(o);
      if (!Contract2.isCombo(o.getContract()) && hasPercentLimit) {
          applyPercentValue(o, s, exceptionConsumer);
      } else {
          applyFraction(row, o, s, exceptionConsumer);
      }
   }

   /**
    * Parses the text into a quantity. With fractional trading or contract sizes the fraction is
    * kept; otherwise only the integer value is used.
    */
   private void applyFraction(TableRow row, Order o, String s, ThrowingConsumer<String, ValidationException> exceptionConsumer) throws ValidationException
   {
      Quantity qty = ColumnSizing.parseQuantity(s, o, Quantity.NONE);
      Fraction mkts_fract = (ClientContext.isFractionalTrading() || o.getContract().usesContractSizes())
              ? Fraction.fromQuantity(qty)
              : Fraction.fromDouble((double) qty.intValue());

      String quantityWarning = null;

      // Under fractional trading a detailed cash-quantity check runs first. Any warning text is
      // stored in the row's size attribute, and it then suppresses both size validation and the
      // final setSize.
      if (ClientContext.isFractionalTrading()) {
         quantityWarning = TextUtil.toText(CashQuantityRules
                 .computeCashQuantityDetailed(o, mkts_fract, o.getValuation(), true));

         if (StringUtils.isNotEmpty(quantityWarning))
         {
            setAttributeValue(row, SizeHolder.INSTANCE, quantityWarning);
         }
      }

      // the size itself is only validated when no cash quantity warning was produced
      String sizeError = StringUtils.isEmpty(quantityWarning) ? o.validateSize(mkts_fract) : null;

      if (sizeError != null) {
         exceptionConsumer.consume(sizeError);
         return;
      }

      // Converts the market fraction to a position size using the multiplier. With fractional
      // trading or contract sizes, 3 with multiplier 100 gives 300.
      Fraction position_fract = ClientContext.isFractionalTrading() || o.getContract().usesContractSizes()
              ? mkts_fract.multiply((long) o.getMultiplier())
              : new Fraction(mkts_fract.getValue() / o.getMultiplier());

      // A size below the order minimum is reported through the consumer, and the order is left
      // unchanged.
      if (position_fract.getValue() < o.getMinimumSize())
      {
         exceptionConsumer.accept(Tags.QUANTITY_TOO_SMALL.getText());
         return;
      }
      // For a partially filled order the new total becomes the total size, and the remaining size
      // is total minus filled; a total of 500 with 200 filled leaves 300 remaining.
      if (o.isPartiallyFilled())
      {
         o.setRemainingSize(position_fract.getValue() - o.getFilledSize());
         o.getAttributes().setTotalSize(position_fract.getValue());
      }

      // Orders that are neither spreadable nor program trades store the size as spread size and
      // return before setSize.
      if (!o.isSpreadable() && !o.isProgramTrade())
      {
         o.setSpreadSize(position_fract);
         return;
      }

      // setSize reports its result back through a FractionCallback bound to this column, the order
      // and the new size.
      if (StringUtils.isEmpty(quantityWarning)) {
         o.setSize(position_fract, new FractionCallback(this, o, position_fract), false);
      }
   }

   @SneakyThrows
   private void applyQuantityValue(TableRow row, Order order, String quantity, boolean isDollarQuantity, boolean isInvertedCurrencyForForex)
   {
      if (order.isPartiallyFilled() || order.isProgramTrade())
      {
         return;
      }

      // A space splits the text into an amount and a unit; text without a space is treated as a
      // plain number.
      int currencyIndex = quantity.indexOf(" ");
      try {
         Quantity quantityValue;
         if (currencyIndex != -1) {
            // the quantity is given as "<amount> <currency>"
            String currencyText = quantity.substring(currencyIndex + 1);
            quantityValue = ColumnSizing.parseQuantity(quantity.substring(0, currencyIndex), order, Quantity.NONE);

            // Filled, cancelled and inactive orders keep their cash quantity; for them only the
            // parse above takes effect.
            if ((order.getState() != FixOrderState.FILLED) && (order.getState() != FixOrderState.CANCELLED) && (order.getState() != FixOrderState.INACTIVE))
            {
               // Example: if the contract currency is USD, "500 USD" stores 500 as the cash
               // quantity, while 500 followed by the contract symbol resets the cash quantity to
               // Double.MAX_VALUE.
               if (StringUtils.equalsIgnoreCase(currencyText, order.getContract().getCurrency())) {
                  order.getAttributes().setCashQuantity(quantityValue.doubleValue());

                  getContext().getQuantityHistory().current().update(order.getContract());
                  order.fireChanged();
               } else if (StringUtils.equalsIgnoreCase(currencyText, order.getContract().getSymbol())) {
                  order.getAttributes().setCashQuantity(Double.MAX_VALUE);
                  order.fireChanged();
               }
            }
         } else {
            Contract2 contract = order.getContract();
            quantityValue = Quantity.fromDouble(MarketRules.parseQuantity(quantity, order.getContract()));
            Quantity m_quantity = ColumnSizing.defaultQuantity(contract);
            boolean isEmpty = Quantity.isBlank(m_quantity);
            if (isEmpty) {
               m_quantity = m_quantity.abs().round();
            }
            isEmpty = Quantity.isBlank(m_quantity);
            boolean areEqual = isEmpty ? quantityValue.equals(m_quantity) : false;

            // In dollar or inverted-currency mode, a value that differs from the default becomes
            // the new cash quantity, and the quantity history for the contract is updated.
            if (!areEqual && (isDollarQuantity || isInvertedCurrencyForForex)) {
               boolean wasCashQuantityBeforeEdit = order.getAttributes().hasFlag(WasCashQuantityBeforeEdit.class);
               order.getAttributes().setCashQuantity(quantityValue.doubleValue());

               getContext().getQuantityHistory().current().update(order.getContract());
               boolean cashQuantityWarningShown = false;
               // Routing warnings appear only when a stock order first becomes a cash order and
               // the warning setting is on. They are queued with runLater, and when one is queued
               // the cash-quantity state update is skipped.
               if (!wasCashQuantityBeforeEdit
                       && order.getContract().isStock()
                       && ClientContext.isSmartRoutingWarningEnabled()) {
                  if (!order.isExchange("SMART") && !contract.hasCashRestriction()) {
                     cashQuantityWarningShown = true;
                     StringUtils.runLater(TotalQuantityColumn::showWarning);
                  } else if (!order.requiresCashWarning()) {
                     cashQuantityWarningShown = true;
                     StringUtils.runLater(() -> showOrderMessage(order));
                  }
               }
               if (!cashQuantityWarningShown) {
                  CashQuantityRules.updateCashQuantityState(order);
               }
            }

            // Entering the default quantity clears any cash quantity that is still set.
            if (areEqual && order.getAttributes().getCashQuantity() != Double.MAX_VALUE)
            {
               order.getAttributes().setCashQuantity(Double.MAX_VALUE);
            }

            // The fractional-size dialog is shown for the position only when the combo exists,
            // that is, after initEditor has run.
            if (quantityCombo != null) {
               FractionalSizeDialog.showForPosition(quantityCombo, order);
            }

            order.fireChanged();
         }

         // a cash quantity is set, so no share size is applied
         if (StringUtils.hasValue(order.getAttributes().getCashQuantity()))
         {
            return;
         }

         // Share-size path: fractional trading keeps the fraction, otherwise only the integer
         // value is used. setSize reports back through a QuantityValueCallback.
         Fraction fraction = (ClientContext.isFractionalTrading() ? Fraction.fromQuantity(quantityValue) : Fraction.fromDouble((double) quantityValue.intValue()));

         order.setSize(fraction, new QuantityValueCallback(this, order, fraction), false);
      } catch (ValidationException e) {
         // If validation fails and both the context and the contract allow fractional sizes, the
         // raw text is kept as fractional text and the message goes into the size attribute.
         // Otherwise the exception displays itself.
         boolean fractionalSizeAllowed = getContext().isFractionalSizeEnabled() && order.getContract().allowsFractionalSize();

         if (fractionalSizeAllowed)
         {
            order.getAttributes().setFractionalText(quantity);
            setAttributeValue(row, SizeHolder.INSTANCE, e.getMessage());
         } else {
            e.display();
         }
      }
   }

   /**
    * Parses a percent quantity. When the order limit is usable, the entry is stored together with
    * the value percentOf computes from the entry and that limit; without a usable limit the
    * percent quantity is cleared.
    */
   private void applyPercentValue(Order o, String s, ThrowingConsumer<String, ValidationException> exceptionConsumer) throws ValidationException
   {
      Quantity qty = ColumnSizing.parsePercentQuantity(s, o, Quantity.NONE);
      double orderedLimit = PercentQtyToggle.computeOrderLimit(o);

      try {
         PercentSharesQuantity percentQty;
         if (orderedLimit != PercentQtyToggle.NO_LIMIT && StringUtils.hasValue(orderedLimit)) {
            percentQty = new PercentSharesQuantity(qty.doubleValue(), PercentSharesQuantity.percentOf(qty.doubleValue(), orderedLimit), orderedLimit);

            PercentQtyToggle.setPercentQty(o, percentQty, false);
         } else {
            PercentQtyToggle.setPercentQty(o, null, false);
         }
      } catch (ValidationException e) {
         log.warn("ValidationException in setPercentValue: {}", e.getMessage());
         exceptionConsumer.consume(e.getMessage());
      }
   }

   /**
    * Does nothing for values that resolveDefault rejects. Warnings from the apply methods go to
    * the row's size attribute through setQuantityText, and validation exceptions display
    * themselves.
    */
   @Override
   @SneakyThrows
   public final void setValue(CellContext b1, Object userObject, Object value)
   {
      TableRow row = (TableRow) userObject;
      Order o = row.getOrder();
      if (!resolveDefault(value, row)) {
         return;
      }
      String quantity = asString(value);
      ThrowingConsumer<String, ValidationException> formatter = warning -> setQuantityText(row, warning);

      try {
          applyQuantity(row, o, quantity, quantityCombo, formatter);
          // Refreshable rows are refreshed only after applyQuantity returns without an exception.
          if (row instanceof RefreshableRow) {
              ((RefreshableRow) row).refresh();
          }
      } catch (ValidationException e) {
          e.display();
      }
   }

   @Override
   public AdditionalParameterType getAdditionalParameterType(TableRow row)
   {
      return AdditionalParameterType.EXCLUDE;
   }

   /**
    * Reads the localized tooltip string again on each call and stores it as the identifier before
    * delegating.
    */
   @Override
   public String getIdentifier(CellContext b1)
   {
      setIdentifier(Language.getString("Total_Quantity_Tip"));
      return super.getIdentifier(b1);
   }

   /**
    * Creates the comparator on the first sort and reuses it afterwards; the sort context is not
    * consulted.
    */
   @Override
   public Comparator<?> comparatorFor(SortContext i)
   {
      Comparator comparator = getSortComparator();
      if (comparator == null) {
          setSortComparator(new TotalQuantityComparator(this));
      }
      return getSortComparator();
   }

   /**
    * For non-calculator orders, the inherited tooltip is returned when the order is empty, the
    * contract disallows dollar quantity, no cash, forex-cash or percent mode applies, or the order
    * is linked. Otherwise a stored cash warning is returned first, then the built message text,
    * then the full cash-quantity message.
    */
   @Override
   public String getToolTipText(CellContext b1, Object value, MouseEvent mouseEvent)
   {
      TableRow row = (TableRow) value;

      Order order = row.getOrder();

      // The combo check comes first, so combo contracts are never treated as calculator contracts.
      boolean isCalculatorContract = !Contract2.isCombo(order.getContract()) && order.getContract().isCalculatorEnabled();

      if (!isCalculatorContract) {
         if (Order.isEmpty(order) || !CashQuantityRules.allowDollarQuantity(order.getContract())) {
            return super.getToolTipText(b1, row, mouseEvent);
         }
         if (!order.supportsCashQuantity() && !order.isForexCash() && !PercentQtyToggle.hasPctQtyOrder(order, false)) {
            return super.getToolTipText(b1, row, mouseEvent);
         }
         if (order.isLinked()) {
            return super.getToolTipText(b1, row, mouseEvent);
         }
      }

      Object totalQty = extractValue(row);

      String cashQtyWarning = CashQuantityRules.getCashQuantityWarning(order);
      if (StringUtils.isBlank(cashQtyWarning)) {
         cashQtyWarning = CashQuantityRules.buildCashQuantityMessageText(order);
      }

      if (StringUtils.isNotEmpty(cashQtyWarning)) {
         return cashQtyWarning;
      }

      // The row is cast to OrderRow here, so any row that reaches this line has to be an order
      // row.
      return CashQuantityRules.buildCashQuantityMessage((jclient.OrderRow) row, totalQty, true);
   }

   /**
    * Hover handling is suppressed while the row's basket is being edited.
    */
   @Override
   public void mouseMoved(CellContext ctxt, Object rowValue, MouseEvent e)
   {
      TableRow row = (TableRow) rowValue;

      if (!BasketRules.isEditing(row.getBasketKey()))
      {
         super.mouseMoved(ctxt, rowValue, e);
      }
   }

   /**
    * Serves as the warning consumer in setValue, so validation messages are shown in the row's
    * size attribute instead of being thrown.
    */
   private void setQuantityText(TableRow row, String message)
           throws ValidationException
   {
      setAttributeValue(row, SizeHolder.INSTANCE, message);
   }

   /**
    * Queued with runLater from applyQuantityValue; the warning text is given the order's
    * description.
    */
   private static void showOrderMessage(Order order)
   {
      Messages.ORDER_QUANTITY_WARNING.showWithArgs(new String[]{order.getDescription()});
   }

   private static void showWarning()
   {
      Messages.CASH_QUANTITY_WARNING.show();
   }

   /**
    * Gives package-level access to the shared combo; it returns null until initEditor has run.
    */
   static FormattedSizeCombo getQuantityCombo(TotalQuantityColumn column)
   {
      return column.quantityCombo;
   }
}
