/*
 * Represents one transfer between two sub-accounts of an account, either of cash (an amount and a
 * description) or of a position (a contract, quantity, price and side). The constructors turn a
 * negative amount into a non-negative one: for cash they swap the from and to accounts, and for
 * assets they flip the side. They then build the id from a prefix, getSequenceNumber() and
 * getDescription(). buildFix repeats the sanity checks and writes nothing when one fails;
 * otherwise it writes the common tags followed by the cash or asset tags. writeFix only reports an
 * error, so callers must use buildFix.
 */
package jfix;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.readonly.ReadOnlyItem;
import talnozo.Fraction;
import talnozo.MarketRules;
import jutils.Quantity;
import jutils.StringUtils;
import feature.configure.AccountSpec2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FixDimensionTransferRequest extends FixComponent implements ReadOnlyItem, TransferLeg {
	private static final Logger LOGGER = LogManager.getLogger(FixDimensionTransferRequest.class);

	/** What is transferred: a position (ASSET) or cash. */
	public enum RequestType { ASSET("A"), CASH("C"); private final String tag; RequestType(String tag) { this.tag = tag; } public String fixTag() { return tag; } }
	
	public final static int SCALE = 2;
	public static final double UNIT_PRICE = 1.0;
	public static final double UNIT_QUANTITY = 1.0;
	public final static String ASSET_ID_PREFIX = "PT.";
	public final static double PRICE_STEP = 0.01;
	public final static Quantity ASSET_CHECK_UNIT = Quantity.HUNDREDTH;
	/**
	 * Sentinel price: buildFix writes it with Double.toString instead of the contract's price
	 * rules, and validatePrice skips it. It is also the rounding tolerance inside validatePrice.
	 */
	public final static double ZERO_PRICE = 0.0001;
	/**
	 * Tolerance used by validateCashAmount when comparing an amount with its rounded value.
	 */
	public final static Quantity CASH_CHECK_UNIT = Quantity.TEN_THOUSANDTH;
	
	public String getId() {
		return id;
	}
	public String getToAccount() {
		return toAccount;
	}
	public String getFromAccount() {
		return fromAccount;
	}
	public String getAccount() {
		return account;
	}
	public Fraction getAmount() {
		return amount;
	}
	public double getPrice() {
		return price;
	}
	public Contract2 getAsset() {
		return asset;
	}
	public String getDescription() {
		// For assets the contract's description is returned, so the description field only matters
		// for cash; both constructors rely on this when building the id.
		if(requestType==RequestType.ASSET){
			return asset.getDescription();
		}
		return description;
	}
	public char getSign() {
		return sign;
	}
	public double getQuantity() {
		// The amount is non-negative after construction, so the sign comes from the side alone: an
		// amount of 10 on a sell gives -10.0.
		return FixCharUtil.isSell(sign) ? -amount.doubleValue() : amount.doubleValue();
	}
	public RequestType getRequestType() {
		return requestType;
	}
	public boolean isIdealModel() {
		return idealModel;
	}
	public void setAmount(Fraction amount) {
		this.amount = amount;
	}
	private RequestType requestType;
	private String account;
	private String fromAccount;
	private String toAccount;
	private String id;
	private boolean idealModel;
	/**
	 * Passed to the constructors and shown by describeTransmission; the id is built from
	 * getSequenceNumber(), not from this field.
	 */
	private int sequenceNumber;
    
	
	/**   Asset */
	private Fraction amount;
	private double price;
	private Contract2 asset;
	private char sign;
	
	
	/**   Cash */
	private String description;
	
	public FixDimensionTransferRequest(String account, String fromAccount,
			String toAccount, String description, Fraction amount, int sequenceNumber) {
		this(account, fromAccount, toAccount, description, amount, sequenceNumber, false);
	}
	
	public FixDimensionTransferRequest(String account, String fromAccount, String toAccount,
			String description, Fraction amount, int sequenceNumber, boolean idealModel) {
		super();
		// Equal accounts are reported here; buildFix checks them again and then writes nothing.
		if (StringUtils.areEqual(fromAccount , toAccount)) {
			StringUtils.reportError(fromAccount+ " to and from are match for " + account, true);
		}
		// Compares the absolute amount with the settings' maximum transfer amount, so -500 and 500
		// are held to the same limit.
		if ((amount.getNumerator() < 0 ? amount.negate() : amount).toQuantity().exceeds(ClientContext.getInstance().getSettings().getMaxTransferAmount().toQuantity())) {
			StringUtils.reportError(String.format("error: %s %s transfer %s amount %s ", account, fromAccount, toAccount, amount), true);
		}
		// a negative amount is sent as a positive one with the accounts swapped
		if (amount.getNumerator() < 0) {
			// For example, -50 from A to B becomes 50 from B to A.
			amount = amount.negate();
			String tmp  = fromAccount;
			fromAccount = toAccount;
			toAccount = tmp;
			
		}
		// Must be set before the id is built, because getDescription() branches on the request
		// type.
		requestType = RequestType.CASH;
		this.account = account;
		this.fromAccount = fromAccount;
		this.toAccount = toAccount;
		this.description = description;
		this.amount = amount;
		this.sequenceNumber = sequenceNumber;
		this.idealModel = idealModel;
		
		// When getSequenceNumber() returns 7 and the description is "fee", the id is "CT.7fee".
		id = "CT." + getSequenceNumber() + getDescription();
	
		if (amount.getNumerator() < 0) {
			StringUtils.logError("Transfer amount is negative:" + asset.getSymbol() + " @ " + price + " account="  + account + " type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
		}
		
		// The guard avoids formatting describeTransmission() when debug logging is off.
		if(LOGGER.isDebugEnabled())
			LOGGER.debug("FixDimensionTransferRequest-CASH: {}", describeTransmission());
	}
	
	/** An asset transfer whose side is given as text, e.g. "BUY". */
	public FixDimensionTransferRequest(String account, String fromAccount, String toAccount, Contract2 asset, Fraction amount, double price,
			String sign, int sequenceNumber) {
		this(account, fromAccount, toAccount, asset, amount, price, FixCharUtil.parseSide(sign), sequenceNumber, false);
	}

	public FixDimensionTransferRequest(String account, String fromAccount, String toAccount, Contract2 asset, Fraction amount, double price,
			FixCharUtil sign, int sequenceNumber) {
		this(account, fromAccount, toAccount, asset, amount, price, sign, sequenceNumber, false);
	}
	
	public FixDimensionTransferRequest(String account, String fromAccount, String toAccount, Contract2 asset, Fraction amount, double price,
			FixCharUtil sign, int sequenceNumber, boolean idealModel) {
		super();
		if (StringUtils.areEqual(fromAccount, toAccount)) {
			StringUtils.reportError(fromAccount + " to and from are match for " + account, true);
		}
		
		// a negative amount is sent as a positive one with the opposite side
		int inverseSign = sign.toChar();
		if (amount.getNumerator() < 0) {
			amount = amount.negate();
			inverseSign = FixCharUtil.opposite((char) inverseSign);
		}
		
		// Set before the id is built, so getDescription() returns the contract's description
		// there.
		requestType = RequestType.ASSET;
		this.account = account;
		this.fromAccount = fromAccount;
		this.toAccount = toAccount;
		this.asset = asset;
		this.amount = amount;
		this.price = price;
		this.sign = (char) inverseSign;
		this.idealModel = idealModel;
		this.sequenceNumber = sequenceNumber;
		
		// With getSequenceNumber() at 7 and a contract description of "XYZ", the id is "PT.7XYZ".
		id = ASSET_ID_PREFIX + getSequenceNumber() + getDescription();
		
		// Virtual cash and an overflowing price are only logged here; buildFix rejects both and
		// writes nothing.
		if (asset.getType() == ColumnFilter.VIRTUAL_CASH) {
			StringUtils.logError("Transfer virtual cash for:" + asset.getSymbol() + " @ " + price + " account="  + account + " type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
		}

		if (Math.abs(price) >= Integer.MAX_VALUE) {
			StringUtils.logError("Transfer price overflow for:" + asset.getSymbol() + " @ " + price + " account="  + account + " type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
		} else {
			LOGGER.info("Preparing FixDimensionTransferRequest: type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
		}
		
		if (this.amount.getNumerator() < 0) {
			StringUtils.logError("Transfer amount is negative:" + asset.getSymbol() + " @ " + price + " account="  + account + " type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
		}

		if(LOGGER.isDebugEnabled()) 
			LOGGER.debug("FixDimensionTransferRequest-ASSET: {}", describeTransmission());
	}
	
	@Override
	protected Appendable createBuffer() {
		return new StringBuilder(128);
	}
	
	@Override
	public void writeFix(StringBuffer fixMsg) {
		twslaunch.jutils.ErrorReporter.report("Invalid usage");
	}
	@Override
	public void buildFix(StringBuilder fixMsg) {
		// The checks run in this order, and each failure returns before any tag is appended, so
		// the buffer is left as it was.
		if (StringUtils.isEmpty(account)) {
			StringUtils.logError("No account defined");
			return;
		}
		if (StringUtils.areEqual(fromAccount , toAccount)) {
			StringUtils.reportError(fromAccount + " to and from are match for " + account, true);
			return;
		}
		
		if (StringUtils.isEmpty(fromAccount) || StringUtils.isEmpty(toAccount)) {
			StringUtils.reportError(String.format(" Model to %s or from %s no defined ", fromAccount, toAccount), true);
			return;
		}

		if (!amount.isValid()) {
			StringUtils.reportError(String.format("error: %s %s transfer %s amount %s ", account, fromAccount, toAccount, amount), true);
			return;
		}
		
		if (amount.isZero()) {
			StringUtils.reportError(String.format("error: %s %s transfer %s amount %s ", account, fromAccount, toAccount, amount), true);
			return;
		}
		if (amount.toQuantity().isGreaterThan(Quantity.of(Integer.MAX_VALUE))) {
			StringUtils.reportError(String.format("error: %s %s transfer %s amount %s ", account, fromAccount, toAccount, amount), true);
			return;
		}
		
		if (requestType == RequestType.ASSET) {

			if (asset.getType() == ColumnFilter.VIRTUAL_CASH) {
				StringUtils.logError("Transfer virtual cash for:" + asset.getSymbol() + " @ " + price + " account="  + account + " type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
				 return;
			}

			if (Math.abs(price) >= Integer.MAX_VALUE) {
				StringUtils.logError("Transfer price overflow for:" + asset.getSymbol() + " @ " + price + " account="  + account + " type=" + requestType + ", id=" + id + (idealModel ? " IdealModel" : ""));
				return;
			}
		}
			
		// Common tags, reached only after every check above has passed: the id, tag 6040 with
		// value 92, the account, the type letter (A or C), and the from and to accounts.
		this.appendTag(fixMsg, 6556, id);
		this.appendTag(fixMsg, 6040, 92);
		this.appendTag(fixMsg, 1, account);
		this.appendTag(fixMsg, 6712, this.requestType.fixTag());
		this.appendTag(fixMsg, 6700, fromAccount);
		this.appendTag(fixMsg, 6714, toAccount);
		
		if (requestType == RequestType.CASH) {
			// Rounding problems are only logged; the cash tags are written regardless.
			validateCashAmount(amount);
			appendTag(fixMsg, 120, description);
			appendTag(fixMsg, 119, AccountNames.format(amount) );
		} else if (requestType == RequestType.ASSET) {
			validatePrice(price);
			appendTag(fixMsg, 6008, asset.getId());
			appendTag(fixMsg, 38, amount.doubleValue());
			String priceStr = null;
			// This is an exact comparison with the sentinel: 0.0001 bypasses the price rules and
			// is written by Double.toString as "1.0E-4". Other prices are written raw for
			// raw-priced contracts and through the contract's price rules otherwise.
			if (price != ZERO_PRICE) {
				priceStr = Contract2.isRawPriced(asset) ? Double.toString(price)
						: asset.getPriceRules().format(price);

			} else {
				priceStr = Double.toString(price);
			}
			appendTag(fixMsg, 44, priceStr);
			appendTag(fixMsg, 54, FixCharUtil.toFixValue(sign));
		}
		
		// The ideal-model flag is appended only when set, after the type-specific tags.
		if (idealModel) {
			this.appendTag(fixMsg, 8080, true);
		}
	}

	
	private void validateCashAmount(Fraction transferValue) {

		// Compares the amount with MarketRules.DEFAULT's rounding of it, within CASH_CHECK_UNIT. A
		// mismatch is only logged, and the message still goes out.
		if (!StringUtils.nearlyEqual(transferValue.toQuantity(), MarketRules.DEFAULT.round(transferValue.toQuantity()), CASH_CHECK_UNIT)) {
			LOGGER.error("error: transfer cash is incorrect " + amount + " " + price + " for " + id);
		}
	}

	private void validatePrice(double price) {
		// The sentinel check reads the field, while the rounding check uses the parameter;
		// buildFix passes the field, so both are the same value there.
		if (this.price != ZERO_PRICE) {

			// prices of raw-priced contracts are not checked against the price rules
			if (!Contract2.isRawPriced(asset)) {
				// A price that is not nearly equal to the contract price rules' rounding of it,
				// within ZERO_PRICE, is logged but not rejected.
				if (!StringUtils.nearlyEqual(price, asset.getPriceRules().round(price), ZERO_PRICE)) {
					StringUtils.logError("error: transfer price  is incorrect " + amount + " " + this.price + " for " + id);
				}
			}
		}
		return;
	}

	public String describe() {
		// Built from the account's name, then the display names of the to and from accounts, in
		// that order.
		return AccountSpec2.forAccount(account).getName() + " "	+ AccountSpec.displayName(toAccount) + "->" + AccountSpec.displayName(fromAccount);
	}
	
	/**
	 * Returns the signed value of the transfer.
	 */
	public double getSignedValue() {
		// Cash returns the non-negative amount as is. An asset returns price times amount, negated
		// on a sell, so selling 10 at 2.5 gives -25.0.
		if (requestType == RequestType.CASH) {
			return amount.doubleValue();
		}
		double val = this.price*amount.doubleValue();
		return val * (FixCharUtil.isSell(sign) ? -1:1);
	}

	/**
	 * Returns the signed quantity of the transfer.
	 */
	public int getSignedQuantity() {
		if (requestType == RequestType.CASH) {
			// Cash has no quantity and returns Integer.MAX_VALUE. For assets, a sell yields the
			// positive integer amount and any other side the negative one, so buying 10 gives -10.
			return Integer.MAX_VALUE;
		}
		int val = this.amount.intValue();
		return FixCharUtil.isSell(sign) ? val : -1*val;
	}
	
	public boolean isCoreTransfer(){
		// Exact, case-sensitive match on the from account.
		return "Core".equals(fromAccount);
	}
	/** The sub-account the transfer comes out of: "Core" for a core transfer; empty when none is set. */
	public String getCore() {
		return fromAccount == null ? "" : fromAccount;
	}
	@Override
	public void logSelf() {
		LOGGER.info(describeTransmission());
	}
	
	public String describeTransmission(){
		// Used by the constructors' debug logs, logSelf and toString. Each branch reads only
		// fields that the matching constructor sets; the asset branch reads asset.getId(), and the
		// cash constructor never sets asset.
		switch (requestType) {
			case ASSET:
				return String.format("%s %s ASSET Transmit %s %s at %s of %s from %s to %s for %s, idealModel=%s", 
						sequenceNumber, id, sign, amount, price, asset.getId(), toAccount, fromAccount, account, idealModel);
			case CASH: 
				return String.format("%s %s CASH  Transmit %s of %s from %s to %s for %s, idealModel=%s", 
						sequenceNumber, id, amount, description, toAccount, fromAccount, account, idealModel);
			default:
				return "";
		}
	}
	@Override
	public String toString(){
		return describeTransmission();
	}
	@Override
	public Tag getMessageTag() {
		return Tags.DIMENSION_TRANSFER;
	}

}
