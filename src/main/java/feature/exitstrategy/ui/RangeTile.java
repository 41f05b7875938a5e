/*
 * Shows a value and its change side by side, with a divider from the layout's decorator between
 * them, and colors each by sign. Data enters only through setValues, because updateData ignores
 * tile data. setValues writes both texts first and both colors after. The constructor installs a
 * DateSpinnerConfig UI on the value label, rebuilds, and seeds both sides with a shared
 * placeholder whose value is Double.MAX_VALUE. reset puts "?" in both labels and rebuilds.
 */
package feature.exitstrategy.ui;

import feature.quotedetails.graphical.QuoteDetailsColors;
import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.tile.field.FieldTile;
import feature.quotedetails.graphical.ui.tile.field.DateSpinnerConfig;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.ScanResult;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringJoiner2;
import jutils.StringUtils;

import trader.common.tag.Tag;

public class RangeTile extends FieldTile {

	/**
	 * This single static instance serves every RangeTile, for both the left and the right side.
	 */
	private static ScanResult placeholder = new ScanResult(String.valueOf(Double.MAX_VALUE), Double.MAX_VALUE, false);
	private final JLabel valueLabel = new JLabel();
	private final JLabel changeLabel = new JLabel();
	
	@Override public boolean isInteractive() {
		return false;
	}
	
	public RangeTile(Tag tag) {
		super(tag.getText() + ":", 2);

		valueLabel.setUI(new DateSpinnerConfig(this));
		setOpaque(false);
		
		rebuild(false);
		setValues(placeholder, placeholder);
	}

	@Override protected JComponent createContent() {
		JPanel content = new JPanel();
		content.setOpaque(false);
		content.removeAll();
		content.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		content.add(valueLabel);
		
		// A new divider is created on each content build, so it comes from whichever decorator the
		// layout holds at that moment.
		content.add(getQuoteDetailsLayout().getDecorator().createDivider());
		content.add(changeLabel);
		return content;
	}
	
	@Override public void rebuild(boolean test) {
		removeAll();
		super.rebuild(false);
		applyLayout(getQuoteDetailsLayout());
	}

	@Override public void updateData(EcsTileData data) {
		
	}
	
	public void setValues(ScanResult left, ScanResult right) {
		showValue(valueLabel, left);
		showChange(changeLabel, right);

		applyColor(valueLabel, left);
		applyColor(changeLabel, right);
	}
	
	/**
	 * With null keys, a result for which isEmpty6 is false shows "-", and so does a value rejected
	 * by isValid. A valid value gets "+" only when it is strictly positive: 2.5 gets "+", while
	 * 0.0 and negative values get no prefix. With non-null keys, "+" is used exactly when isEmpty6
	 * is true.
	 */
	@Override public void showValue(JLabel label, ScanResult r) {
		StringUtils[] keys = dividendsSplitsKey.getKeys();
		int test = ScanResult.isEmpty6(r) ? 1 : 0;

		if (keys == null) {
			if (test == 0) {
				label.setText(formatText(null, "-"));
				return;
			}
			test = StringUtils.isValid(r.getValue()) ? 1 : 0;
		}
		
		if (keys != null) {
			showPrefixedValue(label, r, test <= 0 ? null : "+");
			return;
		}
		
		if (test != 0) {
			double value = r.getValue();
			test = value < 0.0 ? -1 : value == 0.0 ? 0 : 1;
			showPrefixedValue(label, r, test <= 0 ? null : "+");
			return;
		}
		label.setText(formatText(null, "-"));
	}
	
	
	/**
	 * The prefix is chosen the same way as in showValue, but the text is the result's label rather
	 * than its value. The text passes through formatText and then StringJoiner2.normalize.
	 */
	public void showChange(JLabel label, ScanResult r) {
		StringUtils[] keys = dividendsSplitsKey.getKeys();
		String prefix = null;
		int test = ScanResult.isEmpty6(r) ? 1 : 0;

		if (keys == null) {
			if (test == 0) {
				label.setText(formatText(prefix, "-"));
				return;
			}
			test = StringUtils.isValid(r.getValue()) ? 1 : 0;
		}
		
		if (keys != null) {
			label.setText(StringJoiner2.normalize(formatText(test <= 0 ? null : "+", r.getLabel())));
			return;
		}
		
		if (test != 0) {
			double value = r.getValue();
			test = value < 0.0 ? -1 : value == 0.0 ? 0 : 1;
			label.setText(StringJoiner2.normalize(formatText(test <= 0 ? null : "+", r.getLabel())));
			return;
		}
		label.setText(formatText(prefix, "-"));
	}
	
	/**
	 * With null keys: a null result keeps the current color, an undefined value gets primary text,
	 * positive values get green and negative values red. A value of exactly zero keeps the
	 * previous color. With non-null keys the color never changes.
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
		valueLabel.setFont(layout.getBaseFont());
		// The change label uses the small font, so it reads smaller than the value beside it.
		changeLabel.setFont(layout.getSmallFont());
	}
	
	@Override public void reset(Predicate<Object> filter) {
		// The filter is ignored; both labels always return to "?".
		Arrays.asList(valueLabel, changeLabel).forEach(RangeTile::setPlaceholder);
		rebuild(false);
	}
	
	private static void setPlaceholder(JLabel item) {
	    item.setText("?");
	}

}
