/*
 * Holds one derivative's descriptive fields: expiry, underlying, exchange, currency, right, price,
 * lot size, flags and similar. There are two ways to reach the same fields: package-level static
 * getX(spec) and setX(spec, value) helpers, and public instance getters and setters. Both paths
 * read and write the same fields, so a write through one is seen by the other. The static setters
 * return the value they assign. active has only the static pair, and filterMatch has only instance
 * accessors.
 */
package feature.derivatives;

import jfix.ColumnFilter;
import jfix.ExpiryPair;
import jfix.ExpiryPair.ExpiryType;
import jfix.InstrumentType;
import jfix.OptionRight;

import optionmodel.Expiry;

public class DerivativeSpec {
	private Expiry expiry;
	private String underlying;
	private String exchange;
	private String currency;
	private OptionRight right;
	private String series;
	private ColumnFilter kind;
	/**
	 * Boxed, so it stays null until a quantity is set, unlike the int fields, which start at 0.
	 */
	private Integer quantity;
	/**
	 * Starts at 0.0 until it is set.
	 */
	private double price;
	private int lotSize;
	private String description;
	private String tradingClass;
	private int maturityDays;
	/**
	 * Starts false. It is reachable only through the static isActive and setActive.
	 */
	private boolean active;
	private String comment;
	/**
	 * Boxed, so it has three states: null before any setEnabled call, then true or false.
	 */
	private Boolean enabled;
	private ExpiryPair.ExpiryType expiryType;
	private String code;
	private int sequence;
	/** Last filter result; null until a filter has been evaluated. */
	private Boolean filterMatch;

	static Expiry getExpiry(final DerivativeSpec spec) {
		return spec.expiry;
	}

	static ExpiryPair.ExpiryType getExpiryType(final DerivativeSpec spec) {
		return spec.expiryType;
	}

	static String getCode(final DerivativeSpec spec) {
		return spec.code;
	}

	static String getUnderlying(final DerivativeSpec spec) {
		return spec.underlying;
	}

	static String getComment(final DerivativeSpec spec) {
		return spec.comment;
	}

	static String getCurrency(final DerivativeSpec spec) {
		return spec.currency;
	}

	static double getPrice(final DerivativeSpec spec) {
		return spec.price;
	}

	static String getSeries(final DerivativeSpec spec) {
		return spec.series;
	}

	static ColumnFilter getKind(final DerivativeSpec spec) {
		return spec.kind;
	}

	static String getExchange(final DerivativeSpec spec) {
		return spec.exchange;
	}

	static int getLotSize(final DerivativeSpec spec) {
		return spec.lotSize;
	}

	static String getDescription(final DerivativeSpec spec) {
		return spec.description;
	}

	static OptionRight getRight(final DerivativeSpec spec) {
		return spec.right;
	}

	static String getTradingClass(final DerivativeSpec spec) {
		return spec.tradingClass;
	}

	static int getMaturityDays(final DerivativeSpec spec) {
		return spec.maturityDays;
	}

	/**
	 * Each static setter returns the value it stored, so it can be used inside an expression. For
	 * example, n = setLotSize(spec, 100) stores 100 and gives n 100.
	 */
	static int setLotSize(final DerivativeSpec spec, final int lotSize) {
		spec.lotSize = lotSize;
		return lotSize;
	}

	static int setMaturityDays(final DerivativeSpec spec, final int maturityDays) {
		spec.maturityDays = maturityDays;
		return maturityDays;
	}

	static Expiry setExpiry(final DerivativeSpec spec, final Expiry expiry) {
		spec.expiry = expiry;
		return expiry;
	}

	static String setCode(final DerivativeSpec spec, final String code) {
		spec.code = code;
		return code;
	}

	static ExpiryPair.ExpiryType setExpiryType(final DerivativeSpec spec, final ExpiryPair.ExpiryType expiryType) {
		spec.expiryType = expiryType;
		return expiryType;
	}

	static String setTradingClass(final DerivativeSpec spec, final String tradingClass) {
		spec.tradingClass = tradingClass;
		return tradingClass;
	}

