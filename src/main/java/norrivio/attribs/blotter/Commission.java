/*
 * Decides whether an order carries a commission and handles the commission value: parsing typed
 * text, checking it against percent or amount market rules, copying it between orders, and
 * formatting it. shouldApplyCommission ORs four account and order checks and is shared with
 * CommissionType, so both attributes use the same per-order test. Client-wide enablement comes
 * from isCommissionEnabled, while per-order enablement and editability first require
 * hasCommission. Each validating path ends in setCommission, which only checks the value; callers
 * store it.
 */
package norrivio.attribs.blotter;

import feature.blotter.columns.ClientCommissionColumn;
import feature.clearing.ThreadStateGuard;
import feature.selector.SelectorCategory;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;
import norrivio.OrderValueFormatter;
import norrivio.attribs.PriceAttribute;

import java.text.NumberFormat;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import ixnorel.ErrorMessages;

import allocation.profiles.AllocationProfile;

import ji18n.Language;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class Commission extends PriceAttribute implements OrderValueFormatter{
	//.rem ========== constructor =============================================
	public static final Commission INSTANCE = new Commission();

	public Commission(){
		super( 
			6506, SessionKind.ALL, SelectorCategory.PRICE, -1, true, "", Tags.COMMISSION );
	}

  /**
   * A restricted advisor who is not a broker is already caught by isCommissionDisabled, so past
   * that check the expression is true only for brokers; the result is true just when
   * ClientCommissionColumn is hidden and the client is a broker.
   */
  public static boolean isCommissionEnabled() {
    if (isCommissionDisabled()) {
      return false;
    }
    return ( 
        (client().accountInfo().isAdvisor() && client().isRestricted()) ||
       client().accountInfo().isBroker());
  }
	/**
	 * True whenever ClientCommissionColumn is visible; otherwise true only for a restricted
	 * advisor that is not also a broker.
	 */
	public static final boolean isCommissionDisabled() {
      if (ClientCommissionColumn.isVisible()) {
        return true;
      }
		return client().accountInfo().isAdvisor() && client().isRestricted() && !client().accountInfo().isBroker();
	}
	@Override
	public boolean isEnabled() { 
		return isCommissionEnabled();
	}
	/**
	 * All four checks run before the results are ORed. Transmission gates only the fix-commission
	 * and commission-rules checks: a transmitted direct order that passes Order.isEligible still
	 * returns true through checkOrderAccount, while a transmitted order that passes only
	 * checkCommissionRules returns false.
	 */
	static boolean shouldApplyCommission(Order order, ThreadStateGuard account, AllocationProfile alloProfile) {
		boolean b1 = checkOrderAccount(order, account, alloProfile); 
		boolean b2 = checkAccountProfile(account, alloProfile);
		boolean b3_1 = checkFixCommission(order, account, alloProfile);
		boolean b3 = !b3_1 ? false : !order.isTransmitted();
		boolean b4_1 = checkCommissionRules(order, account);
		boolean b4 = !b4_1 ? false : !order.isTransmitted();
		
		boolean ret = b1 ? true : b2 ? true : b3 ? true : b4 ? true : false;
		return ret; 
	}
	/**
	 * True only for a direct or group order whose account and profile pass Order.isEligible; any
	 * other kind of order is false.
	 */
	private static boolean checkOrderAccount(Order order, ThreadStateGuard account, AllocationProfile alloProfile) {
		boolean b1 = order.isDirectOrder() ? Order.isEligible(account, alloProfile) : order.isGroupOrder() ? Order.isEligible(account, alloProfile) : false;
		return b1 ? true : false; 
	}
	/**
	 * True only for an advisor client whose account and profile pass Order.isEligible; the order
	 * itself is not read.
	 */
	private static boolean checkAccountProfile(ThreadStateGuard account, AllocationProfile alloProfile) {
		boolean b2 = client().accountInfo().isAdvisor() ? Order.isEligible(account, alloProfile) : false;
		return b2 ? true : false;
	}
	/**
	 * Passes the gate only for a broker client, an order that failed checkOrderAccount, and an
	 * empty account code. After that, a managed or institutional spec passes, a master spec fails,
	 * and any other spec passes only if it is not linked. Example: a linked spec that is neither
	 * managed, institutional nor master gives false.
	 */
	private static boolean checkFixCommission(Order order, ThreadStateGuard account, AllocationProfile alloProfile) {
		boolean b2_1 = AccountSpec.isManaged(account.getAccountSpec());
		boolean b2 = b2_1 ? true : AccountSpec.isInstitutional(account.getAccountSpec());
		boolean b3 = checkOrderAccount(order, account, alloProfile);
		boolean b5 = client().accountInfo().isBroker() ? !b3 : false;
		boolean b1 = !b5 ? false : StringUtils.isEmpty(account.getAccountCode());
		if (!b1) return false;
		boolean ret = b2 ? true : account.getAccountSpec().isMaster() ? false : !account.getAccountSpec().isLinked();
		return ret;
	}
	/**
	 * Requires a money-manager client and an unstaged order. The account then passes if its spec
	 * is managed or institutional, if it has an account code, or, failing both, if its spec is
	 * omnibus.
	 */
	private static boolean checkCommissionRules(Order order, ThreadStateGuard account) {
		boolean c1 = AccountSpec.isManaged(account.getAccountSpec());
		boolean c1f = c1 ? true : AccountSpec.isInstitutional(account.getAccountSpec());
		//
		boolean a1 = client().accountInfo().isMoneyManager() ? !order.isStaged() : false;
		if (!a1) return false;
		//
		boolean c = c1f ? true : StringUtils.isNotEmpty(account.getAccountCode()) ? true : account.getAccountSpec().isOmnibus();
		return c;
	}
	public final boolean hasCommission(Order order) {
		return hasCommissionFor(order, order, order.getAllocationProfile() );
  }
	public final boolean hasCommissionFor(Order order, ThreadStateGuard account, AllocationProfile alloProfile) {
   		return shouldApplyCommission(order, account, alloProfile);
	}

	/**
	 * Does nothing unless the attribute applies to from. A valid commission on the creator is
	 * copied onto from; otherwise a non-null setting's commission is copied, and with a null
	 * setting from keeps its own value.
	 */
	public static void copyCommission(final Order from, final OrderCreator creator, final OrderDefault setting){
		if( INSTANCE.isApplicable(from) ){ 
			final Attributes creatorAttributes = creator.getAttributes();
			if( StringUtils.isValid( creatorAttributes.getCommission() ) ){
				final Attributes fromAttributes = from.getAttributes();
				fromAttributes.setCommission( creator.getAttributes().getCommission() ); //value from creator
				return;
			}
			if(setting != null){
				from.getAttributes().setCommission( setting.getAttributes().getCommission() ); //otherwise the setting's value
			}
		}
	}
	/** The commission in the text; the fallback for an empty or unreadable text. */
	public double parse(final String text, final double fallback) {
		final double value = StringUtils.parseDouble(text);
		return StringUtils.isValid(value) ? value : fallback;
	}
	/** Checks a commission against the rules of its type, as setCommission does. */
	public static void validate(final double commission, final FixCommissionType commissionType) throws ValidationException {
		setCommission(commission, commissionType);
	}
	/** Checks the commission text the order's attributes hold against the rules of its type; no text passes. */
	public static void checkRange(final String commission, final FixCommissionType commissionType) throws ValidationException {
		validate(StringUtils.parseDouble(commission), commissionType);
	}
	/** Checks the commission typed for an order of the contract against the rules of the order's commission type. */
	public void validate(final String text, final Order order, final Contract2 contract) throws ValidationException {
		// Empty text becomes Double.MAX_VALUE, the unset marker, so setCommission skips the rule
		// check; other text goes through parseValue.
		final double amount = StringUtils.isEmpty(text) ? Double.MAX_VALUE : parseCommission(text, order);
		setCommission(amount, order.getAttributes().getCommissionType());
	}
	public String format(final double value) {
		return formatAmount(value);
	}
	/** The commission held, Double.MAX_VALUE where unset. */
	public double getAmount() {
		return getValue();
	}
	/** Checks the commission typed for the order and keeps it in the attributes. */
	public void applyValue(final String text, final Order order, final Attributes target) throws ValidationException {
		// The check uses the target's commission type, not the order's. The amount is stored only
		// after setCommission returns, so a rejected value leaves the target unchanged.
		final double amount = StringUtils.isEmpty(text) ? Double.MAX_VALUE : parseCommission(text, order);
		setCommission(amount, target.getCommissionType());
		target.setCommission(amount);
	}
	public double parseCommission(final String amount, final Order order) throws ValidationException{
		return parseValue(amount, order);
	}
	@Override
	protected double parseValue(String amount, Order order) throws ValidationException {
		// Any parse failure is rethrown with the localized invalid_commission text, and the
		// original message is dropped.
		try{ return super.parseValue(amount,order); }
		catch(ValidationException e){ throw new ValidationException( Language.get("invalid_commission") ); }
	}
	@Override
	protected void applyValue(final double amount, Order order, OrderType oType) throws ValidationException {    
		// Only checks the amount against the order's commission type; nothing is written here.
		setCommission( amount, order.getAttributes().getCommissionType() );
	}
	/**
	 * Stores nothing. Negative values are rejected first, and an unset value then returns before
	 * the rules. A PERCENT type uses the percent rules; every other type, null included, uses the
	 * amount rules. Example: 5 with null is checked by MarketRules.AMOUNT.
	 */
	public static void setCommission(final double commission, final FixCommissionType commissionType) throws ValidationException{
		final boolean isPercentType = (commissionType == FixCommissionType.PERCENT);
		
		//check order commission.
		if( commission < 0D ){ //double.negative_zero will be delivered as zero.
			throw new ValidationException( ErrorMessages.NEGATIVE_VALUE.text() );
		}
		// an unset commission skips the rule check
		if( !StringUtils.isValid( commission ) ){
			return;
		}
		
		//check rules. we don't have orders to check in here.
		if( isPercentType ){				
			MarketRules.PERCENT.validate( commission, null, null, Tags.COMMISSION_RULE );
		} else { 
			MarketRules.AMOUNT.validate( commission, null, null, Tags.COMMISSION_RULE );
		}

	}
	//.rem ========== formatting ==============================================
	  public String formatAmount(final double value) {
	    return format.format(value);
	  }
	  /**
	   * One formatter built on the amount rules is shared by all instances and serves every
	   * commission type.
	   */
	  public static NumberFormat format = new MarketRulesFormat(MarketRules.AMOUNT);
	  @Override
	  public String formatValue(final Order order) {
		    // Formats the amount this attribute instance holds; the order is not read.
		    return formatAmount(getAmount() );
		  }
	  @Override
	  public String formatOrderValue(MarketRules rules, final Order order) {
		    return formatAmount(getAmount());
		  }
	  //.rem ========== enablement & availability  ==============================
	@Override
	public boolean isEnabledFor(final Order order, final Attributes customAttributes, final IbTypes types){
		// No commission means disabled. A direct order follows its own commission-editable flag,
		// and any other order falls back to the superclass enablement.
		boolean ret = !hasCommission(order) ? false : order.isDirectOrder() ? order.isCommissionEditable() : super.isEnabledFor(order, customAttributes, types); 
		return ret;
	}
	@Override
	public boolean isEditable(Order order, final Attributes customAttributes, final IbTypes types){   
		// Same decision as isEnabledFor, except that a transmitted order is never editable.
		boolean ret = !order.isTransmitted() ? !hasCommission(order) ? false : order.isDirectOrder() ? order.isCommissionEditable() : super.isEnabledFor(order, customAttributes, types) : false;
		return ret;
	}
	@Override
	public boolean isAvailable(Order order){
		// Follows shouldApplyCommission alone, without the client-wide isCommissionEnabled switch.
		return hasCommission(order);
	}
} // end of class Commission
