/*
 * Stands in for a size display when none applies. It returns blank text, zero-tick updates, null
 * quantities and null combo lists, accepts all input, and passes order text and fractions straight
 * to the order. Its only mutable state is the enabled and limited switches on the single shared
 * instance. buildPriceLadder is the one builder that still computes values, stepping by the
 * contract's size increment.
 */
package feature.market;

import jalrotor.AccountNames;

import norrivio.Attribute;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.StepLadder;

import belvalio.SizeDisplayType;

import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

/*
 * === NullSizeDisplay ===
 *
 * Null/Empty Object Pattern for ISizeDisplay Instance
 */

public final class NullSizeDisplay implements ISizeDisplay
{
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ISizeDisplay INSTANCE = new NullSizeDisplay();

    @Override
    public boolean isValidInput(Fraction sourceFraction, char inputChar)
    {
        // Every character is accepted, so input typed against this display is never refused here.
        return true;
    }
    
    @Override
    public boolean isValidPartialInput(Fraction sourceFraction, char inputChar)
    {
        return true;
    }
    @Override
    public UpdateType getBidUpdateType()
    {
        // Every quote field reports a zero-tick update.
        return UpdateType.ZERO_TICK;
    }

    @Override
    public UpdateType getAskUpdateType()
    {
        return UpdateType.ZERO_TICK;
    }

    @Override
    public UpdateType getLastUpdateType()
    {
        return UpdateType.ZERO_TICK;
    }

    @Override
    public UpdateType getVolumeUpdateType()
    {
        return UpdateType.ZERO_TICK;
    }

    @Override
    public UpdateType getOpenInterestUpdateType()
    {
        return UpdateType.ZERO_TICK;
    }

    @Override
    public SizeDisplayType getDisplayType()
    {
        return SizeDisplayType.NULL;
    }

    @Override
    public String getBidText()
    {
        // All text getters return the empty string.
        return "";
    }

    @Override
    public String getAskText()
    {
        return "";
    }

    @Override
    public String getLastText()
    {
        return "";
    }

    @Override
    public String getSubmitText()
    {
        return "";
    }

    @Override
    public String getBlankText(boolean is10Qty)
    {
        return "";
    }

    @Override
    public String getBlankTextOnFlag(boolean flagUse10Qty)
    {
        return "";
    }

    @Override
    public String getOrderText(Order order)
    {
        // Order sizes are formatted by the order itself, so they still show without a real size
        // display.
        return order.getSizeText();
    }

    @Override
    public String getOrderTextWithFlag(Order order, boolean flagUse10Qty)
    {
        return order.getFormattedSize(flagUse10Qty);
    }

    @Override
    public Fraction getOrderFraction(Order order, boolean flagUse10Qty)
    {
        return order.getSizeFraction(flagUse10Qty);
    }

    @Override
    public String formatPrice(double p)
    {
        // The double is converted to a long before formatting.
        return StringUtils.formatLong(StringUtils.doubleToLong(p));
    }

	@Override
	public String formatPrice(Quantity q)
	{
        boolean b = NormalSizeDisplay.isExpandedMode();

		// Outside expanded mode a null quantity is blank; in expanded mode it is passed on to the
		// long conversion.
		if (!b) {
			if(q == null) {
				return StringUtils.BLANK;
			}
		}

		return StringUtils.formatLong(StringUtils.quantityToLong(q));
	}

	@Override
	public String formatQuantityValue(Quantity q)
	{
		// Quantity values are formatted exactly like prices.
		return formatPrice(q);
	}

    @Override
    public String formatTicks(long l)
    {
        return StringUtils.formatLong(l);
    }

    @Override
    public String formatAttribute(final Order order, final Attribute<?> attribute) {
        // The market rules are read before the null check, so the order needs a contract even when
        // the attribute is missing; the lookup is by the given attribute's class.
        final MarketRules marketRules = order.getContract().getMarketRules();
        final Attribute<?> attr = order.getAttributes().find(attribute.getClass());

        final String text;
        // A missing attribute gives "".
        if(attr == null) {
            return "";
        }

        text = attr.formatValue(marketRules, order);
        return text;
    }

    @Override
    public String formatFraction(Contract2 contract, Fraction fraction)
    {
        return AccountNames.formatFraction(contract, fraction);
    }

    @Override
    public Object toDoubleValue(Quantity q)
    {
        // Needs a non-null quantity.
        return q.doubleValue();
    }

    @Override
    public Quantity copyQuantity(Quantity q)
    {
        // The same instance is returned; no copy is made.
        return q;
    }

    @Override
    public long toLongPrice(double q)
    {
        return StringUtils.doubleToLong(q);
    }

    @Override
    public long toLongQuantity(Quantity q)
    {
        return StringUtils.quantityToLong(q);
    }

    @Override
    public Quantity getNullQuantity()
    {
        // All three null quantities are plain null.
        return null;
    }

    @Override
    public Quantity getNullQuantityLow()
    {
        return null;
    }

    @Override
    public Quantity getNullQuantityHigh()
    {
        return null;
    }

    @Override
    public Quantity toQuantity(double value)
    {
        // The double is taken at quantity precision.
        return Quantity.valueOf(value, Precision.QUANTITY);
    }

    @Override
    public Fraction normalizeFraction(Fraction current)
    {
        return current;
    }

    @Override
    public Quantity normalizeQuantity(Quantity current)
    {
        return current;
    }

    @Override
    public void decorate(final Component component) {
    }

    private NullSizeDisplay() {
    }

    // The shared instance keeps the switches the views set on it.
    private volatile boolean enabled;
    /**
     * Volatile makes a switch set on one thread visible to readers on others.
     */
    private volatile boolean limited;

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public boolean isLimited() {
        return limited;
    }

    @Override
    public void setLimited(boolean value) {
        limited = value;
    }

    /** Nothing is shown, so the component is decorated as an empty cell. */
    @Override
    public void applyFont(Component component) {
        decorate(component);
    }

    @Override
    public List<LabeledValue<Quantity>> buildKeyedPriceLadder(Contract2 contract, MarketRules rules, Quantity size) {
        // Callers get null, not an empty list, from the keyed and limit builders.
        return null;
    }

    @Override
    public List<? extends Object> buildComboValuesWithLimit(Contract2 contract, MarketRules rules, Quantity size, int limit) {
        return null;
    }
    @Override
    public List<LabeledValue<Quantity>> buildComboEntriesWithLimit(Contract2 contract, MarketRules rules, Quantity size, int limit) {

        return null;
    }

    @Override
    public List<? extends Object> buildPriceLadder(Contract2 contract, MarketRules rules, Quantity size) {
        // Contract, its size rules and the size must be non-null; the size is passed as an int
        // without rounding to the increment, and the combo limit comes from the client context
        // instance.
        int minimumDisplayDecimals = contract.getSizeRules().getIncrement().intValue();
        
        return rules.buildSizeValues(size.intValue(), new StepLadder(minimumDisplayDecimals),
                ClientContext.instance().getComboLimit(), false);
    }

    @Override
    public String formatQuantityText(Quantity size) {
        // Size text comes straight from Quantity.toText.
        return Quantity.toText(size);
    }
}
