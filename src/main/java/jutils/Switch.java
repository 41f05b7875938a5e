/*
 * A switch that holds a value, notifies listeners, reports on or off and can be toggled; isOff is
 * the negation of isOn.
 */
package jutils;

public interface Switch<TType>
{

	void setValue(TType value);
	void addListener(Listener<TType> listener);
	void removeListener(Listener<TType> listener);

	boolean isOn();
	default boolean isOff() { return !isOn(); }
	void toggle();

}
