/*
 * Turns one data row into the text shown in each column of an execution table. A subclass sets the
 * row through setRecord and supplies the abstract description, side, market, status, price and
 * average-price texts. getColumnValue maps a numeric column id to the main cell text,
 * getSecondaryColumnValue maps it to a second, tooltip-style text, and getAlternateValue gives a
 * third form for column 6. The helpers read the current record together with services from the
 * shared ClientContext instance, so a record must be set before any column is asked for. The
 * record field is the only mutable state.
 */
package talrenex;

import feature.blotter.columns.ColumnFormats;
import feature.clearing.ClearingSource;
import feature.configure.data_holders.avgprice.AveragePriceDisplay;
import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.destination.RouteDestination;
import feature.destination.UnitField;
import feature.formatter.rcpttime.ReceiptTimeFormatter;
import feature.market.FaceValueDisplay;
import feature.market.FxMkSizeDisplay;
import feature.slb.ReturnRecallStatusEnum;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.MonetaryValueShares;
import norrivio.attribs.ExternalUserId;
import norrivio.attribs.blotter.SizeAttribute;
import norrivio.attribs.holder.CashQuantityValue;
import norrivio.conflict.trdsession.TradingSessionAware;

import java.text.DecimalFormat;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.model.CurrencyText;
import jcolumn.style.StyleDecoratedRenderer;

import ixnorel.ExtendedInfo;

import jfix.CashQuantityModes;
import jfix.ExchangeInfo;
import jfix.FieldFormatter;
import jfix.FixSettlementType;
import jfix.OrderSide;
import jfix.ColumnFilter;
import jfix.TrailingKey;

import ji18n.Language;

import syvivio.OrderType;

import talnozo.Fraction;
import talnozo.MarketRules;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringJoiner2;
import jutils.StringUtils;

import optionmodel.Expiry;
import optionmodel.order.HedgeOrderService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.Classification;
import trader.cm.ClassificationEntry;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

/**
 * Base for formatting the column texts of an execution row.
 */
public abstract class FundamentalsStateMachine {
  private static final Logger LOG = LogManager.getLogger(FundamentalsStateMachine.class);
  /**
   * Text returned by column 13 when the row is a liquidation; EMPTY is the blank used elsewhere.
   */
  private static final String LIQUIDATION = "Liquidation";
  private static final String EMPTY = "";

  /**
   * The pattern asks for at least one integer digit, three fixed decimals and up to two more, so
   * 1.5 prints as "1.500" and 2.12345 as "2.12345"; it is used for the limit and aux offsets.
   */
  public static final DecimalFormat PRICE_FORMAT = new jutils.CustomDecimalFormat("#####0.000##");
  /**
   * Two fixed decimals and up to four more, so 3 prints as "3.00" and 101.5 as "101.50"; it is
   * used through formatShort.
   */
  public static final DecimalFormat SHORT_FORMAT = new jutils.CustomDecimalFormat("0.00####");

  /**
   * Built with this instance and passed to DataRow.columnText in getLinkedText when the name
   * column yields nothing.
   */
  private final ClearingSource clearingListener = new RecordClearingResolver(this);

  /**
   * Null until setRecord is called; almost every method here dereferences it, so it must be set
   * before any column is read.
   */
  private DataRow record;

  /**
   * Main text for column 1; getOverrideText gives its secondary text.
   */
  protected abstract String getDescription();

  /**
   * Column 6 calls this with VALUE for the cell, MARKET_RULE_NO_EXTRA for the alternate text and
   * TOOLTIP for the secondary text.
   */
  protected abstract String formatAveragePrice(AveragePriceDisplay averagePriceDisplay);

  protected abstract String getSideText();

  protected abstract String getMarketText();

  protected abstract String getStatusText();

  protected abstract String getPriceText();

  protected DataRow getRecord() {
    return record;
  }

  protected ClearingSource getClearingListener() {
    return clearingListener;
  }

  /**
   * Column 12 shows the raw model code, while column 32 shows it after HedgeOrderService resolves
   * it.
   */
  protected String getCode() {
    return record.getModelCode();
  }

  /**
   * Secondary text for column 1; null here means no secondary text unless a subclass overrides it.
   */
  protected String getOverrideText() {
    return null;
  }

  protected void setRecord(DataRow record) {
    this.record = record;
  }

