/*
 * Maps a labelled row to a number, one double per row.
 */
package jcolumn;

import jclient.LabelledRow;

public interface SectionMarker {

	public double evaluate(LabelledRow o);

}
