/*
 * Lays out a two-child row, label then field, at a fixed width. The field keeps its preferred size
 * at the right edge, and the label takes the width that is left. The row height is the tallest
 * child's preferred height. With fullWidthWhenHidden set, hiding one child lets the other span the
 * whole width.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class LabelFieldLayout implements LayoutManager {

	private final int width;
	private final boolean fullWidthWhenHidden;

	public LabelFieldLayout(int width) {
		this(width, false);
	}
	
	public LabelFieldLayout(int width, boolean fullWidthWhenHidden) {
		this.width = width;
		this.fullWidthWhenHidden = fullWidthWhenHidden;
	}

	/**
	 * Children are read from the container at layout time, so adding or removing one records
	 * nothing here.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int height = 0;
		for (Component c: childrenOf(parent)) {
			// Every child is cast to JComponent, so a plain AWT child would throw
			// ClassCastException; with no children the height stays 0.
			height = Math.max(height, preferredHeight((JComponent) c));
		}
		// Width is always the constructor's value, whatever the children prefer.
		return new Dimension(width, height);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		// Any child count other than two leaves the children where they are; component 0 is taken
		// as the label and component 1 as the field.
		if (parent.getComponentCount() != 2)
			return;
		Dimension size = preferredLayoutSize(parent);
		JComponent label = (JComponent) parent.getComponent(0);
		JComponent field = (JComponent) parent.getComponent(1);
		Dimension fieldPrefsize = field.getPreferredSize();
		// Width 200 with a field preferring 60 gives the label 0 to 140 and puts the field at x
		// 140. With fullWidthWhenHidden, a hidden field lets the label span all 200, and a hidden
		// label lets the field span all 200.
		if (field.isVisible() || !fullWidthWhenHidden) {
			// The label gets its own preferred height, not the row height; the field below
			// likewise keeps its preferred height.
			label.setBounds(0, 0, size.width - fieldPrefsize.width, preferredHeight(label));
		} else {
			label.setBounds(0, 0, size.width, preferredHeight(label));
		}
		if (label.isVisible() || !fullWidthWhenHidden) {
			field.setBounds(size.width - fieldPrefsize.width, 0, fieldPrefsize.width, fieldPrefsize.height);
		} else {
			field.setBounds(0, 0, size.width, fieldPrefsize.height);
		}
	}

	private int preferredHeight(JComponent component) {
		return component.getPreferredSize().height;
	}

	private List<? extends Component> childrenOf(Container parent) {
		return Arrays.asList(parent.getComponents());
	}
}