	static String setUnderlying(final DerivativeSpec spec, final String underlying) {
		spec.underlying = underlying;
		return underlying;
	}

	static String setComment(final DerivativeSpec spec, final String comment) {
		spec.comment = comment;
		return comment;
	}

	static String setExchange(final DerivativeSpec spec, final String exchange) {
		spec.exchange = exchange;
		return exchange;
	}

	static String setCurrency(final DerivativeSpec spec, final String currency) {
		spec.currency = currency;
		return currency;
	}

	static double setPrice(final DerivativeSpec spec, final double price) {
		spec.price = price;
		return price;
	}

	static int setSequence(final DerivativeSpec spec, final int sequence) {
		spec.sequence = sequence;
		return sequence;
	}

	static String setSeries(final DerivativeSpec spec, final String series) {
		spec.series = series;
		return series;
	}

	/**
	 * The parameter is named instrumentType but is stored in the kind field. getKind and the
	 * instance setKind read and write the same field.
	 */
	static ColumnFilter setKind(final DerivativeSpec spec, final ColumnFilter instrumentType) {
		spec.kind = instrumentType;
		return instrumentType;
	}

	static OptionRight setRight(final DerivativeSpec spec, final OptionRight optionRight) {
		spec.right = optionRight;
		return optionRight;
	}

	/**
	 * Passing null clears the quantity back to its unset state.
	 */
	static Integer setQuantity(final DerivativeSpec spec, final Integer quantity) {
		spec.quantity = quantity;
		return quantity;
	}

	static String setDescription(final DerivativeSpec spec, final String description) {
		spec.description = description;
		return description;
	}

	static boolean setActive(final DerivativeSpec spec, final boolean active) {
		spec.active = active;
		return active;
	}

	static int getSequence(final DerivativeSpec spec) {
		return spec.sequence;
	}

	static boolean isActive(final DerivativeSpec spec) {
		return spec.active;
	}

	static Integer getQuantity(final DerivativeSpec spec) {
		return spec.quantity;
	}

	static Boolean getEnabled(final DerivativeSpec spec) {
		return spec.enabled;
	}

	static Boolean setEnabled(final DerivativeSpec spec, final Boolean enabled) {
		spec.enabled = enabled;
		return enabled;
	}

	// Instance accessors used by the contract row
	public Expiry getExpiry() {
		return expiry;
	}

	/**
	 * These instance accessors share their fields with the static helpers above.
	 */
	public void setExpiry(final Expiry expiry) {
		this.expiry = expiry;
	}

	public ExpiryPair.ExpiryType getExpiryType() {
		return expiryType;
	}

	public void setExpiryType(final ExpiryPair.ExpiryType expiryType) {
		this.expiryType = expiryType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getUnderlying() {
		return underlying;
	}

	public void setUnderlying(final String underlying) {
		this.underlying = underlying;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(final String currency) {
		this.currency = currency;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(final double price) {
		this.price = price;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(final String series) {
		this.series = series;
	}

	public ColumnFilter getKind() {
		return kind;
	}

	public void setKind(final ColumnFilter kind) {
		this.kind = kind;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(final String exchange) {
		this.exchange = exchange;
	}

	public int getLotSize() {
		return lotSize;
	}

	public void setLotSize(final int lotSize) {
		this.lotSize = lotSize;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public OptionRight getRight() {
		return right;
	}

	public void setRight(final OptionRight right) {
		this.right = right;
	}

	public String getTradingClass() {
		return tradingClass;
	}

	public void setTradingClass(final String tradingClass) {
		this.tradingClass = tradingClass;
	}

	public int getMaturityDays() {
		return maturityDays;
	}

	public void setMaturityDays(final int maturityDays) {
		this.maturityDays = maturityDays;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(final int sequence) {
		this.sequence = sequence;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(final Integer quantity) {
		this.quantity = quantity;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(final Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getFilterMatch() {
		return filterMatch;
	}

	/**
	 * Stores null, true or false as given; null restores the "not yet evaluated" state.
	 */
	public void setFilterMatch(final Boolean filterMatch) {
		this.filterMatch = filterMatch;
	}
}
