/*
 * A check box bound to one day number, fixed at construction, whose label is the translated name
 * looked up from that number.
 */
package veldaren.dayofweek;

import javax.swing.JCheckBox;

import ji18n.Language;

import twslaunch.jutils.PercentLookupImpl;

public class DayCheckBox extends JCheckBox {

	private final int day;

	public int getDay() {
        return this.day;
    }

	public DayCheckBox(int day) {
		super();
		this.day = day;
		setText( Language.translate( PercentLookupImpl.dayNameKey( day ) ));
	}

}
