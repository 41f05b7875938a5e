package feature.optionseries;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JPanel;

import jutils.ColorPalette;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Header holding the expiry label; paints a triangle to the left of the label.
 */
class SeriesHeaderPanel extends JPanel implements SeriesHeader
{
	private final ExpiryLabel expiryLabel;
	private final JPanel ivPanel;
	final OptionSeriesPanel parent;
	
	public SeriesHeaderPanel(final OptionSeriesPanel parent)
	{
		this.parent = parent;
		
		setOpaque(false);
		expiryLabel = new ExpiryLabelImpl(this, OptionSeriesSingleExpiry.DEFAULT_TEXT, parent.getFontType(), 0, -2, parent); 

		expiryLabel.setToolTipText(Tags.EXPIRY_TOOLTIP.text());
		expiryLabel.setOpaque(true);
		expiryLabel.setBorder(ComponentUtils.createBorder(0, 0, 0, 1));

		setLayout(new BorderLayout());

		ivPanel = new JPanel(new BorderLayout());
		ivPanel.setOpaque(false);
		ivPanel.add(expiryLabel, BorderLayout.EAST);
		// true skips the view-style-changed check, so the first layout always happens.
		setIvPanelVisible(true);
	}
	
	public void onFontChanged() {
		expiryLabel.setFont(parent.getFontType().font());
	}

	/**
	 * Removing first keeps ivPanel from being added twice. If the view style no longer shows it,
	 * it simply stays removed.
	 */
	void setIvPanelVisible(boolean firstInit) {
		if (!firstInit && !parent.getTrader().isViewStyleChanged()) return;
		remove(ivPanel);

		if (parent.getTrader().getViewStyle().showIvPanel()) {
			add(ivPanel, BorderLayout.NORTH);
		}
	} 
	
	@Override
	protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		// The triangle is drawn only while the view style shows the IV panel.
		if (!parent.getTrader().getViewStyle().showIvPanel()) return;
		paintTriangle(g);
	}
	
	/**
	 * Fills a right triangle whose right edge lines up with the left edge of the expiry label. For
	 * example, width 200, label 60x21 gives height 20 and corners (120,0), (140,20), (140,0). The
	 * last point repeats the first to close the outline.
	 */
	private void paintTriangle(Graphics g)
	{
		int height = expiryLabel.getHeight() - 1;
		int expirySize = getWidth() - expiryLabel.getWidth();
		
		try {
			Graphics2D g2 = (Graphics2D) g;
			if (parent.getTrader().isAlternateStyle()) {
			    g2.setColor(ColorPalette.ALTERNATE_COLOR);
			} else {
				g2.setColor(Color.DARK_GRAY);
			}
		
			Polygon polygon = new Polygon();
			polygon.addPoint(expirySize - height, 0);
			polygon.addPoint(expirySize, height);
			polygon.addPoint(expirySize, 0);
			polygon.addPoint(expirySize - height, 0);
			
			g2.fillPolygon(polygon);
			g2.drawPolygon(polygon);
		} catch (Exception e) { }
	}
	
	@Override
	public void setExpiryText(String text, boolean isValid) {
	    expiryLabel.setText(text);
        expiryLabel.setValid(isValid);
    }
	public void resetExpiry() {
		setExpiryText(OptionSeriesSingleExpiry.DEFAULT_TEXT, true);
    }

	private boolean expanded;

	/** Whether the header shows the expiry chosen in the expanded series. */
	public boolean isExpanded() {
		return expanded;
	}

	/** Expands or collapses the header; collapsed, it shows no expiry until one is chosen again. */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (!expanded) {
			resetExpiry();
		}
		repaint();
	}

	/** Shows no expiry, as before any contract was chosen. */
	public void clear() {
		resetExpiry();
		repaint();
	}

	/**
	 * Only the area of the expiry label in the top right corner counts as inside.
	 */
    @Override
	public boolean contains(int x, int y)
	{
		// x is reused as a 1/0 hit flag. A point counts only if it lies at or right of the label's
		// left edge and no lower than the label's height; with width 200 and a 60x21 label, that
		// is x≥140 and y≤21.
		x = ((x >= getWidth() - expiryLabel.getWidth()) && (y <= expiryLabel.getHeight())) ?  
			   super.contains(x, y) ? 1 : 0 : 0;
		return (x & 1) != 0;
	}
}
