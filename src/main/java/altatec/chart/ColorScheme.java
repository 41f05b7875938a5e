/*
 * Contract that maps an id to a plain, indexed or highlight color, plus an enabled flag.
 */
package altatec.chart;

import java.awt.Color;

public interface ColorScheme<T> {

	Color colorOf(T id);

	Color colorOfIndexed(T id, int idx);

	Color highlightColorOf(T id);

	boolean isEnabled();
}