  /**
   * Every service lookup in this class goes through this shared instance.
   */
  private static ClientContext getClientContext() {
    return ClientContext.getInstance();
  }

  /**
   * Column ids with no case, such as 15, 19, 49, 64 to 101, 106 and 118, fall through to the empty
   * string, not null. Some cases can still return null, for example 42 for crypto rows and 46 when
   * no one-to-one price can be formatted. Columns 59 and 62 both show getSizeText.
   */
  protected String getColumnValue(int co) {
    switch (co) {
      case 0:
        return getBlank();
      case 1:
        return getDescription();
      case 2:
        return getQuantityText();
      case 3:
        return getLastExchangeText();
      case 4:
        return getFlagText();
      case 5:
        return getContractDescription();
      case 6:
        return formatAveragePrice(AveragePriceDisplay.VALUE);
      case 7:
        return getCurrencyText();
      case 8:
        return getTradeCode();
      case 9:
        return record.getLocalSymbol();
      case 10:
        return getPriceText();
      case 11:
        return getOrderRef();
      case 12:
        return getCode();
      case 13:
        return record.isLiquidation() ? LIQUIDATION : EMPTY;
      case 14:
        return getAccountText();
      case 16:
        return getDestinationName(false);
      case 17:
        return getLinkedText();
      case 18:
        return applyTag(getLimitOffsetText());
      case 20:
        return getLimitPriceText();
      case 21:
        return getSideText();
      case 22:
        // Submitter name comes from the blotter's user service formatter, not from the record
        // itself.
        return getClientContext().getServices().getBlotter().getUserService().getNameFormatter().formatSubmitter(record);
      case 23:
        return getFlagNote();
      case 24:
        return record.getExecId();
      case 25:
        return getTrailingKeyText();
      case 26:
        return record.getTimeInForce().toString();
      case 27:
        return record.getClientOrderId();
      case 28:
        return Expiry.toDisplayString(record.getExpiry());
      case 29:
        return getPriceLabel(record);
      case 30:
        return record.getUnderlyingSymbol();
      case 31:
        return record.getSecType().toString();
      case 32:
        return getAccountOrCode();
      case 33:
        return record.getExchange();
      case 34:
        return getBrokerText();
      case 35:
        return record.getComboDescription();
      case 36:
        return record.getStrategyDescription();
      case 37:
        return record.getAction().getValue();
      case 38:
        return getReturnRecallStatus();
      case 39:
        return record.getTradingClass();
      case 40:
        return getStopPriceText();
      case 41:
        return getEligibleText();
      case 42:
        // Crypto rows get null rather than an empty string for clearing intent.
        if (record.getSecType() == ColumnFilter.CRYPTO) {
          return null;
        }
        return record.getClearingIntent();
      case 43:
        return record.getOrigin();
      case 44:
        return getTypeDetail();
      case 45:
        return applyTag(getAuxOffsetText());
      case 46:
        return oneToOnePrice();
      case 47:
        return getAlgoName();
      case 48:
        return getMarketText();
      case 50:
        return getDescriptionText();
      case 51:
        return getHedgeChildText();
      case 52:
        return getHedgeParentText();
      case 53:
        return getOrderSideText();
      case 54:
        return getCashQuantityText();
      case 55:
        return getFormattedPosition();
      case 56:
        return getSettlementTypeName();
      case 57:
        return ColumnFormats.formatTime(record.getStartTime());
      case 58:
        return getExternalUserIdText();
      case 59:
        return getSizeText();
      case 60:
        return String.valueOf(record.getRatio());
      case 61:
        return String.valueOf(record.getLegSide());
      case 62:
        return getSizeText();
      case 63:
        return getStatusText();
      case 102:
        return getContextText(true);
      case 103:
        return getDisplaySizeText();
      case 104:
        return getCombinedTags();
      case 105:
        return getTimeText();
      case 107:
        return getCustomerTypeText();
      case 108:
        return getAccountCategoryText();
      case 109:
        return getBusinessUnitText();
      case 110:
        return getRegionText();
      case 111:
        return getBookingRefText();
      case 112:
        return getAllocationRefText();
      case 113:
        return getDeskNameText();
      case 114:
        return getStrategyTagText();
      case 115:
        return getRemarksText();
      case 116:
        return getCompletionTimeText();
      case 117:
        return getStopPriceDisplay();
      case 119:
        return record.getContract().getDisplayName();
    }
    return "";
  }

