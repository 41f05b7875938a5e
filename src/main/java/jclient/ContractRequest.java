/*
 * Holds a contract lookup request, adding to RequestBase the local symbol, trading class, security
 * id, combo legs, price range and flags that a definition search needs. Requests are built from a
 * symbol, a contract id, a basket handler, an order, a derivative cache entry or another request.
 * Many methods branch on ClientContext.isPrimaryMode() or isAlternateMode(), which are read again
 * on every call, so one object can act differently as the mode changes. setLookupSymbol and
 * setLookupTradingClass end in updateLookupMode, which picks the lookup mode from the local
 * symbol, the trading class and symbolOverridden. validateAgainst checks a returned contract
 * against the request, and request(secType) sends it and keeps the answer in a volatile field.
 */
package jclient;

import java.util.Set;

import tordenex.BasketHandler;
import jalrorio.ComboDefinition;
import jclient.page.PageItem;
import jfix.ColumnFilter;
import jfix.FixUtils;
import jfix.OptionFormat;
import jfix.RequestBase;
import jfix.SecIdSourceType;
import jsecdef.DerivativeCacheEntry;
import jutils.StringUtils;
import feature.rss.newswire.NewsFeed;
import trader.common.PriceCalculator;
import trader.common.ValidationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ContractRequest extends RequestBase
		implements PageItem, Comparable<ContractRequest> {
	
	/**
	 * Written only by setComboLegs when legs are replaced; logger() gives it to the rest of the
	 * package.
	 */
	private static final Logger LOG = LogManager.getLogger(ContractRequest.class);
	
	/**
	 * Compared in equals, added to hashCode only when it has legs, and printed by toString;
	 * setComboLegs logs a replacement, while fillFrom and the Order constructor assign it
	 * directly.
	 */
	private ComboDefinition comboLegs;
	
	/**
	 * Read by updateLookupMode to choose the lookup mode, and by validateAgainst, where a symbol
	 * equal to it skips the symbol check.
	 */
	private String ibLocalSymbol;
	private String ibTradingClass;
	
	private String primaryExchange;
	
	/**
	 * Read and written only through getConId and setConId; copyFrom and fillFrom leave it as it
	 * is.
	 */
	private int conId;
	
	private ColumnFilter underlyingType;
	
	private boolean includeExpired;
	
	private SecIdSourceType secIdType;
	private String secId;
	
	private String specialInfo;
	
	private int quantity;
	/**
	 * Set by setLookupSymbol when the request had no symbol of its own; updateLookupMode then
	 * treats the request as if it had a local symbol.
	 */
	private boolean symbolOverridden;
	
	private String newsSource;
	
	private NewsFeed newsFeed;

	/**
	 * Starts at NONE, so the getter returns null only after an explicit setLeadFuturesOnly(null).
	 */
	private RequestDesc.LeadFuturesOnly leadFuturesOnly = RequestDesc.LeadFuturesOnly.NONE;
	
	private ColumnFilter rightType;

    private boolean needLeadFutureMonth;
    private boolean needContinuousLeadFutureOnly;
	
    private boolean comboFlag;
    
    /**
     * A Boolean with three states: isSpecialFlag treats null as false, and equals compares it
     * through sameValue.
     */
    private Boolean specialFlag;

    /** The strike or price range a derivative lookup is limited to; Double.MAX_VALUE when open. */
    private double firstPrice = Double.MAX_VALUE;
    /**
     * Copied along with firstPrice and autoResolve by copyFrom in primary mode.
     */
    private double lastPrice = Double.MAX_VALUE;
    /**
     * Set to true by forSymbol.
     */
    private boolean autoResolve;
	
    
	public int getConId() {
		return conId;
	}

	public String getIbLocalSymbol() {
		return ibLocalSymbol;
	}

	public String getIbTradingClass() {
		return ibTradingClass;
	}

	public String getPrimaryExchange() {
		return primaryExchange;
	}

	public void setPrimaryExchange(String primaryExchange) { this.primaryExchange = primaryExchange; }

	/** The exchange the request goes to. */
	public String getDestination() { return getExchange(); }

	/** The exchange the contract is listed on. */
	public String getListingExchange() { return primaryExchange; }

	/** The market segment of the exchanges, or null for the exchange's main market. */
	private String market;
	public String getMarket() { return market; }
	public void setMarket(String market) { this.market = market; }

	@Override
	public ComboDefinition getComboLegs() {
		return comboLegs;
	}
	

	public ColumnFilter getUnderlyingType() {
		return underlyingType;
	}

	public boolean getIncludeExpired() {
		return includeExpired;
	}

	public SecIdSourceType getSecIdType() {
		return secIdType;
	}
	
	public String getSecId() {
		return secId;
	}

	/** The security id the request names (FIX tag 48), else its symbol; with getSource() it keys cached definitions. */
	public String getSymbolId() { return StringUtils.hasValue(secId) ? secId : getSymbol(); }

	/** The FIX code of the kind of the security id (tag 22); empty when the request names no id. */
	public String getSource() { return SecIdSourceType.isNull(secIdType) ? "" : secIdType.getFixCode(); }

	/** The key of the order book an exchange-local id belongs to: the request's exchange. */
	public String getBookKey() { return getExchange(); }
	
	/**
	 * In primary mode the request has an identifier only when both the id type and a non-empty id
	 * are set; in the other mode the result is true exactly when no id type is set.
	 */
	@Override
	public boolean hasSecIdentifier() { 
		boolean strictEqValue = ClientContext.isPrimaryMode();
		boolean noType = SecIdSourceType.isNull(secIdType);
		if (!strictEqValue) return noType;
		return !noType && StringUtils.hasValue(secId);
	}

	

	public String getSpecialInfo() { return specialInfo; }
	
	
	public int getQuantity() {
		return quantity;
	}

	/**
	 * In alternate mode the result is StringUtils.isValidNumber(quantity); in the other mode it is
	 * the opposite of that check.
	 */
	public boolean isQuantityValid() {
		boolean strictEqValue = ClientContext.isAlternateMode();
		boolean valid = StringUtils.isValidNumber(quantity);
		if (!strictEqValue) valid = !valid;
		return valid;
		}

	public boolean isSymbolOverridden() {
		return symbolOverridden;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public NewsFeed getNewsFeed() { return newsFeed; }
	

	public RequestDesc.LeadFuturesOnly getLeadFuturesOnly() {
		return leadFuturesOnly;
	}

	public ColumnFilter getRightType() {
		return rightType;
	}

	public boolean isNeedLeadFutureMonth() { return needLeadFutureMonth; }
	
	public boolean isNeedContinuousLeadFutureOnly() { return needContinuousLeadFutureOnly; }
	
	public boolean isComboFlag() {
		return comboFlag;
	}

	public Boolean getSpecialFlag() {
		return specialFlag;
	}

	/**
	 * Always false for this class.
	 */
	public boolean isLegOnly() { return false; }
	
	public void setIbLocalSymbol(String ibLocalSymbol) {
		this.ibLocalSymbol = ibLocalSymbol;
	}

	public void setConId(int conId) {
		this.conId = conId;
	}

	public void setUnderlyingType(ColumnFilter underlyingType) {
		this.underlyingType = underlyingType;
	}

	public void setIncludeExpired(boolean includeExpired) {
		this.includeExpired = includeExpired;
	}

	public void setSecIdType(SecIdSourceType secIdType) {
		this.secIdType = secIdType;
	}

	public void setSecId(String secId) {
		this.secId = secId;
	}
	
	
	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}
	
	public void setNewsFeed(NewsFeed newsFeed) {
		this.newsFeed = newsFeed; }
	
	public void setLeadFuturesOnly(RequestDesc.LeadFuturesOnly leadFuturesOnly) {
		this.leadFuturesOnly = leadFuturesOnly;
	}

	public void setIbTradingClass(String ibTradingClass) {
		this.ibTradingClass = ibTradingClass;
	}

	public void setQuantity(int quantity) { this.quantity = quantity;	}
	public void setRightType(ColumnFilter rightType) {
		this.rightType = rightType;
	}
	
	public void setNeedLeadFutureMonth(boolean needLeadFutureMonth) {
		this.needLeadFutureMonth = needLeadFutureMonth; }
	
	public void setNeedContinuousLeadFutureOnly(boolean needContinuousLeadFutureOnly) {
		this.needContinuousLeadFutureOnly = needContinuousLeadFutureOnly; }
	
	public void setComboFlag(boolean comboFlag) { this.comboFlag = comboFlag; }
	/** The kind of lookup the request asks for; 2 is a search by symbol or name. */
	private int type;
	public void setType(int type) { this.type = type; }
	/** A single match of the lookup is taken as the contract without asking the user. */
	public boolean isAutoResolve() { return autoResolve; }
	public void setAutoResolve(boolean autoResolve) { this.autoResolve = autoResolve; }
	public double getFirstPrice() { return firstPrice; }
	public void setFirstPrice(double price) { this.firstPrice = price; }
	public double getLastPrice() { return lastPrice; }
	public void setLastPrice(double price) { this.lastPrice = price; }

	public void setSpecialFlag(Boolean specialFlag) { 
		this.specialFlag = specialFlag; }

	/** True only when the special flag is set to true. */
	public boolean isSpecialFlag() { return Boolean.TRUE.equals(specialFlag); }

	/** The symbol the server is asked for; the same as the request's symbol. */
	public String getIbSymbol() { return getSymbol(); }
	public void setIbSymbol(String symbol) { setSymbol(symbol); }

	/**
	 * A null right is stored as the put/call value of OptionRight.NONE.
	 */
	public void setRight(jfix.OptionRight right) { setPutCall(right == null ? jfix.OptionRight.NONE.putOrCall() : right.putOrCall()); }

	/** The category data the client sent with the request, kept as given. */
	private String categoryData;
	public String getCategoryData() { return categoryData; }
	public void setCategoryData(String categoryData) { this.categoryData = categoryData; }

	/** The session the request is made in; null means the current one. */
	private transient ClientContext session;
	/**
	 * The fallback is fetched again on each call, never stored; being transient, the field is left
	 * out of serialized copies.
	 */
	public ClientContext getSession() { return session != null ? session : ClientContext.getInstance(); }
	public void setSession(ClientContext session) { this.session = session; }

	/**
	 * Builds a symbol search on the SMART exchange with ColumnFilter.AUTO and lookup mode 0,
	 * marked to take a single match at once.
	 */
	public static ContractRequest forSymbol(String symbol) {
		ContractRequest r =
				new ContractRequest(symbol, "SMART", ColumnFilter.AUTO, 0);
		r.setAutoResolve(true);
		return r;
	}

	
	
	/** The server's last answer to request(secType); null until it came. */
	private transient volatile jsecdef.SecdefResponse lastResponse;

	/**
	 * Asks the server for the definitions of the security type on the session's connection; the
	 * answer is kept and given by getLastResponse().
	 */
	public void request(ColumnFilter secType) {
		// The type is set before sending, so the sent request carries it; with no context instance
		// the method returns without sending and lastResponse keeps its old value.
		setSecType(secType);
		ClientContext context = ClientContext.getInstance();
		if (context == null) {
			return;
		}
		// The callback may run on another thread, hence the volatile field; each answer replaces
		// the one before.
		context.sendRequest(this, null, response -> lastResponse = response);
	}

	/** The server's last answer to request(secType); null until it came. */
	public jsecdef.SecdefResponse getLastResponse() {
		return lastResponse;
	}

	public ContractRequest() {
	  }

	  /** A lookup of the contract with the id on the exchange (ContractRegistry.ANY_EXCHANGE for any), of the type where one is given. */
	  public ContractRequest(int conid, String exchange, ColumnFilter type) {
	    super();
	    setConid(conid);
	    setExchange(exchange);
	    setSecType(type);
	  }

	  public ContractRequest(String symbol, String exchange, ColumnFilter type, int lookupMode) {
	    super();
	    setSymbol(symbol);
	    setExchange(exchange);
	    setSecType(type);
	    setLookupMode(lookupMode);
	  }
		
	  /** A lookup of the symbol's contracts of the instrument type traded in the currency. */
	  public ContractRequest(String symbol, String currency, jfix.InstrumentType type, int lookupMode) {
	    super();
	    setSymbol(symbol);
	    setCurrency(currency);
	    // The security type is derived from the instrument type's code through
	    // ColumnFilter.forKey.
	    setSecType(ColumnFilter.forKey(type.getCode()));
	    setLookupMode(lookupMode);
	  }

	  public ContractRequest(ContractRequest cb) {
	    this();
	    // What is copied depends on the mode read inside copyFrom.
	    copyFrom(cb);
	  }
	  
	  public ContractRequest(DerivativeCacheEntry dce) {
	    this();
	    // No legs are passed, so comboLegs stays null.
	    fillFrom(dce, null);
	  }
	  
	  public ContractRequest(BasketHandler bh) {
	    this();
	    // Read once so that every branch in this constructor follows the same mode.
	    boolean strictEqValue = ClientContext.isPrimaryMode();
	    
	    setSymbol(bh.getSymbol());
	    
	    boolean needExchange = StringUtils.isNull(bh.getMultiplier());
	    if (strictEqValue) {
	    	if (needExchange) setMultiplier(bh.getMultiplier());
	    	// In primary mode the exchange choice rests only on whether the basket's exchange is
	    	// the literal "INVALID": any other value is kept, while "INVALID" gives the routing
	    	// exchange, or "SMART" when that is null.
	    	needExchange = StringUtils.isEqual("INVALID", bh.getExchange());
	    }
	    if (!needExchange) {
	    	setExchange(bh.getExchange());
	    }
	    // In the other mode this branch always runs, so the routing exchange replaces the exchange
	    // set just above.
	    if (needExchange || !strictEqValue) {
	    	String exchange = bh.getRoutingExchange();
	    	if (strictEqValue) exchange = (exchange != null) ? bh.getRoutingExchange() : "SMART";
		    setExchange(exchange);
	    }

	    Set<?> exchanges = FixUtils.getSpecialExchanges();
	    String exchangeKey = bh.getExchange();
	    // Only primary mode upper-cases the key, so a lower-case exchange can match the special
	    // set there; a null exchange stays null.
	    if (strictEqValue) exchangeKey = (exchangeKey != null) ? bh.getExchange().toUpperCase() : null;
	    boolean contains = exchanges.contains(exchangeKey);

	    // In the other mode construction ends here, with no type, currency, expiry or security id
	    // taken from the handler.
	    if (!strictEqValue) {
	    	if (contains) setIbLocalSymbol(bh.getLocalSymbol());
	    	return;
	    }

	    // A composite exchange is taken from the routing exchange only for exchanges outside the
	    // special set.
	    if (!contains) {
	      setCompExch(bh.getRoutingExchange());
	    }

	    setSecType(bh.getSecType());
	    setCurrency(bh.getCurrency());

	    // Types with an expiry take only the expiry; option types also take strike, put/call and
	    // the derivative mark. hasExpiry is tested first, so a type answering true to both goes
	    // the first way.
	    if (getSecType().hasExpiry()) {
	    	setExpiry(bh.getExpiry());
	    } else if (getSecType().isOption()) {
	    	setExpiry(bh.getExpiry());
	    	setStrike(bh.getStrike());
	    	setDerivative(true);
	    	setPutCall(bh.getPutCall());
	    }
	    
	    new BasketCopier(this, bh, bh);
	    
	    // The security id and its type come from the handler's security, replacing whatever was
	    // set before.
	    secIdType = bh.getSecurity().getSecIdType();
	    secId = bh.getSecurity().getSecId();
	    
	    // Applied last, so a non-empty override multiplier wins over the one set earlier; likewise
	    // an empty local symbol leaves the earlier value in place.
	    if (StringUtils.hasValue(bh.getOverrideMultiplier())) setMultiplier(bh.getOverrideMultiplier());
	    if (StringUtils.hasValue(bh.getLocalSymbol())) setIbLocalSymbol(bh.getLocalSymbol());
	  }
	  
	  public ContractRequest(Order order) {
	    // Unlike the other constructors this one does not call this() or super() explicitly.
	    boolean strictEqValue = ClientContext.isAlternateMode();
	    setSymbol(order.getSymbol());
	    setExchange(order.getExchange());
	    setSecType(order.getSecType());
	    setCurrency(order.getCurrency());
	    setExpiry(order.getExpiry());
	    setStrike(order.getStrike());
	    setPutCall(order.getPutCall());
	    
	    setCompExch(order.getCompExch());

	    // Outside alternate mode an alternate symbol replaces the order's symbol and switches the
	    // lookup to mode 2.
	    if (!strictEqValue && StringUtils.hasValue(order.getAltSymbol())) {
    		setSymbol(order.getAltSymbol());
    		setLookupMode(2);
	    }
	    if (order.getCombo() != null) {
	    	comboLegs = order.getCombo().getComboDefinition();
	    }
	  }
	  

	@Override public ContractRequest copy() { return new ContractRequest(this); }
	
	public void setComboLegs(ComboDefinition comboLegs) {
		// The test is by reference, so setting null or the same object logs nothing.
		if (comboLegs != null && comboLegs != this.comboLegs) {
			LOG.info("Combo EC substitution: legs replaced in RequestDesc - legal for API ");
		}
	    this.comboLegs = comboLegs;
	  }

	  /**
	   * In primary mode a null source returns at once; the listed fields, including private ones,
	   * are copied, and conId, the flags, newsFeed, underlyingType and includeExpired are left
	   * untouched. In the other mode nothing is copied above: target stays the source, so the
	   * final call writes the source's composite exchange back onto the source, and a null source
	   * throws NullPointerException there.
	   */
	  public void copyFrom(ContractRequest cb) {
	    ContractRequest target = cb;
	    if (ClientContext.isPrimaryMode()) {
	      if (cb == null) return;
	    
	      setQuantity(cb.getQuantity());
	      setLookupMode(cb.getLookupMode());
	    
	      setSymbol(cb.getSymbol());
	      setExchange(cb.getExchange());
	      setSecType(cb.getSecType());
	      setExpiry(cb.getExpiry());
	      setStrike(cb.getStrike());
	      setDerivative(cb.isDerivative());
	    
	      setPutCall(cb.getPutCall());

	    
	      setCurrency(cb.getCurrency());
	      setNewsSource(cb.getNewsSource());
	    
	      this.comboLegs = cb.comboLegs;
	      this.firstPrice = cb.firstPrice;
	      this.lastPrice = cb.lastPrice;
	      this.autoResolve = cb.autoResolve;

	      setMultiplier(cb.getMultiplier());
	      setContractDetail(cb.getContractDetail());

	      this.ibLocalSymbol = cb.ibLocalSymbol;
	      this.ibTradingClass = cb.ibTradingClass;
	      this.primaryExchange = cb.primaryExchange;
	    
	      this.secIdType = cb.secIdType;
	      this.secId = cb.secId;

	      this.specialInfo = cb.specialInfo;
	      // Switching the target to this makes the composite exchange below land on this request.
	      target = this;
	    }
	    
	    target.setCompExch(cb.getCompExch());
	  }

	  

	  public void fillFrom(DerivativeCacheEntry dce, ComboDefinition legs) {
	    setSymbol(dce.getSymbol());
	    setExchange(dce.getExchange());
	    setSecType(dce.getSecType());
	    setCurrency(dce.getCurrency());
	    setMultiplier(dce.getMultiplier());
	    setContractDetail(dce.getContractDetail());
	    setNewsSource(dce.getNewsSource());
	    // A null expiry in the entry keeps the request's current expiry instead of clearing it.
	    if (dce.getExpiry() != null) setExpiry(dce.getExpiry());
	    setStrike(dce.getStrike());
	    setPutCall(dce.getRight());
	    this.ibLocalSymbol = dce.getLocalSymbol();
	    this.specialInfo = dce.getSpecialInfo();

	    this.ibTradingClass = dce.getTradingClass();
	    this.primaryExchange = dce.getPrimaryExchange();
	    
	    // For LOCAL types the local symbol is replaced by the entry's symbol, overwriting the
	    // value set just above.
	    if (getSecType() == ColumnFilter.LOCAL) {
	    	this.ibLocalSymbol = dce.getSymbol();
	    }
	    
	    setCompExch(dce.getCompExch());
	    comboLegs = legs;
	    // The legs are stored first and then given the entry through applyEntry; with null legs
	    // the request ends with no combo.
	    if (comboLegs != null) comboLegs.applyEntry(dce);
	  }

	  
	  @Override protected boolean acceptsCode(char cType) {
		boolean strictEqValue = ClientContext.isPrimaryMode();
		int mode = getLookupMode();
		// Outside primary mode only the lowest bit of the lookup mode counts: mode 5 accepts every
		// code, mode 2 accepts none.
		if (!strictEqValue) return (mode & 1) != 0;
		
		// code 64 is rejected in lookup mode 2
		if (mode == 2 && cType == 64) return false;
	     return super.acceptsCode(cType);
	    }
	  

	  /**
	   * Outside alternate mode an empty argument returns without touching the lookup mode;
	   * otherwise the argument becomes the symbol when the request has none (setting
	   * symbolOverridden), else it becomes the local symbol. For example, with symbol "ABC"
	   * already set, setLookupSymbol("XYZ") leaves the symbol "ABC" and sets the local symbol to
	   * "XYZ".
	   */
	  public void setLookupSymbol(String symbol) {
	    boolean strictEqValue = ClientContext.isAlternateMode();
	    
	    boolean empty = StringUtils.isEmpty(symbol);
	    if (!strictEqValue) {
	    	if (empty) return;
	    	empty = StringUtils.isEmpty(getSymbol());
	    }
	    if (empty) {
	    	setSymbol(symbol);
	    	symbolOverridden = true;
	    	// In alternate mode the emptiness test is on the argument, so an empty argument
	    	// becomes both symbol and local symbol and marks the symbol overridden.
	    	if (strictEqValue) setIbLocalSymbol(symbol);
	    }
	    else setIbLocalSymbol(symbol);

	    updateLookupMode();
	  }

	  /**
	   * In primary mode an empty class returns before the lookup mode is updated; in the other
	   * mode the class is not stored and only the mode is recomputed.
	   */
	  public void setLookupTradingClass(String ibTradingClass) {
	    if (ClientContext.isPrimaryMode()) {
	      if (!StringUtils.hasValue(ibTradingClass)) return;
	      setIbTradingClass(ibTradingClass);
	    }
	    updateLookupMode();
	  }

	  /**
	   * Outside primary mode the result is always 2. In primary mode, with a trading class, the
	   * result is 5 when a local symbol is present or the symbol was overridden, and 1 when
	   * neither holds; with no trading class the first case gives 2 and otherwise the mode stays
	   * unchanged.
	   */
	  public void updateLookupMode() {
	    boolean strictEqValue = ClientContext.isPrimaryMode();
	    boolean hasTradingClass = StringUtils.hasValue(getIbTradingClass());
	    if (!strictEqValue) {
	      setLookupMode(2);
	      return;
	    }

	    if (hasTradingClass) {
	      if (StringUtils.hasValue(getIbLocalSymbol()) || symbolOverridden) {
	        setLookupMode(5);
	        return;
	      }
	      if (StringUtils.isEmpty(getIbLocalSymbol()) && !symbolOverridden) {
	        setLookupMode(1);
	        return;
	      }
	    }

	    // A trading class that fails hasValue but is not empty ends the method here with the mode
	    // unchanged.
	    if (!StringUtils.isEmpty(getIbTradingClass())) return;

	    if (StringUtils.hasValue(getIbLocalSymbol()) || symbolOverridden) {
	      setLookupMode(2);
	    }
	  }

	  public void validateAgainst(Contract2 ibic) throws ValidationException {
	    ColumnFilter t = getSecType();
	    boolean strictEqValue = ClientContext.isAlternateMode();
	    
	    StringBuilder builder = new StringBuilder();
	    if (strictEqValue) {
	    	// in this mode only the wildcard type is rejected, with an empty message
	    	if (StringUtils.areEqual((Object) t, (Object) ColumnFilter.ANY)) {
	    		throw new ValidationException(builder.toString());
	    	}
	    	return;
	    }
	    // A GROUP request accepts any contract whose type is a group member; other type
	    // differences are reported.
	    if (t != null && t != ColumnFilter.ANY) {
	    	if (!StringUtils.areEqual((Object) t, (Object) ibic.getSecType())) {
	    		if (t != ColumnFilter.GROUP || !ibic.getSecType().isGroupMember()) {
	    			builder.append(" requested secType " + getSecType() + ", in contract" + ibic.getSecType() + ";");
	    		}
	    	}
	    }
	    // Each field is checked only when the request sets it, and every mismatch is added, so a
	    // single exception lists all of them, e.g. " requested expiry A, in contract B;".
	    if (StringUtils.hasValue(getSymbol())) {
	    	if (!StringUtils.isEqual(getSymbol(), getIbLocalSymbol())) {
	    		if (!StringUtils.isEqual(getSymbol(), ibic.getSymbol())) {
	    			builder.append(" requested symbol " + getSymbol() + ", in contract " + ibic.getSymbol() + ";");
	    		}
	    	}
	    }
	    if (StringUtils.hasValue(getExpiry())) {
	    	if (!StringUtils.isEqual(getExpiry(), ibic.getExpiry())) {
	    		builder.append(" requested expiry " + getExpiry() + ", in contract " + ibic.getExpiry() + ";");
	    	}
	    }
	    if (StringUtils.isValidPrice(getStrike())) {
	    	if (!StringUtils.areEqual((Object) Double.valueOf(getStrike()), (Object) Double.valueOf(ibic.getStrike()))) {
	    		builder.append(" requested strike " + getStrike() + ", in contract " + ibic.getStrike() + ";");
	    	}
	    }
	    // The right is compared only when the put/call value is not 50.
	    if (getPutCall() != 50) {
	    	if (!StringUtils.areEqual((Object) Character.valueOf(getPutCall()), (Object) Character.valueOf(ibic.getRight()))) {
	    		builder.append(" requested right " + OptionFormat.formatRight(getRight()) + ", in contract "
	    				+ OptionFormat.formatRight(ibic.getRight()) + ";");
	    	}  
	    }
	    if (StringUtils.hasValue(getCurrency())) {
	    	if (!StringUtils.isEqual(getCurrency(), ibic.getCurrency())) {
	    		builder.append(" requested currency " + getCurrency() + ", in contract " + ibic.getCurrency() + ";");
	    	}
	    }
	    if (StringUtils.hasValue(getIbLocalSymbol())) {
	    	if (!StringUtils.isEqual(getIbLocalSymbol(), ibic.getLocalSymbol())) {
	    		builder.append(" requested ibLocalSymbol " + getIbLocalSymbol() + ", from contract " + ibic.getLocalSymbol() + ";");
	    	}
	    }
	    if (StringUtils.hasValue(getNewsSource())) {
	    	if (!StringUtils.isEqual(getNewsSource(), ibic.getNewsSource())) {
	    		builder.append(" requested newsSource " + getNewsSource() + ", from contract " + ibic.getNewsSource() + ";");
	    	}
	    }
	    if (builder.length() > 0) {
	    	throw new ValidationException(builder.toString());
	    }
	  }

	  
	 /**
	  * Ordering follows the text of toString, so symbol decides first and the strike's form
	  * depends on the mode.
	  */
	 @Override 
	 public int compareTo(ContractRequest cb) {
		 return toString().compareTo(cb.toString());
	 }
	 
	 
	 
	  /**
	   * In primary mode two nulls match and otherwise equals decides; in the other mode the result
	   * is only whether v1 is null, whatever v2 is.
	   */
	  private static boolean sameValue(Object v1, Object v2) {
	    boolean strictEqValue = ClientContext.isPrimaryMode();
	    boolean result = StringUtils.isNull(v1);
	    if (strictEqValue) {
	      if (result) return StringUtils.isNull(v2);
	      result = v1.equals(v2);
	    }
	    return result;
	  }

	  @Override public boolean equals(Object othersO) {
		  boolean strictEqValue = ClientContext.isPrimaryMode();
		  
	    Object other = othersO;
	    if (strictEqValue) {
	      if (this == othersO) return true;
	      if (othersO == null) return false;
	      if (getClass() != othersO.getClass()) return false;
	    } else {
	      other = getClass();
	    }

	    ContractRequest cb = (ContractRequest) other;

	    // Local symbol and trading class are compared only when both sides have one, so a request
	    // without them can equal one that has them; for the same reason hashCode leaves them out.
	    if (StringUtils.hasValue(ibLocalSymbol) && StringUtils.hasValue(cb.ibLocalSymbol)) {
	      if (!ibLocalSymbol.equals(cb.ibLocalSymbol)) return false;
	    }
	    if (StringUtils.hasValue(ibTradingClass) && StringUtils.hasValue(cb.ibTradingClass)) {
	      if (!StringUtils.isEqual(ibTradingClass, cb.ibTradingClass)) return false;
	    }
	    // On SMART a null currency makes the requests unequal, and in primary mode only the
	    // identity check above can still return true.
	    if ("SMART".equals(getExchange())) {
	      if (getCurrency() == null) return false;
	      if (!getCurrency().equals(cb.getCurrency())) return false;
	    }

	    return sameValue(getSymbol(), cb.getSymbol())
	    		&& sameValue(getExchange(), cb.getExchange())
	    		&& getSecType() == cb.getSecType()
	    		&& sameValue(getExpiry(), cb.getExpiry())
	    		&& sameValue(getNewsSource(), cb.getNewsSource())
	    		&& (cb.getSecType() != ColumnFilter.CASH || sameValue(getCurrency(), cb.getCurrency()))
	    		&& sameValue(getMultiplier(), cb.getMultiplier())
	    		&& getStrike() == cb.getStrike()
	    		&& getPutCall() == cb.getPutCall()
	    		&& (comboLegs == null ? cb.comboLegs == null : comboLegs.equals(cb.comboLegs))
	    		&& (SecIdSourceType.isNull(secIdType)
	    				? SecIdSourceType.isNull(cb.secIdType)
	    				: secIdType == cb.secIdType)
	    		&& sameValue(secId, cb.secId)
	    		&& comboFlag == cb.comboFlag
	    		&& sameValue(specialFlag, cb.specialFlag)
	    		&& sameValue(specialInfo, cb.specialInfo);
	  }
	  
	  @Override public int hashCode() {
		  boolean strictEqValue = ClientContext.isPrimaryMode();
		  if (!strictEqValue) return comboLegs.getLegCount();
		  
		  // Each non-empty field is appended with no separator, so symbol "AB" with exchange "C"
		  // yields the same text as "A" with "BC"; the hash is that of the joined text.
		  StringBuilder builderHash = new StringBuilder();
		  
		  if (!StringUtils.isEmpty(getSymbol())) {
			  builderHash.append(getSymbol());
		  }
		  
		  if (!SecIdSourceType.isNull(secIdType)) {
			  builderHash.append(secIdType);
		  }
		  
		  if (!StringUtils.isEmpty(secId)) {
			  builderHash.append(secId);
		  }


		  if (!StringUtils.isEmpty(getExchange())) {
			  builderHash.append(getExchange());
		  }

		  builderHash.append(getSecType());
		  
		  if (StringUtils.hasValue(getCurrency())) {
			  builderHash.append(getCurrency());
		  }

		  if (!StringUtils.isEmpty(getExpiry())) {
			  builderHash.append(getExpiry());
		  }

		  if (!StringUtils.isEmpty(getMultiplier())) {
			  builderHash.append(getMultiplier());
		  }

		  builderHash.append(PriceCalculator.normalizeStrike(getSecType(), getStrike())); // normalized strike

		  builderHash.append(getPutCall());

		  if (StringUtils.hasValue(getNewsSource())) {
			  builderHash.append(getNewsSource());
		  }
		  
		  int hash = builderHash.toString().hashCode();
		  
		  // include comboLegs in common hash, if any 
	      if (comboLegs == null) return hash;

	      int legCount = comboLegs.getLegCount();
	      
	      // Legs add their own hash only when there is at least one leg, so an empty definition
	      // hashes like no combo.
	      if (legCount > 0) {
	    	  hash += comboLegs.hashCode();
	      }

	      return hash;
	  }

	@Override public ContractRequest cloneRequest() {
		// Narrows the type of the copy made by RequestBase.
		return (ContractRequest) super.cloneRequest();
	}
	  
	@Override public String toString() {
		boolean strictEqValue = ClientContext.isAlternateMode();
		Object strike;
		// In alternate mode only the low strike is shown; otherwise both bounds, when non-zero,
		// show a range such as "100.0-110.0", else the single strike.
		if (strictEqValue) {
			strike = getStrikeLow();
		} else if (getStrikeLow() != 0.0 && getStrikeHigh() != 0.0) {
			strike = getStrikeLow() + "-" + getStrikeHigh();
		} else {
			strike = getStrike();
		}
		return "Symbol=" + getSymbol() +
				"  Type=" + getSecType() +
				"  Expiry=" + getExpiry()  +
				"  Strike=" + strike +
				"  Put/Call=" + OptionFormat.formatPutCall(getPutCall()) +
				"  Exchange=" + getExchange() +
				"  CompExch=" + getCompExch() + 
				"  Currency=" + getCurrency() + 
				"  Multiplier=" + getMultiplier() +
				"  IbLocalSymbol=" + ibLocalSymbol +
				"  IbTradingClass=" + ibTradingClass +
				"  SecIdType=" + secIdType +
				"  SecId=" + secId +
				"  includeExpired=" + isExpiredIncluded() +
				"  needLeadFutureMonth=" + needLeadFutureMonth + 
				"  needContinuousLeadFutureOnly=" + needContinuousLeadFutureOnly +
				"  newsSource=" + getNewsSource() +
				"  Legs=" + comboLegs +
				"  Special Info=" + specialInfo
				;
	  }

	/**
	 * Package-level access to this class's logger.
	 */
	static Logger logger() {
		return LOG;
	}
	  

	/** A copy of the id and type lookup; without the exchange it matches the contract on any exchange. */
	public ContractRequest copy(boolean withExchange) {
		return new ContractRequest(getConid(), withExchange ? getExchange() : ContractRegistry.ANY_EXCHANGE, getSecType());
	}
}
