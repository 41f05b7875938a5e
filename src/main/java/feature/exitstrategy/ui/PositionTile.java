/*
 * Shows the "position" entry of each update's default map through the inherited showValue, with no
 * sign coloring. The constructor builds the single-label content and applies the layout's base
 * font. reset writes "?" and rebuilds.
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

import trader.common.tag.Tags;

public class PositionTile extends FieldTile {

	private final JLabel label = new JLabel();
	
	@Override public boolean isInteractive() {
		return false;
	}
	
	public PositionTile() {
		super(Tags.positionTitle.getText());
		setOpaque(false);
		label.setOpaque(false);

		rebuild(false);
	}

	/**
	 * The flag is ignored: the superclass always rebuilds with false, and the layout is then
	 * reapplied so the label font follows getQuoteDetailsLayout.
	 */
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
		ScanResult r = data.getDefaultEcsMap().get("position");
		showValue(label, r);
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
