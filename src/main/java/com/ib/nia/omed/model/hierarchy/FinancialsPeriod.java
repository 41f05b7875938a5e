package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Node;

/**
 * An option chain ("OptChain" element): the option series of one currency, exercise style,
 * option style and multiplier, read from its "OptSeries" elements.
 */
public class FinancialsPeriod extends ChainNode<XmlNode<?, ?>, OptionSeries> {

	private final ExStyle exStyle;
	private final OptStyle optStyle;
	private final String multiplier;

	/** Ctor; exStyle and optType are required, multiplier is optional. */
	public FinancialsPeriod(Node node) {
		super(node, OptionSeries.class, "OptSeries");
		exStyle = ExStyle.valueOf(getAttribute(node, "exStyle"));
		optStyle = OptStyle.valueOf(getAttribute(node, "optType"));
		multiplier = getAttribute(node, "multiplier");
	}

	public ExStyle getExStyle() {
		return exStyle;
	}

	public OptStyle getOptStyle() {
		return optStyle;
	}

	public String getMultiplier() {
		return multiplier;
	}

	/** Whether the chain has the currency, styles and multiplier; a null multiplier matches any. */
	public boolean matches(Currency currency, ExStyle exStyle, OptStyle optStyle, String multiplier) {
		return Objects.equals(this.currency, currency) && this.exStyle == exStyle && this.optStyle == optStyle
			&& (multiplier == null || this.multiplier == null || multiplier.equals(this.multiplier));
	}

	/** @return the expiry of the first series that lists the date, or null */
	public ExpiryNode getExpiryNode(Expiry expiry) {
		for (OptionSeries series : getChildren()) {
			ExpiryNode node = series.getByExpiry(expiry);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/** @return the expiries of all series, in series order */
	public List<ExpiryNode> getExpiries() {
		List<ExpiryNode> res = new ArrayList<>();
		for (OptionSeries series : getChildren()) {
			res.addAll(series.getExpiries());
		}
		return res;
	}

	@Override
	public String getDescription() {
		return optStyle + " - " + currency + " - " + exStyle + (multiplier == null ? "" : " x" + multiplier);
	}
}