  /**
   * Static so it can format a row without an instance; an invalid price gives empty text instead
   * of reaching PriceCalculator.
   */
  public static final String getPriceLabel(DataRow row) {
    if (!StringUtils.isValid(row.getPrice())) {
      return StringUtils.EMPTY_TEXT;
    }
    return PriceCalculator.formatPrice(row.getPrice());
  }

  /**
   * Only column 6 has an alternate form; every other id gives null.
   */
  protected String getAlternateValue(int co) {
    switch (co) {
      case 6:
        return formatAveragePrice(AveragePriceDisplay.MARKET_RULE_NO_EXTRA);
    }
    return null;
  }

  /**
   * Null means the column has no secondary text. Columns 60 and 61 repeat their main text, column
   * 63 shows the status detail, and column 102 passes the raw context text through formatTooltip.
   */
  protected String getSecondaryColumnValue(int col) {
    switch (col) {
      case 1:
        return getOverrideText();
      case 6:
        return formatAveragePrice(AveragePriceDisplay.TOOLTIP);
      case 14:
        return getAccountText();
      case 16:
        return getDestinationName(true);
      case 53:
        return getOrderSideTooltip();
      case 55:
        return getPositionValueTooltip();
      case 60:
        return String.valueOf(record.getRatio());
      case 61:
        return String.valueOf(record.getLegSide());
      case 63:
        return record.getStatusDetail();
      case 102:
        return StringUtils.formatTooltip(getContextText(false));
      case 104:
        return getCombinedTags();
    }
    return null;
  }

  /**
   * Replaces empty text with the uppercase not-available tag, but only for bonds whose contract
   * info carries the MARKED flag; other rows, including empty text on non-bonds, pass through
   * unchanged.
   */
  private String applyTag(String text) {
    if (record.getSecType().isBond() && StringUtils.isEmpty(text)) {
      if (record.getContractInfo().hasFlag(Contract2.Flag.MARKED)) {
        return Tags.NOT_AVAILABLE.getText().toUpperCase();
      }
    }
    return text;
  }

  protected String getTradeCode() {
    return record.getTradeCode();
  }

  /**
   * Branches are checked in order: an allocation shows the default spec name or the account's
   * display name; a group shows the formatted group id. For an account that is neither advisor nor
   * sub-account, the alias wins over the account name. Otherwise it shows the account type plus
   * "-" and the display name when the spec has an alias. For example, a type printing as "T" with
   * display name "A" gives "T-A", and without an alias just "T".
   */
  protected String getAccountText() {
    AccountSpec accountSpec = record.getAccountSpec();
    AccountModel account = getClientContext().getBalanceService().getAccountModel();
    if (record.isAllocation()) {
      return accountSpec.isDefault() ? AccountSpec.DEFAULT_SPEC.getName() : account.getDisplayName(record.getAccountSpec());
    }
    if (accountSpec.isGroup()) {
      return AccountSpec.formatGroup(record.getAccountSpec().getGroupId());
    }
    if (!record.isAdvisorAccount() && !record.isSubAccount()) {
      if (record.getAccountAlias() != null) {
        return record.getAccountAlias();
      }
      if (record.getAccountName() != null) {
        return record.getAccountName();
      }
    }
    String value = accountSpec.hasAlias() ? account.getDisplayName(record.getAccountSpec()) : null;
    return record.getAccountType().toString() + (StringUtils.isEmpty(value) ? "" : "-" + value);
  }

  /**
   * Same group formatting as the group branch of getAccountText, but always prefixed with the
   * account type and a dash.
   */
  static String describeRecord(DataRow dr) {
    return dr.getAccountType().toString() + "-" + AccountSpec.formatGroup(dr.getAccountSpec().getGroupId());
  }

  protected String getContractDescription() {
    return record.getContractDescText();
  }

  /**
   * Combo rows keep their stored description text; other rows render it from the contract.
   */
  protected String getDescriptionText() {
    return record.getComboData() != null ? record.getContractDescText() : StyleDecoratedRenderer.getTextContractDesc(record.getContract());
  }

  private String getHedgeChildText() {
    return record.isHedgeChild() ? Tags.FLAG_SET.getText() : "";
  }

  private String getHedgeParentText() {
    return record.isHedgeParent() ? Tags.FLAG_SET.getText() : "";
  }

