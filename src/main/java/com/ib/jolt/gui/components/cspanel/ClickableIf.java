package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.Objects;

/**
 * <p>
 * <b>A click-able custom component which stores the old (previous) value of this component and
 * also the current value.</b>
 * <p><b>Interface 'ClickableIf':</b>
 * <ul>
 *    <li>value storage:</li>
 *    <ul>
 *       <li>getOldValue(): gets the stored old (previous) value of this component</li>
 *       <li>getValue(): gets the current value of this component</li>
 *       <li>setOldValue(value): sets the old value</li>
 *        <li>setValue(value): sets the current value</li>
 *    </ul>
 *    <li>update methods</li>
 *    <ul>
 *        <li>applyValue(): sets the current value as the old value => oldValue=value</li>
 *       <li>resetValue(): sets the old value as current value => value=oldValue</li>
 *        <li>isValueChanged(): returns whether the current value is different than the old value</li>
 *    </ul>
 *    <li>represent value as a text</li>
 *    <ul><li>toTextValue(): get the string representation of a value</li></ul>
 *    <li>color handling for an unselected/selected state:</li>
 *    <ul>
 *       <li>getBackgroundColor(boolean): gets the background color depending on the
 *       selected flag</li>
 *       <li>getForegroundColor(boolean): gets the foreground color depending on the
 *       selected flag</li>
 *       <li>getArrowColor(boolean): gets the arrow color depending on the
 *       selected flag</li>
 *       <li>getCheckBoxAndIconColor(boolean): gets the color for both, for the check
 *       box and the icon depending on the selected flag</li>
 *    </ul>
 * </ul>
 *
 * @param <DESCR> a sub class of descriptor
 * @param <VALUE>        the type of the value to click on for modification/selection
 */
@DontObfuscate
public interface ClickableIf<DESCR extends CustomItemDescriptor,VALUE> {

	/**
	 * Called when the item is clicked on in the view.
	 *
	 * @param component  the clicked item
	 * @param parent the component in which the click happened
	 * @param event  the point of the click
	 */
	void onClickedEvent(ClickableCustomItem<DESCR, VALUE> component, Component parent, Point event);
	
	
	/**
	 * Returns whether this item is clickable in the panel.
	 *
	 * @return if clickable in the panel
	 */
	boolean isPanelItemClickable();
	/**
	 * Popup counterpart of isPanelItemClickable().
	 */
	boolean isPopupItemClickable();

	
	VALUE getValue();
	VALUE getOldValue();
	
	void setValue(VALUE value);
	void setOldValue(VALUE value);
	
	/**
	 * Sets the current value of this component as the old value of this component.
	 */
	default void applyValue() {
		// After this call isValueChanged() returns false until the value is set again.
		this.setOldValue(this.getValue());
	}
	
	/**
	 * Sets the old value of this component as the current value of this component.
	 */
	default void resetValue() {
		// Discards the current value. Afterwards isValueChanged() returns false.
		this.setValue(this.getOldValue());
	}
	
	
	/**
	 * Provides an option to color this component depending on the state
	 * whether this component is selected.
	 *
	 * @param selected if selected or not
	 * @return the color to assign as background color
	 */
	Color getBackgroundColor(boolean selected);
	
	/**
	 * Provides an option to color this component depending on the state
	 * whether this component is selected.
	 *
	 * @param selected if selected or not
	 * @return the color to assign as foreground color
	 */
	Color getForegroundColor(boolean selected);
	
	
	/**
	 * Provides an option to color the arrow icon depending on the state
	 * whether this component is selected.
	 *
	 * @param selected if selected or not
	 * @return the color of the arrow icon
	 */
	Color getArrowColor(boolean selected);
	
	/**
	 * Provides an option to color the check-box and icon if defined.
	 *
	 * @param selected if selected or not
	 * @return the color for the check box and the item/icon
	 */
	default Color getCheckBoxAndIconColor(boolean selected) {
		// Returns null for both states. Implementations override this to supply real colors.
		return selected ? null : null;
	}
	

	/**
	 * Returns the text for the value.
	 *
	 * @param value the whatever value to perform string conversion
	 * @param fullText flag selecting the kind of text
	 * @return the string representation of the specified value
	 */
	String toTextValue(VALUE value, boolean fullText);
	
	
	/**
	 * Returns whether the current value differs from the old value.
	 *
	 * @return if the value has been changed
	 */
	default boolean isValueChanged() {
		// Two nulls count as equal. Otherwise VALUE.equals decides, so a value type without equals
		// is compared by identity.
		return !Objects.equals(this.getOldValue(), this.getValue());
	}
	
	/**
	 * Returns the border gap ratio of this item. The default
	 * value is set to 25%.
	 *
	 * @return the border gap ratio
	 *
	 */
	default double getBorderGapRatio() {
		// 0.25 stands for 25%.
		return 0.25;
	}
	
}
