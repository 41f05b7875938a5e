/*
 * Source of a Tick object, fetched on demand through getTick.
 */
package jcolumn;

import torlerel.Tick;

public interface TickProvider {
	public Tick getTick();
}
