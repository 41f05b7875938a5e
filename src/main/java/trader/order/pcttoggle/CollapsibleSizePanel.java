/*
 * Panel whose hidden state also collapses its size. When it is hidden, setVisible forces its
 * current, maximum and preferred size to 0 by 0, so layouts that ignore visibility leave no gap.
 */
package trader.order.pcttoggle;

import feature.font.FontType;

import java.awt.Dimension;

import javax.swing.JPanel;

import veldaren.layout.GapLayout;
import veldaren.plaf.ColorTransforms;

public class CollapsibleSizePanel extends JPanel {

	public CollapsibleSizePanel(FontType fontType) {
		super();
		this.setLayout(new GapLayout(0));
		setBackground(ColorTransforms.getColor("MosaicUIColors.sharesOrDollarPopup.background"));
		setFont(fontType.smallerFont(3));
	}

	
	/** Implementation: Override and hide or expand */
	@Override
	public void setVisible(boolean isShown) {
		super.setVisible(isShown);
		applyCollapsedSize(isShown);
	}
	
	private void applyCollapsedSize(boolean isShown) {
		// Clearing the preferred size first makes getPreferredSize compute from the GapLayout
		// again, instead of returning the 0 by 0 left by an earlier hide.
		super.setPreferredSize(null);
		Dimension size = super.getPreferredSize();
		Dimension noArea = new Dimension(0, 0);
		setSize(isShown ? size : noArea);
		setMaximumSize(isShown ? size : noArea);
		setPreferredSize(isShown ? size : noArea);
	}
}
