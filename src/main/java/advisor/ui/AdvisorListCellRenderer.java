/*
 * Renders list cells for an AllocationMenuWindow. The default label is left-aligned and,
 * interactively, placed in the centre of one shared wrapper panel. Entries other than the owner's
 * default option get a marker on the wrapper's east side. Interactively, PricingLoader values are
 * returned directly as a bordered, centred label without the wrapper.
 */
package advisor.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import feature.font.FontRegistry;

import veldaren.border.CellBorder;

class AdvisorListCellRenderer extends DefaultListCellRenderer {
	/**
	 * One panel is reused for every row. Swing paints a renderer's component right away, so
	 * sharing works as long as each call rebuilds its contents, which the interactive path does
	 * with removeAll.
	 */
	private final JPanel wrapper = new BaseOrderSetting( this, new BorderLayout());
	
	final AllocationMenuWindow owner;

	private AdvisorListCellRenderer(AllocationMenuWindow paramAllocationMenuWindow) {
		this.owner = paramAllocationMenuWindow;
	}

    @Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		boolean batch = AdvisorWindowFactory.isBatchMode();
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		( (JLabel)c).setHorizontalAlignment( JLabel.LEFT);
		
		if ( ! batch ) {
			if (value instanceof PricingLoader) {
				( (JComponent)c).setBorder(new CellBorder());
				( (JLabel)c).setHorizontalAlignment( JLabel.CENTER);
				FontRegistry.applyFont( (JComponent)c, c, 2);

				if ( ! batch ) {
					return c;
				}
			}

			this.wrapper.removeAll();
			
			this.wrapper.add(c, BorderLayout.CENTER);
		}
			
		// The check is by reference, so only the owner's exact default option object is left
		// without a marker. Selected rows get the selected marker, and other rows get the plain
		// marker.
		if (value != owner.getDefaultOption()) {
			if (isSelected) {
				this.wrapper.add(SeriesEntry.createSelectedMarker(c.getFont().getSize()), BorderLayout.EAST);
				if ( batch ) {
					this.wrapper.add(SeriesEntry.createMarker(c.getFont().getSize()), BorderLayout.EAST);
				}
			} else {
				this.wrapper.add(SeriesEntry.createMarker(c.getFont().getSize()), BorderLayout.EAST);
			}
		}
		
		// Copies the label's current colours onto the wrapper, so the whole cell, marker area
		// included, shows the selected or unselected background.
		this.wrapper.setForeground(c.getForeground());
		this.wrapper.setBackground(c.getBackground());
		
		return this.wrapper;
	}

	AdvisorListCellRenderer(AllocationMenuWindow paramAllocationMenuWindow, CellRendererAccess access) {
		this(paramAllocationMenuWindow);
	}
}