  private String getEligibleText() {
    if (ColumnFilter.WARRANT != record.getSecType()) {
      return "";
    }
    // Only warrant rows show a translated yes or no; every other type gets an empty string.
    return record.isEligible() ? Language.translate("yes") : Language.translate("no");
  }

  protected String getCurrencyText() {
    String text = record.getCurrency();
    // A blank currency becomes an empty string, so the cell never shows whitespace.
    text = !StringUtils.isBlank(text) ? record.getCurrency() : "";
    return text;
  }

  /**
   * Each missing piece gives null: no contract info, no one-to-one price, the Double.MAX_VALUE
   * unset marker, or no market rules. Only when all are present is the price formatted by the
   * market rules.
   */
  protected String oneToOnePrice() {
    if (record.getContractInfo() == null) {
      return null;
    }
    if (!record.hasOneToOnePrice()) {
      return null;
    }
    if (record.oneToOnePrice() == Double.MAX_VALUE) {
      return null;
    }
    final MarketRules rules = record.getContractInfo().getMarketRules();
    if (rules == null) {
      return null;
    }
    return rules.formatPrice(record.oneToOnePrice());
  }

  protected String getBrokerText() {
    return record.getBrokerText();
  }

  /**
   * The order of checks decides which quantity is shown. Fund trades show their monetary value;
   * forex with a set quantity shows a plain whole number. Next come a supported contract, then
   * crypto, then allocations, then a notional amount, then combo quantity. Only after all of these
   * does an unset quantity give empty text.
   */
  protected String getQuantityText() {
    if (record.isFundTrade()) {
      if (Contract2.isSupported(record.getContract())) {
        return record.getContract().displayFormats().priceFormat().formatValue(record.getMonetaryValue());
      }
      return MonetaryValueShares.formatShares(record.getMonetaryValue());
    }
    if (record.getSecType() == ColumnFilter.FOREX) {
      if (Fraction.hasValue(record.getQuantity())) {
        if (!Fraction.isWhole(record.getQuantity())) {
          // A fractional forex size is only logged; the text below is still built from its
          // intValue.
          LOG.info("Invalid context, fractional size:" + record.getQuantity());
        }
        return FxMkSizeDisplay.formatPlainDouble(record.getQuantity().intValue());
      }
    }
    if (Contract2.isSupported(record.getContract())) {
      return PriceCalculator.formatQuantity(record.getContract(), Quantity.of(record.getQuantity().asDouble()));
    }
    if (record.getSecType() == ColumnFilter.CRYPTO) {
      return Quantity.format(Quantity.of(record.getQuantity().asDouble()));
    }
    if (record.isAllocation() && Fraction.hasValue(record.getQuantity())) {
      return AccountNames.formatQuantity(record.getContract(), record.getQuantity());
    }
    if (record.getNotional() != null) {
      // The sign is dropped, so a notional of -5000 shows the same as 5000.
      return StringUtils.formatAmount(Math.abs(record.getNotional().getAmount()));
    }
    if (record.getComboData() != null) {
      return AccountNames.formatQuantity(record.getContract(), record.getComboData().getQuantity());
    }
    if (!Fraction.hasValue(record.getQuantity())) {
      return StringUtils.EMPTY_TEXT;
    }
    return AccountNames.formatQuantity(record.getContract(), record.getQuantity());
  }

  /**
   * An unset aux offset shows blank; column 45 then passes the text through applyTag.
   */
  protected String getAuxOffsetText() {
    if (StringUtils.isUnset(record.getAuxOffset()))
      return "";
    else
      return PRICE_FORMAT.format(record.getAuxOffset());
  }

  /**
   * The limit offset is shown only when a limit price exists, Double.MAX_VALUE meaning none;
   * otherwise, or when the offset is unset, the text is blank.
   */
  protected String getLimitOffsetText() {
    if (record.getLimitPrice() != Double.MAX_VALUE) {
      if (StringUtils.isUnset(record.getLimitOffset()))
        return "";
      else
        return PRICE_FORMAT.format(record.getLimitOffset());
    } else {
      return "";
    }
  }

  protected String getAlgoName() {
    return (!record.hasAlgo()) ? "" : record.getAlgoName();
  }

  protected String getLastExchangeText() {
    return record.getLastExchange();
  }

  protected String getBlank() {
    return "";
  }

