package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.UIColorBag;

import java.awt.Color;
import java.util.Objects;

/**
 * Abstract implementation of {@link ClickableIf} which stores the old and the current value
 * and takes its colors from a {@link UIColorBag}, or from the fallback colors if none is given.
 * It returns false for {@link ClickableIf#isPanelItemClickable()} but you can override it.
 *
 */
@DontObfuscate
public abstract class AbstractClickable<DESCRIPTOR extends CustomItemDescriptor,VALUE> implements ClickableIf<DESCRIPTOR,VALUE> {

	private final UIColorBag colors;
	
	private VALUE oldValue;
	private VALUE value;
	
	public AbstractClickable(UIColorBag colors, VALUE value) {
		// Null colors are replaced by the fallback colors once, so the color getters never check
		// for null themselves.
		this.colors = colors != null ? colors : CustomSelectionDefaults.getFallBackColors();
		
		// Old and current value start out the same, so isValueChanged() is false right after
		// construction.
		this.setOldValue(value);
		this.setValue(value);
	}
	
	@Override
	public VALUE getOldValue() {
		return oldValue;
	}

	@Override
	public VALUE getValue() {
		return value;
	}
	@Override
	public void setOldValue(VALUE value) {
		this.oldValue = value;
	}
	@Override
	public void setValue(VALUE value) {
		this.value = value;
	}

	@Override
	public Color getBackgroundColor(boolean selected) {
		// Selected state uses the level-4 user colors, and unselected uses level 3. The foreground
		// getter follows the same pairing.
		return selected ? this.colors.getUserBg4() : this.colors.getUserBg3();
	}

	@Override
	public Color getForegroundColor(boolean selected) {
		return selected ? this.colors.getUserFg4() : this.colors.getUserFg3();
	}

	@Override
	public Color getArrowColor(boolean selected) {
		return selected ? this.colors.getSelectedArrow() : this.colors.getDefaultArrow();
	}
	
	@Override
	public boolean isPanelItemClickable() {
		return false;
	}

	@Override
	public String toString() {
		// Objects.toString prints null values as "null".
		return "["+"old='"+Objects.toString(oldValue)+"'"+", new='"+Objects.toString(value)+"'"+"]";
	}
}
