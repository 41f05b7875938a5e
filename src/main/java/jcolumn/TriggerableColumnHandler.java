/*
 * Decides whether a triggerable column can fire, supplies its icon, and handles the firing.
 */
package jcolumn;

import javax.swing.Icon;

public interface TriggerableColumnHandler {

	public boolean isTriggerable(TriggerableColumn tColumn);

	public Icon getTriggerIcon(TriggerableColumn tColumn);

	public void onTriggered(TriggerableColumn tColumn);

}