  /**
   * Double.MAX_VALUE marks an unset limit price and shows blank; getStopPriceText uses the same
   * rule for the stop price.
   */
  protected String getLimitPriceText() {
    return record.getLimitPrice() == Double.MAX_VALUE ? "" : StringUtils.formatDecimal(record.getLimitPrice());
  }

  protected String getStopPriceText() {
    return record.getStopPrice() == Double.MAX_VALUE ? "" : StringUtils.formatDecimal(record.getStopPrice());
  }

  /**
   * With a stop format, the formatShort text is inserted into the pattern chosen for the security
   * type; without one, the bare formatShort text is shown, such as "101.50" for 101.5. An unset
   * stop price shows blank either way.
   */
  protected String getStopPriceDisplay() {
    if (record.getStopPrice() != Double.MAX_VALUE && record.getStopFormat() != null) {
      return String.format(record.getStopFormat().getPattern(record.getSecType()), formatShort(record.getStopPrice()));
    }
    return record.getStopPrice() == Double.MAX_VALUE ? "" : formatShort(record.getStopPrice());
  }

  protected String getCompletionTimeText() {
    return ColumnFormats.formatTime(record.getEndTime());
  }

  protected String getOrderRef() {
    return record.getOrderRef();
  }

  protected String getFlagText() {
    // Column 4 shows the transmitted flag as the literal "true" or "false".
    return Boolean.toString(record.isTransmitted());
  }

  protected String getReturnRecallStatus() {
    // Only ExecutionRecord rows have a return or recall status; other rows show blank.
    return record instanceof ExecutionRecord ? ReturnRecallStatusEnum.displayString((ExecutionRecord) record) : "";
  }

  protected String getTrailingKeyText() {
    final TrailingKey k = record.getTrailingKey();
    return k == null ? "" : record.getTrailingKey().toString();
  }

  /**
   * The name column's text wins; only when it yields null is the clearing listener asked for the
   * text.
   */
  protected String getLinkedText() {
    String linkedKey = DataRow.columnText(DataRow.NAME_COLUMN, record);
    if (linkedKey != null) {
      return linkedKey;
    }
    return DataRow.columnText(clearingListener, record);
  }

  /**
   * Text from the note column wins. When it is null, the record's note is shown only if its note
   * settings are visible, otherwise blank.
   */
  protected String getFlagNote() {
    String flagNote = DataRow.columnText(DataRow.NOTE_COLUMN, record);
    if (flagNote == null) {
      if (!record.getNoteSettings().isVisible()) {
        flagNote = "";
      } else {
        flagNote = record.getNote();
      }
    }
    return flagNote;
  }

  /**
   * A non-empty model code is resolved through HedgeOrderService. When that gives nothing and the
   * row is option-like, a pegged order that is neither manual nor inactive shows its strategy
   * code. Any other case returns blank, never null.
   */
  protected String getAccountOrCode() {
    String accCode = null;
    String traderAccount = record.getModelCode();
    if (StringUtils.isNotEmpty(traderAccount)) {
      traderAccount = HedgeOrderService.resolve(record.getModelCode());
      accCode = traderAccount;
    }
    if (accCode == null && record.getSecType().isOptionLike()) {
      if (OrderType.PEGGED.getCode().equals(record.getOrderType()) && !record.isManual() && !record.isInactive())
        accCode = "" + record.getStrategy().getCode();
    }
    if (StringUtils.isNotEmpty(accCode)) {
      return accCode;
    }
    return "";
  }

  private String getTypeDetail() {
    if (record.getSecType().isDerivative() ||
        record.getSecType().isCombo()) {
      return record.getTypeDetail();
    }
    return "";
  }

  /**
   * Cash quantity shows only for fund trades whose quantity mode is cash. The exchange info is
   * passed as a contract only when it is a Contract2, and the result is tagged with the row's
   * currency.
   */
  protected String getCashQuantityText() {
    if (!record.isFundTrade()) {
      return StringUtils.EMPTY_TEXT;
    }
    if (!CashQuantityModes.isCash(record.getQuantityMode())) {
      return StringUtils.EMPTY_TEXT;
    }
    String ccy = record.getCurrency();
    double value = record.getCashQuantity();
    ExchangeInfo an = record.getExchangeInfo();
    MarketRules ru = an.getMarketRules();
    CashQuantityValue quantityValue = new CashQuantityValue();
    quantityValue.setAmount(value);
    String formattedText = CurrencyText.withCurrency(quantityValue.toText(ru,
        an instanceof Contract2 ? (Contract2) an : null), ccy);
    return formattedText;
  }

