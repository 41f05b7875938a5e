package veldaren.table;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * A view allowing the caller to find specific cells.
 */
public interface CellLocator {
	/**
	 * @return the component of this locator
	 */
	Component getComponent();
	
	/**
	 * @return the current value of this locator
	 */
	Object getValue();
	/**
	 * Returns rectangle representing the cell of the given value.
	 * 
	 * @param value a value for which a rectangle should be returned 
	 * 
	 * @return a rectangle of cell which contains specified value
	 */
	Rectangle getCellBounds(Object value);
}
