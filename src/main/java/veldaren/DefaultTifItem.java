package veldaren;

import trader.common.tag.Tags;

/**
 * The plain combo row heading the session choices: the order keeps its time in force and works in
 * regular hours only.
 */
public class DefaultTifItem {

	public String getLabel() {
		return Tags.TIF_DEFAULT.getText();
	}

	@Override
	public String toString() {
		return getLabel();
	}
}
