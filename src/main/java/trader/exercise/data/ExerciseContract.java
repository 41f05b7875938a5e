/*
 * Holds the live exercise state of one option contract, keyed by its contract id: position and
 * position cap, the security definition, the last in-the-money price, pending and filled exercise
 * quantities, and the queried instrument status. Setters compare against the stored value and call
 * the registered listeners only when something changed. Loading a definition through setContract
 * or setContractFromSecurity may request a price and start a definition query. The query's reply
 * comes back through DefinitionQueryListener, which sets the status and notifies once the contract
 * counts as settled. Position data is written by updateFromData through a PositionCapTarget.
 */
package trader.exercise.data;

import app.portfolio.ExerciseRules;

import jalrotor.def.AccountSpec;

import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.InstrumentType;
import jfix.OptionExerciseStyle;
import jfix.TagValueRequest;

import jsecdef.DerivativeCacheEntry;

import jutils.ListenerSet;
import jutils.StringUtils;

@Deprecated
public class ExerciseContract
		implements ExerciseData {

    private static final int UNSET = 0;
	
	/**
	 * Placeholder with contract id 0 and no definition, so its getters return the not-available or
	 * zero defaults.
	 */
	public static final ExerciseContract EMPTY = new ExerciseContract(UNSET);

	private final int conid;
	/**
	 * Null means no position is known; getMultiplier then returns 0.
	 */
	private volatile Integer position;
	/**
	 * Integer.MAX_VALUE means uncapped, so the position alone decides the result of getMultiplier.
	 */
	private volatile int positionCap = Integer.MAX_VALUE;

	private ContractDefinition detail = null;
	private Double moneyPrice = null;

	private boolean inMoneyQueryBack = false;
	
	/**
	 * Pending exercise request.
	 */
	private volatile int pendingQuantity = UNSET;

	/**
	 * Executed exercise request.
	 */
	private volatile int filledQuantity = UNSET;

	/**
	 * Set only from the definition query reply; this is separate from getStatus, which reads the
	 * instrument type of the loaded definition.
	 */
	private volatile InstrumentType status;

	private boolean ready;

	private final Set<ExerciseContractListener> listeners = new ListenerSet<>(); 

	public ExerciseContract(int conid) {
		this.conid = conid;
	}

	@Override
	public int getQuantity() {
		// Returns the contract id, not a position size.
		return conid;
	}

	public void update(ExerciseRules entry) {
		// Listeners are told only if getMultiplier differs afterwards; with position 10, a cap
		// moving from 12 to 20 leaves the result at 10 and sends nothing.
		int oldValue = getMultiplier(); 
		updateFromData(entry, this.handler);
		if (oldValue != getMultiplier()) notifyListeners();
	}

	/**
	 * Sets position and position cap from the exercise rules and the account setup.
	 */
	public static void updateFromData(ExerciseRules exercise, PositionCapTarget target) {
		
		// Without rules the position becomes unknown and the cap is removed.
		if ((null == exercise)) {
			target.setPosition(null);
			target.setPositionCap(Integer.MAX_VALUE);
			return;
		}

		// Sessions without an account spec take the full position size, uncapped.
		if (!getSession().hasAccountSpec()) {
			target.setPosition(Integer.valueOf(exercise.getPosition().getSize()));
			target.setPositionCap(Integer.MAX_VALUE);
			return;
		}

		AccountSpec uid = getSession().getAccountSpec();
		// A group account whose parent lacks exercise permission gets position 0, so getMultiplier
		// yields 0.
		if (uid.isGroupAccount() && !uid.getParentAccount().hasExercisePermission()) {
			target.setPosition(Integer.valueOf(UNSET));
			target.setPositionCap(Integer.MAX_VALUE);
			return;
		}

		if (uid.isGroupAccount()) {
			target.setPosition(Integer.valueOf(exercise.getPosition().getSize()));
			target.setPositionCap(Integer.MAX_VALUE);
			return;
		}

		// A sub-account keeps its own size but is capped by the limit that its parent's rules set
		// for this account, converted by toPositionCap.
		if (uid.isSubAccount()) {
			target.setPosition(Integer.valueOf(exercise.getPosition().getSize()));

			target.setPositionCap(ExerciseRules.toPositionCap(getSession().getAccountDirectory()
					.lookup(uid.getParentAccount()).getRules(exercise.getAccountId()).getLimit()));
			return;
		}
		
		AccountSpec contrary = exercise.getAccount();
		// From here on the session account is neither a group nor a sub-account; rules without an
		// account leave the target untouched.
		if (null == contrary) return;
		
		// For an account that is not standalone, only the position is written and the cap stays as
		// it was.
		if (!exercise.getAccount().isStandalone()) {
			target.setPosition(Integer.valueOf(exercise.getPosition().getSize()));
			return;
		}
	
		// A standalone sub-account is capped at its own size without setting the position; any
		// other standalone account changes nothing.
		if (exercise.getAccount().isSubAccount()) {
			target.setPositionCap(exercise.getPosition().getSize());
		}
	}

	/**
	 * Sets the contract detail from a security definition.
	 */
	public void setContract(DerivativeCacheEntry contract) {
		setDetail(new ContractDefinition(contract));
	}

	/**
	 * Sets the contract detail from a portfolio contract.
	 */
    public void setContractFromSecurity(Contract2 contract) {
    	setDetail(new ContractDefinition(contract));
    }

    private void setDetail(ContractDefinition contract) {
		// Compares identity, and both public setters build a new definition, so calls from them
		// always get past this check.
		if (this.detail == contract) return;
		this.detail = contract;
		
		// Request a price when none is known yet for an active contract.
		if ((null == this.moneyPrice) && getStatus().isActive()) {
			requestPriceUpdate();
		} 
		// Without a status yet, query the contract definition first.
		if ((null == this.status) && getStatus().isActive()) {
			getSession().getContractService().requestDefinition(contract.getContract())
					.addCallback(new DefinitionQueryListener(this));
			return;
		}
        notifyListeners();
    }

    public void requestPriceUpdate() {
    	if (null == this.detail) return;
    	
    	// Requests go out only for active definitions and when the session settings allow market
    	// data; otherwise the call returns silently.
    	boolean canRefreshValue = getStatus().isActive(); 
		if (!canRefreshValue) return;
	    
		canRefreshValue = getSession().getSettings().isMarketDataAllowed(); 
		if (canRefreshValue) {
			getSession().getMessageSender().send(new TagValueRequest(
					this.conid, this.detail.getSymbol()));
		}
	}
    
    public void setMoneyPrice(Double conditionalValue) {
		// The flag records whether the latest report carried a value, even when that value is
		// unchanged.
		this.inMoneyQueryBack = (null != conditionalValue);
		
		// Returns early only when the argument is the same non-null Double object already stored;
		// every other call stores the value and notifies, including a repeated null.
		if ((conditionalValue == this.moneyPrice) && (null != conditionalValue) && 
				(conditionalValue.doubleValue() == this.moneyPrice.doubleValue())) return;
		
		this.moneyPrice = conditionalValue;
    	notifyListeners();
    }
    
	public void setFilledQuantity(int filledQuantity) {
		if (filledQuantity == this.filledQuantity) return;
		
		this.filledQuantity = filledQuantity;
		
		notifyListeners();
	}
	
	public void setPendingQuantity(int pendingQuantity) {
		if (pendingQuantity == this.pendingQuantity) return;
		
		this.pendingQuantity = pendingQuantity;
		
		notifyListeners();
	}

	public void addFilledQuantity(int fill) {
		// Deltas may be negative to reduce the total; zero is ignored so that it triggers no
		// notification.
		if (fill == 0) return;
		
		this.filledQuantity += fill;
		
		notifyListeners();
	}

	public void addPendingQuantity(int pend) {
		if (pend == 0) return;
		
		this.pendingQuantity += pend;
		
		notifyListeners();
	}

	public boolean isSettled() {
		// Any status other than INACTIVE counts as settled; INACTIVE counts only when the loaded
		// definition's instrument type is EXPIRED, and a missing status never does.
		if (null == this.status) return false;
		if (InstrumentType.INACTIVE != this.status) return true;
		
		if (getStatus() != InstrumentType.EXPIRED) return false;
		
		return true;
	}

	@Override
	public String getAccount() {
		if (null == this.detail) return "";
		return this.detail.getDescription();
	}

    public void addListener(ExerciseContractListener l) {
    	this.listeners.add(l);
    }
    
    public void removeListener(ExerciseContractListener l) {
    	this.listeners.remove(l);
    }
    
	public void notifyListeners() {
		// Listeners run on the calling thread, and a listener that throws stops the ones after it.
		for (ExerciseContractListener l : this.listeners) l.contractChanged(this);
	}

	@Override
	public int getMultiplier() {
		// e.g. position 10 with cap 4 returns 4; position 3 with the default uncapped value
		// returns 3.
		if (null == this.position) return 0;
		
		// If positionCap > position, then return position.
		return Math.min(this.position.intValue(), this.positionCap);
	}

	public int getPendingQuantity() {
		return this.pendingQuantity;
	}

	public int getFilledQuantity() {
		return this.filledQuantity;
	}

	public String getDisplayName() {
		if (null == this.detail) return "";
		return this.detail.getLongName();
	}

	public boolean matches(OptionTerms candidate) {
		// Requires an active definition and an exchange match, either exact or through the
		// currency being traded on the candidate's exchange. Then either the trading class must
		// match, when the candidate asks for that, or symbol, long-name fragment, strike,
		// multiplier and right must all match, with strike and multiplier compared by exact double
		// equality.
		boolean outRight =
			(null != this.detail) &&
			(this.detail.getStatus().isActive()) &&
			(StringUtils.safeEquals(candidate.getExchange(), this.detail.getExchange()) ||
				((null != this.detail.getCurrency()) &&
				 this.detail.getCurrency().isTradedOn(candidate.getExchange()))) &&
			((candidate.useTradingClass() &&
				StringUtils.safeEquals(candidate.getTradingClass(), this.detail.getTradingClass())) ||
			 (StringUtils.safeEquals(candidate.getSymbol(), this.detail.getSymbol()) &&
				(null != this.detail.getLongName()) && 
				this.detail.getLongName().indexOf(candidate.getNameFragment()) >= 0 &&
			    (candidate.getStrike() == this.detail.getStrike()) &&
			    (candidate.getMultiplier() == this.detail.getMultiplier()) &&
			    (candidate.getRight() == this.detail.getRight())));
					
		return outRight;
	}

	public String describe() {
		StringBuilder b = new StringBuilder();
		
		b.append("conid=").append(this.conid);
		// hasContent reports whether a definition is loaded.
		b.append(", hasContent=").append(this.isValid());
		b.append(", inMoneyQueryBack=").append(this.isInMoneyQueryBack());

		b.append(", position=").append((this.position != null)? (this.position + ""): "null");
		
		return b.toString();
	}

	@Override
	public Double getStrike() {
		// Returns the last in-the-money price, the same value as getFeedPrice.
		return this.moneyPrice;
	}

	@Override
	public boolean isSupported() {
		return getStatus().isActive();
	}

	@Override
	public int getContractId() {
		return conid;
	}

	@Override
	public boolean isBuy() {
		Integer size = this.position;
		// Only a known, strictly positive position counts as a buy; null or zero does not.
		return size != null && size.intValue() > 0;
	}

	@Override
	public boolean isOption() {
		if (null == this.detail) return false;
		char right = this.detail.getRight();
		// Only the rights 'C' and 'P' count as options.
		return right == 'C' || right == 'P';
	}

	@Override
	public double getUnderlierPrice() {
		return getUnderlyingPrice();
	}

	@Override
	public String getSymbol() {
		if (null == this.detail) return StringUtils.NOT_AVAILABLE;
		return this.detail.getSymbol();
	}

	@Override
	public String getDescription() {
		if (null == this.detail) return StringUtils.NOT_AVAILABLE;
		return this.detail.getDescription();
	}

	/** The in-the-money price last reported for the contract; null until one arrives. */
	@Override
	public Double getFeedPrice() {
		return this.moneyPrice;
	}

	@Override
	public boolean isValid() {
		return (null != this.detail);
	}

	public boolean isInMoneyQueryBack() {
		return this.inMoneyQueryBack;
	}

	@Override
	public boolean isInTheMoney() {
		return false;
	}

	@Override
	public double getUnderlyingPrice() {
		return 1;
	}

	@Override
	public double getStrikeValue() {
		return Double.MAX_VALUE;
	}

	public double getStrikePrice() {
		if (null == this.detail) return 0;
		return this.detail.getStrike();
	}

	public boolean isAmerican() {
		if (null == this.detail) return false;
		return ContractDefinition.styleOf(this.detail) == OptionExerciseStyle.AMERICAN;
	}

	@Override
	public String getExpiry() {
		if (null == this.detail) return StringUtils.NOT_AVAILABLE;
		return this.detail.getContract().getExpiry();
	}
	
	public InstrumentType getStatus() {
		// NOT_LOADED is returned until a definition is set, so status checks on a fresh contract
		// never see null.
		if (null == this.detail) return InstrumentType.NOT_LOADED;
		return this.detail.getStatus();
	}

	@Override
	public boolean isExercisable() {
		// Reflects only what setReady last stored, which is false until it is first called.
		return this.ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
    private static final ClientContext getSession() {
    	return ClientContext.getInstance();
    }

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof ExerciseContract)) return false;
		
		ExerciseContract resp = (ExerciseContract) o;
		// Identity is the contract id alone, matching hashCode, so two instances with different
		// state but the same id are equal.
		return 
			(this.conid == resp.conid);
	}

	@Override
	public int hashCode() {
		return this.conid;
	}

	/**
	 * Package-level accessors to private fields for helpers in this package; the setters return
	 * the value they wrote.
	 */
	static int getPositionCap(ExerciseContract contract) {
		return contract.positionCap;
	}

	static Integer setPosition(ExerciseContract contract, Integer position) {
		contract.position = position;
		return position;
	}

	static int setPositionCap(ExerciseContract contract, int positionCap) {
		contract.positionCap = positionCap;
		return positionCap;
	}

	static InstrumentType setStatus(ExerciseContract contract, InstrumentType status) {
		contract.status = status;
		return status;
	}

	static ContractDefinition getDetail(ExerciseContract contract) {
		return contract.detail;
	}

	/**
	 * Shared session lookup, used by ContractDefinition for currency resolution.
	 */
	static ClientContext getCurrentSession() {
		return getSession();
	}

	/**
	 * Display mode: 1 when the session has an account spec (account details are shown), else 0.
	 */
	static int mode() {
		return getSession().hasAccountSpec() ? 1 : 0;
	}

	/** Alternate record mode; held at 0, which keeps the callers' normal branch. */
	private static int altMode = 0;

	static int altMode() {
		return altMode;
	}

	/**
	 * Built from this instance and passed by update to updateFromData as the write target; as a
	 * field initializer it runs before the constructor body.
	 */
	private final PositionCapTarget handler = new ContractFlags(this);
}