  protected String getFormattedPosition() {
    return formatDoubleLimit(getPositionValue());
  }

  protected String getSettlementTypeName() {
    FixSettlementType settlementType = record.getSettlementType();
    if (!FixSettlementType.isValid(settlementType)) {
      return StringUtils.EMPTY_TEXT;
    }
    return record.getSettlementType().getDisplayName();
  }

  protected String getExternalUserIdText() {
    long traderId = record.getTraderId();
    if (StringUtils.isValid(traderId)) {
      Attributes traderAttributes = getClientContext().getServices().getBlotter().getUserService().getAttributes(traderId);
      if (traderAttributes != null) {
        return (String) traderAttributes.getValue(ExternalUserId.class);
      }
    }
    return StringUtils.EMPTY_TEXT;
  }

  protected double getPositionValue() {
    return record.getPositionValue();
  }

  /**
   * A value with no content gives EMPTY instead of a formatted number.
   */
  protected String formatDoubleLimit(double d) {
    return !StringUtils.hasValue(d) ? EMPTY : StringUtils.formatDecimal(d);
  }

  /**
   * Tooltip form of the position: the same value as column 55, but formatted with full precision.
   */
  protected String getPositionValueTooltip() {
    double value = getPositionValue();
    return StringUtils.hasValue(value) ? StringUtils.formatDecimalFull(value) : EMPTY;
  }

  /**
   * An empty size attribute is replaced by the row's default before formatting; market rules may
   * be null when the row has no exchange info.
   */
  protected String getSizeText() {
    MarketRules mr = record.getExchangeInfo() == null ? null : record.getExchangeInfo().getMarketRules();
    SizeAttribute bi = record.getSizeAttribute();
    if (SizeAttribute.isEmpty(bi)) {
      bi = record.getDefaultSizeAttribute();
    }
    return bi.format(mr);
  }

  protected String getOrderSideText() {
    OrderSide side = record.getOrderSide();
    return side == null ? EMPTY : side.getText();
  }

  protected String getOrderSideTooltip() {
    OrderSide side = record.getOrderSide();
    return side == null ? EMPTY : side.getTooltip();
  }

  /**
   * Looks up the destination among user destinations. The main column passes false and shows the
   * plain name; the secondary text passes true and shows the display format. An unknown
   * destination shows the record's raw destination string.
   */
  protected String getDestinationName(boolean display) {
    final RouteDestination destination = getClientContext().getServices().getDestinationUtil().find(record.getDestination(), DestinationType.USER);
    if (destination != null) {
      final Destination dest = new Destination(destination);
      return display ? dest.format(UnitField.DISPLAY) : dest.getName();
    }
    return record.getDestination();
  }

  /**
   * The main column passes true to convert the text for display; the secondary text takes the raw
   * text and wraps it with formatTooltip.
   */
  protected String getContextText(boolean display) {
    ExtendedInfo keyInfo = record.getExtendedInfo();
    if (keyInfo != null) {
      return display ? StringJoiner2.toDisplayText(keyInfo.getText()) : keyInfo.getText();
    }
    return StringUtils.EMPTY_TEXT;
  }

  /**
   * Checks run in order, and the first match decides. Hidden sizes show the hidden tag; invalid
   * sizes give blank; fund trades log and give blank. Bonds in face-value mode show face value,
   * factor combos log and give blank, and plain forex shows a whole number. Rows with a notional
   * or combo data give blank; the rest use the quantity format.
   */
  protected String getDisplaySizeText() {
    int displaySize = record.getDisplaySize();
    if (record.isDisplaySizeHidden())
      return Tags.HIDDEN.getText();
    if (!StringUtils.isValid(displaySize))
      return StringUtils.EMPTY_TEXT;
    if (record.isFundTrade()) {
      StringUtils.logError("Display size is not supported for fund trades.");
      return StringUtils.EMPTY_TEXT;
    }
    // The face-value check comes before the factor-combo check, so a factor-combo bond in
    // face-value mode still gets a face-value text.
    if (record.getSecType().isBond() && getClientContext().getSettings().getSizeDisplayType().isFaceValue()) {
      return FaceValueDisplay.formatFaceValueWithUnit(getClientContext().getSettings().getSizeDisplayType(), displaySize, record.getFaceValue(), true, record.getCurrency());
    }
    if (record.isFactorCombo()) {
      StringUtils.logError("Display size is not supported for factor combo.");
      return StringUtils.EMPTY_TEXT;
    }
    if (record.getSecType() == ColumnFilter.FOREX && (record.getNotional() == null && record.getComboData() == null)) {
      return FxMkSizeDisplay.formatPlainDouble(displaySize);
    }
    if (record.getNotional() != null) {
      return StringUtils.EMPTY_TEXT;
    }
    if (record.getComboData() != null) {
      return StringUtils.EMPTY_TEXT;
    }

    // fall back to quantity.
    return talnozo.MarketRules.QUANTITY_FORMAT.format(displaySize);
  }

