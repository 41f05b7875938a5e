/*
 * Groups a fixed array of components into one horizontal row, and visibility applies to that array
 * rather than to the panel itself. layoutComponents rebuilds the children each time it is called.
 * getMaximumSize and hasOddCount change their answers with live mode. In live mode the width is
 * capped at the preferred width when a component belongs to the owner's filter.
 */
package feature.blotter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ComponentStrip extends JPanel {
	final FilterView owner;

	/**
	 * Returns the backing array itself, so a caller that writes into it changes what the strip
	 * lays out.
	 */
	public Component[] getStripComponents() {
		return components;
	}

	protected boolean isHidden() {
		return false;
	}

	/** Whether the strip sits in the row of filter fields; a hidden strip goes to the row's end. */
	public boolean isShownInline() {
		return !isHidden();
	}

	private final Component[] components;

	public ComponentStrip(FilterView view, Component... components) {
		this.owner = view;
		this.components = components;
	}

	/**
	 * removeAll comes first so repeated calls do not duplicate children. In live mode each
	 * component gets a 5-pixel strut after it, and trailing glue pushes the row to the left.
	 */
	public void layoutComponents() {
		boolean trading = BlotterManager.isLiveMode();

		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		for (Component component : components) {
			add(component);
			add(Box.createHorizontalStrut(5));
			// outside live mode only the first component is laid out
			if (!trading) {
				return;
			}
		}
		add(Box.createHorizontalGlue());
	}

	/**
	 * True only when every wrapped component is visible, which includes an empty array, since
	 * allMatch on no elements is true.
	 */
	@Override
	public boolean isVisible() {
		return Arrays.stream(components).allMatch(Component::isVisible);
	}

	@Override
	public void setVisible(boolean aFlag) {
		Arrays.stream(components).forEach(component -> setVisibleOne(aFlag, component));
	}

	/**
	 * In live mode the count becomes 1 only for exactly two components and 0 otherwise; outside
	 * live mode it is the plain parity of the length. Three components give false in live mode and
	 * true outside it.
	 */
	public boolean hasOddCount() {
		boolean trading = BlotterManager.isLiveMode();
		int count = components.length;
		if (trading) {
			count = count == 0x02 ? 0x01 : 0x00;
		}
		return (count & 0x01) != 0x00;
	}

	/**
	 * In live mode with a matching component, the width is cut to the preferred width and stored
	 * through setMaximumSize, so later calls start from the reduced value.
	 */
	@Override
	public Dimension getMaximumSize() {
		boolean trading = BlotterManager.isLiveMode();
		Dimension originalSize = super.getMaximumSize();

		if (trading && (!anyMatches())) {
			return originalSize;
		}

		Dimension preferredSize = getPreferredSize();
		if (!trading) {
			return originalSize;
		}

		if (trading && originalSize.getWidth() != preferredSize.getWidth()) {
			originalSize.width = (int) preferredSize.getWidth();
			setMaximumSize(originalSize);
		}

		return originalSize;
	}

	private boolean anyMatches() {
		return Arrays.stream(components).anyMatch(this::matchesOwner);
	}

	/**
	 * In simulated mode the argument is ignored and only the owner view itself is compared.
	 * Otherwise a component matches when it is the docked owner of a docked view, or the holder's
	 * filter component.
	 */
	private boolean matchesOwner(Component component) {
		boolean trading = BlotterManager.isSimulated();
		if (trading) {
			return owner == FilterView.getFilterHolder(owner).getFilterComponent();
		}
		if (FilterView.isDockedView(owner) && component == FilterView.getDockedOwner(owner)) {
			return true;
		}
		return component == FilterView.getFilterHolder(owner).getFilterComponent();
	}

	private static void setVisibleOne(boolean aFlag, Component aComponent) {
		aComponent.setVisible(aFlag);
	}
}
