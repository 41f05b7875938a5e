/*
 * Displays one percentage in a transparent, non-interactive tile whose label sits alone in a
 * left-aligned content panel. The constructor builds the content, applies the layout's base font
 * and seeds the label through setPercent with Double.MAX_VALUE. Values arrive only through
 * setPercent, because updateData ignores tile data. setPercent formats the number and passes it to
 * showText, which writes the label text or falls back to a dash. reset puts "?" back and rebuilds.
 */
package feature.exitstrategy.ui;

import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.tile.field.FieldTile;
import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.ScanResult;

import java.awt.FlowLayout;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.InstrumentState;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class PercentTile extends FieldTile {

	private final JLabel label = new JLabel();
	
	@Override public boolean isInteractive() {
		return false;
	}
	
	public PercentTile() {
		super(Tags.percentTitle.getText() + ":", 2);
		setOpaque(false);
		label.setOpaque(false);

		rebuild(false);
		setPercent(Double.MAX_VALUE);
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

	@Override protected void updateData(EcsTileData data) {
	}
	
	/**
	 * p is a fraction: 0.125 becomes formatNumber(12.5) + "%". A value rejected by
	 * StringUtils.isValid shows the not-available text. When getKeys returns non-null, the
	 * not-available text is shown regardless of p.
	 */
	public void setPercent(double p) {
		StringUtils[] keys = dividendsSplitsKey.getKeys();

		if (keys == null) {
			if (!StringUtils.isValid(p)) {
				label.setText(formatText(null, Tags.notAvailable.getText()));
				return;
			}
			showText(label, new ScanResult(InstrumentState.formatNumber(p * 100.0) + "%", p, false));
		}
		
		if (keys == null) {
			return;
		}
		label.setText(formatText(null, Tags.notAvailable.getText()));
	}
	
	/**
	 * With null keys, a result for which isEmpty6 is true and whose label is not blank is shown
	 * verbatim. Otherwise a dash replaces the text only while the label still reads "?", the reset
	 * placeholder. With non-null keys, the dash is written whenever isEmpty6 is true.
	 */
	public void showText(JLabel label, ScanResult r) {
		String prefix = null;
		StringUtils[] keys = dividendsSplitsKey.getKeys();
		boolean test = ScanResult.isEmpty6(r);

		if (keys == null) {
			if (test) {
				test = StringUtils.isNotEmpty(r.getLabel());
				if (keys == null) {
					if (test) {
						test = r.getLabel().trim().isEmpty();
						if (keys == null) {
							if (!test) {
								label.setText(r.getLabel());
								if (keys == null) {
									return;
								}
							}
							test = "?".equals(label.getText());
						}
					} else {
						test = "?".equals(label.getText());
					}
				}
			} else {
				test = "?".equals(label.getText());
			}
		}
		
		if (test ) {
			label.setText(formatText(prefix, "-"));
		}

	}
	
	@Override public void applyLayout(QuoteDetailsLayout layout) {
		super.applyLayout(layout);
		label.setFont(layout.getBaseFont());
	}
	
	/**
	 * The filter is ignored; the label always returns to "?".
	 */
	@Override public void reset(Predicate<Object> filter) {
		label.setText("?");
		rebuild(false);
	}
	
}
