/*
 * Shows the unrealised profit and loss taken from the "unrl_pnl" entry of each update's default
 * map. updateData hands the same ScanResult first to showValue, which chooses a sign prefix, and
 * then to applyColor, which sets the foreground by sign. The label uses the layout's base font,
 * reapplied on every rebuild. reset writes "?" and rebuilds.
 */
package feature.exitstrategy.ui;

import feature.quotedetails.graphical.QuoteDetailsColors;
import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.tile.field.FieldTile;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.ScanResult;

import java.awt.FlowLayout;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class PnlTile extends FieldTile {

	private final JLabel label = new JLabel();
	
	@Override public boolean isInteractive() {
		return false;
	}
	
	public PnlTile() {
		super(Tags.pnlTitle.getText());
		setOpaque(false);
		label.setOpaque(false);

		rebuild(false);
	}

	@Override public void rebuild(boolean test) {
		super.rebuild(false);
		applyLayout(getQuoteDetailsLayout());
	}
	
	@Override protected JComponent createContent() {
		JPanel content = new JPanel();
		content.setOpaque(false);
		content.removeAll();
		content.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		content.add(label);
		return content;
	}

	@Override public void updateData(EcsTileData data) {
		ScanResult r = data.getDefaultEcsMap().get("unrl_pnl");
		showValue(label, r);
		applyColor(label, r);
	}
	
	/**
	 * With null keys, a null result goes to showPrefixedValue without a prefix. An undefined value
	 * also gets no prefix. A defined value gets "+" when it is zero or positive: 0.0 gives test 0,
	 * hence "+", while -3.0 gives test -1, hence no prefix. With non-null keys, test is only 0 or
	 * 1, so the prefix is always "+".
	 */
	@Override public void showValue(JLabel label, ScanResult r) {
		String prefix = null;
		StringUtils[] keys = dividendsSplitsKey.getKeys();

		if (keys == null) {
			if (r == null) {
				showPrefixedValue(label, r, prefix);
				return;
			}
		}
		
		int test = StringUtils.isDefined(r.getValue()) ? 1 : 0;
		
		if (keys == null) {
			if (test != 0) {
				double value = r.getValue();
				test = value < 0.0 ? -1 : value == 0.0 ? 0 : 1;
				prefix = test < 0 ? null : "+";
			}
		} else {
			prefix = test < 0 ? null : "+";
		}

		showPrefixedValue(label, r, prefix);
	}
	
	/**
	 * With null keys, a null result keeps the current color and an undefined value gets the
	 * primary text color. Positive values turn green and negative ones red. A value of exactly 0.0
	 * leaves the foreground as it was, so a label that was red stays red. With non-null keys, test
	 * is 0 or 1 and the method returns without changing the color.
	 */
	private void applyColor(JLabel label, ScanResult r) {
		StringUtils[] keys = dividendsSplitsKey.getKeys();
		
		if (keys == null) {
			if (r == null) {
				return;
			}
		} 
		
		int test = StringUtils.isDefined(r.getValue()) ? 1 : 0;
		
		if (keys == null) {
			if (test == 0) {
				label.setForeground(QuoteDetailsColors.getPrimaryText());
				return;
			}
			double value = r.getValue();
			test = value > 0.0 ? 1 : value == 0.0 ? 0 : -1;
		}
		
		if (keys == null) {
			if (test > 0) {
				label.setForeground(QuoteDetailsColors.getPositiveGreen());
				if (keys == null) {
					return;
				}
			}
			double value = r.getValue();
			test = value < 0.0 ? -1 : value == 0.0 ? 0 : 1;
		}
		
		if (test >= 0) {
			return;
		}
		label.setForeground(QuoteDetailsColors.getNegativeRed());
		
		if (keys == null) {
			return;
		}
		label.setForeground(QuoteDetailsColors.getPrimaryText());
	}
	
	@Override public void applyLayout(QuoteDetailsLayout layout) {
		super.applyLayout(layout);
		label.setFont(layout.getBaseFont());
	}
	
	@Override public void reset(Predicate<Object> filter) {
		label.setText("?");
		rebuild(false);
	}
	
}
