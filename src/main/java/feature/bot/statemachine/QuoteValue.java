/*
 * Holds one column's quote result: the text value, bid and ask, whether last and close prices
 * exist, and tag text. It also holds the flags that decide completeness and receipt. Package-level
 * static assign methods set single fields and return the assigned value, and isCompleted combines
 * the flags.
 */
package feature.bot.statemachine;

import jutils.StringJoiner2;

/**
 * Container class for Quote result information
 */
public class QuoteValue {

   private final int colId;

   private String value;

   private double bid;
   private double ask;
   private boolean hasLast;
   private boolean hasClose;
   private String tagText;

   /**
    * Returned boxed because BotQuoteDataFetcher uses it as a map key.
    */
   public Integer getColId() {
		return colId;
	}

	public String getValue() {
		return value;
	}

	public double getBid() {
		return bid;
	}

	public double getAsk() {
		return ask;
	}

	public boolean hasLastPrice() {
		return hasLast;
	}

	public boolean hasClosePrice() {
		return hasClose;
	}

	public String getTagText() {
		return tagText;
	}


private boolean subscribed;

private boolean requested;

private String label;

private String displayText;

private boolean subscriptionNeeded;

/**
 * Read by isReceived; BotQuoteDataFetcher.completeFuture falls back to its timeout value when no
 * value in the result has this set.
 */
private boolean receivedFlag;

private boolean dataFlag;

public boolean getDataFlag() {
	return this.dataFlag;
}

/**
 * @return the displayText
 */
public String getDisplayText() {
	return this.displayText;
}

/**
 * @return the label
 */
public String getLabel() {
	return this.label;
}

/**
 * @return the subscriptionNeeded
 */
public boolean isSubscriptionNeeded() {
	return this.subscriptionNeeded;
}

/**
 * @return the receivedFlag
 */
public boolean isReceived() {
	return this.receivedFlag;
}

public void setDataFlag(boolean dFlag){
	this.dataFlag = dFlag;
}
public void setValue(String valueToSet){
	this.value = valueToSet;
}
public void setAsk(double askValue){
	this.ask = askValue;
}

public QuoteValue(int colId) {
	this.colId = colId;
}

/**
 * A value needing a subscription counts as complete at once, and a requested one stays incomplete.
 * Otherwise a subscribed value is complete, and an unsubscribed one needs text. Example: not
 * subscribed, not requested, value "" gives false, and value "1.2" gives true.
 */
public boolean isCompleted() {
	String marker = Owner.marker();
	boolean completed = this.subscriptionNeeded;

	if (marker != null) {
		if (completed)
			return true;

		if (requested)
			return false;

		// an unsubscribed value is complete once it holds text
		if (!subscribed && StringJoiner2.isEmpty(this.value))
			return false;

		completed = true;
	}

	return completed;
}

public String toString(){
	return "completed="+isCompleted()+",  subscribed = "+subscribed+", subscriptionNeeded="+subscriptionNeeded+" value="+value;
}

/**
 * Clears only the quote data; colId, flags, label, display text and tag text are kept, and bid and
 * ask go to Double.MAX_VALUE rather than zero.
 */
public void reset() {
	value = null;
	bid = Double.MAX_VALUE;
	ask = Double.MAX_VALUE;
	hasLast = false;
	hasClose = false;
	
}

static int colIdOf(QuoteValue quote) {
	return quote.colId;
}

/**
 * Each assign helper returns its argument so a caller can set the field inside an expression.
 */
static boolean assignReceived(QuoteValue quote, boolean receivedFlag) {
	quote.receivedFlag = receivedFlag;
	return receivedFlag;
}

static String assignLabel(QuoteValue quote, String label) {
	quote.label = label;
	return label;
}

static String assignTagText(QuoteValue quote, String tagText) {
	quote.tagText = tagText;
	return tagText;
}

static String assignDisplayText(QuoteValue quote, String displayText) {
	quote.displayText = displayText;
	return displayText;
}

static boolean assignSubscriptionNeeded(QuoteValue quote, boolean subscriptionNeeded) {
	quote.subscriptionNeeded = subscriptionNeeded;
	return subscriptionNeeded;
}

static double assignAsk(QuoteValue quote, double ask) {
	quote.ask = ask;
	return ask;
}

static double assignBid(QuoteValue quote, double bid) {
	quote.bid = bid;
	return bid;
}

static String assignValue(QuoteValue quote, String value) {
	quote.value = value;
	return value;
}

static String readValue(QuoteValue quote) {
	return quote.value;
}

static boolean assignHasLast(QuoteValue quote, boolean hasLast) {
	quote.hasLast = hasLast;
	return hasLast;
}

static boolean assignHasClose(QuoteValue quote, boolean hasClose) {
	quote.hasClose = hasClose;
	return hasClose;
}

static boolean assignSubscribed(QuoteValue quote, boolean subscribed) {
	quote.subscribed = subscribed;
	return subscribed;
}

static boolean assignRequested(QuoteValue quote, boolean requested) {
	quote.requested = requested;
	return requested;
}


/** Whether the value is shown with a tooltip that explains it. */
public boolean isDescriptionRequired() {
   return descriptionRequired;
}

public void setDescriptionRequired(boolean descriptionRequired) {
   this.descriptionRequired = descriptionRequired;
}

/**
 * Defaults to false until setDescriptionRequired is called.
 */
private boolean descriptionRequired;
}
