package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.OptionContract;
import com.ib.nia.model.data.VolatilityData;

import java.math.BigDecimal;

//======================================================================================================================
/**
 *  This node represents a single strike and holds its option nodes.
 */
public class StrikeNode extends PricingNode {

	/** Strike.  */
	private final BigDecimal	strike;
	private VolatilityData      quote;

	/** Constructor. */
	public StrikeNode(ModelOrganizer model, final BigDecimal strk) {
		super( model);
		this.strike = strk;
	}

	/** {@inheritDoc} */
	@Override
	public Object getKey() {
		return strike;
	}

	/** @return the strike. */
	public BigDecimal getStrike() {
		return strike;
	}

	/**
	 * Null until a quote is set.
	 */
	public VolatilityData getQuote() {
		return quote;
	}

	public boolean hasQuote() {
		return quote != null;
	}

	/**
	 * Options are reset only when the quote's value changes, or when there was no previous quote.
	 * Once a quote exists the new value must not be null, since its value is read.
	 */
	public void setQuote(VolatilityData value) {
		VolatilityData oldQuote = quote;
		quote = value;
		if ( oldQuote != null && oldQuote.getValue() == value.getValue()) {
			return;
		}
		resetOptions();
	}

    /** Add option node. */
    public void addOption(OptionRightModel node) {
        super.addChild(node);
    }

    /** Find option node for right given. */
    public OptionRightModel findOption(OptionContract.Right right) {
        OptionRightModel optionNode = null;

        for (PricingNode node : getChildren()) {
            if (node instanceof OptionRightModel) {
                OptionRightModel right_ = (OptionRightModel) node;
                OptionContract.Right nodeRight = right_.getRight();
                // Returns the first child with a matching right, or null if there is none.
                if ((nodeRight != null) && (nodeRight.equals(right))) {
                	optionNode = right_;
                	break;
                }
            }
        }
        return optionNode;
    }

    /** Return node display name */
    @Override
	public String toString() {
        return strike.toString();
    }

    /** {@inheritDoc} */
    @Override
    protected void writeXml(XmlValidation.XmlType type, XmlWriter buf) {
        buf.write("<Strike");
        buf.writeAttribute("strike", strike);
        buf.writeRaw(">").newLine();
        writeChildren(type, buf);
        buf.write("</Strike>").newLine();
    }

    /**
     * Every child is cast to OptionRightModel, so only option nodes may be added here.
     */
    public void resetOptions() {
        for (PricingNode node : getChildren() ) {
            ((OptionRightModel) node).refresh();
		}
    }

    /** The volatility data of the strike's quote, which the server adjusts to its curve; null without a quote. */
    public VolatilityData getAdjustedVolData() {
        return quote;
    }
}
