package com.ib.jolt.gui.components.cspanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Polygon;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A list item whose value the user changes by clicking it: the descriptor's text beside a label
 * showing the clickable's current value. A click goes to the clickable; a new width of the value
 * label is announced as the "ClickableResized" property, so the items of a group keep one width.
 */
public class ClickableCustomItem<DESCR extends CustomItemDescriptor, VALUE> extends CustomItem<DESCR> {

	/** Property fired with the new width (an Integer) when the value label is resized. */
	public static final String RESIZED_PROPERTY = "ClickableResized";

	private final DESCR descriptor;
	private final ClickableIf<DESCR, VALUE> clickable;
	private final JLabel textLabel;
	private final JLabel valueLabel = new JLabel();

	public ClickableCustomItem(DESCR descriptor, ClickableIf<DESCR, VALUE> clickable) {
		super(descriptor, null, false);
		this.descriptor = descriptor;
		this.clickable = clickable;
		textLabel = label_;
		add(textLabel, BorderLayout.WEST);
		add(valueLabel, BorderLayout.CENTER);
		updateValueText();
		valueLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (ClickableCustomItem.this.clickable != null && ClickableCustomItem.this.clickable.isPanelItemClickable()) {
					ClickableCustomItem.this.clickable.onClickedEvent(ClickableCustomItem.this, valueLabel, e.getPoint());
					updateValueText();
				}
			}
		});
	}

	@Override
	public DESCR getDescriptor() {
		return descriptor;
	}

	/** The arrow drawn beside the value; made by the arrow label from its font. */
	Polygon rightArrow;

	/** Color of the arrow in the state, as the clickable gives it. */
	public Color getArrowColor(boolean selected) {
		return clickable != null ? clickable.getArrowColor(selected) : getForeground();
	}

	public VALUE getValue() {
		return clickable != null ? clickable.getValue() : null;
	}

	public VALUE getOldValue() {
		return clickable != null ? clickable.getOldValue() : null;
	}

	/** The value as text, or "" when there is no value or no clickable. */
	public String getValueOrDefaultText(VALUE value) {
		if (value == null || clickable == null) {
			return "";
		}
		return clickable.toTextValue(value, true);
	}

	public ClickableIf<DESCR, VALUE> getClickable() {
		return clickable;
	}

	/** The component that shows the value and takes the clicks. */
	public JComponent getClickableComponent() {
		return valueLabel;
	}

	/** Shows the clickable's current value, coloured for the unselected state. */
	public void updateValueText() {
		if (clickable == null) {
			valueLabel.setText("");
			return;
		}
		valueLabel.setText(clickable.toTextValue(clickable.getValue(), false));
		valueLabel.setForeground(clickable.getForegroundColor(false));
		valueLabel.setBackground(clickable.getBackgroundColor(false));
	}

	/** Drops the sizes set by an earlier layout, so the labels take their own preferred sizes again. */
	public void resetSizeWithLabel() {
		valueLabel.setPreferredSize(null);
		textLabel.setPreferredSize(null);
		revalidate();
	}

	/**
	 * Gives the value label the width (with the given height, or its own where none is given) and
	 * fires RESIZED_PROPERTY with the new width when it changed.
	 */
	public void adjustClickedComponentSize(Dimension size, int width) {
		Dimension old = valueLabel.getPreferredSize();
		int height = size != null ? size.height : old.height;
		valueLabel.setPreferredSize(new Dimension(width, height));
		revalidate();
		if (old.width != width) {
			firePropertyChange(RESIZED_PROPERTY, Integer.valueOf(old.width), Integer.valueOf(width));
		}
	}
}