  /**
   * Starts with the formatted tag mask; session names are appended in parentheses only when the
   * row has session attributes, such as "X (S1,S2)".
   */
  protected String getCombinedTags() {
    StringBuilder text = new StringBuilder();
    text.append(FieldFormatter.format(record.getTagMask()));
    if (!record.getSessionAttributes().isEmpty()) {
      text.append(" ");
      text.append("(");
      text.append(CollectionUtils.join(record.getSessionAttributes().values(), FundamentalsStateMachine::getSessionName));
      text.append(")");
    }
    return text.toString();
  }

  /**
   * Rows without a receipt time show the not-available tag instead of blank.
   */
  protected String getTimeText() {
    CalendarDate timestamp = record.getReceiptTime();
    if (timestamp != null)
      return ReceiptTimeFormatter.format(record.getReceiptTime());
    return Tags.NOT_AVAILABLE.getText();
  }

  /**
   * Shows the classification label when the row's code is found, otherwise the raw code; the next
   * three methods follow the same rule for their own lists.
   */
  protected String getCustomerTypeText() {
    final Classification context = getContextRecord();
    ClassificationEntry entry = context.find(context.customerTypes(), record.getCustomerType());
    if (!ClassificationEntry.isPresent(entry)) {
      return record.getCustomerType();
    }
    return entry.getLabel();
  }

  protected String getAccountCategoryText() {
    final Classification context = getContextRecord();
    ClassificationEntry entry = context.find(context.accountCategories(), record.getAccountCategory());
    if (!ClassificationEntry.isPresent(entry)) {
      return record.getAccountCategory();
    }
    return entry.getLabel();
  }

  protected String getBusinessUnitText() {
    final Classification context = getContextRecord();
    ClassificationEntry entry = context.find(context.businessUnits(), record.getBusinessUnit());
    if (!ClassificationEntry.isPresent(entry)) {
      return record.getBusinessUnit();
    }
    return entry.getLabel();
  }

  protected String getRegionText() {
    final Classification context = getContextRecord();
    ClassificationEntry entry = context.find(context.regions(), record.getRegion());
    if (!ClassificationEntry.isPresent(entry)) {
      return record.getRegion();
    }
    return entry.getLabel();
  }

  private Classification getContextRecord() {
    // Uses getNow with Classification.DEFAULT, so the lookup gives the default classification when
    // the result is not yet available.
    return getClientContext().getAccounts().getClassification(record).getNow(Classification.DEFAULT);
  }

  private String getBookingRefText() {
    return record.getBookingRef();
  }

  private String getAllocationRefText() {
    return record.getAllocationRef();
  }

  private String getDeskNameText() {
    return record.getDeskName();
  }

  private String getStrategyTagText() {
    return record.getStrategyTag();
  }

  private String getRemarksText() {
    return record.getRemarks();
  }

  /**
   * Invalid values give an empty string rather than a formatted number.
   */
  public static String formatShort(double d) {
    return StringUtils.isValid(d) ? SHORT_FORMAT.format(d) : "";
  }

  /**
   * Attributes that are not TradingSessionAware give null rather than a name.
   */
  private static String getSessionName(Attribute item) {
    if (!(item instanceof TradingSessionAware))
      return null;
    return ((TradingSessionAware) item).getSessionName();
  }

  /**
   * Static, package-level access to a machine's current row, which may still be null if setRecord
   * was never called.
   */
  static DataRow recordOf(FundamentalsStateMachine machine) {
    return machine.record;
  }

}
