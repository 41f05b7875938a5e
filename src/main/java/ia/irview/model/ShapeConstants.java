/*
 * Three distinct event instances. InterestRateState dispatches firstShape when the channel changes
 * and secondShape when the curve changes.
 */
package ia.irview.model;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;

public interface ShapeConstants {
	public static final WintabEvent firstShape = new WintabEventBase();
	public static final WintabEvent secondShape = new WintabEventBase();
	public static final WintabEvent thirdShape = new WintabEventBase();
}
