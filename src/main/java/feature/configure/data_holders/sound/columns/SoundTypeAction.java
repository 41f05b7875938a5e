/*
 * Menu action that assigns one SoundType to the row the file column has marked active, then clears
 * that mark and repaints the row. It reads and writes the file column's active row, row index and
 * model only through that column's static accessors.
 */
package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundRow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jutils.StringUtils;

import trader.alert.data.SoundType;

public class SoundTypeAction extends AbstractAction {
	private final SoundType soundType;
	final SoundEventFileColumn fileColumn;
	public SoundType getSoundType() { return soundType; }
	public SoundTypeAction(SoundEventFileColumn fileColumn, SoundType soundType) {
		super(soundType.toString());
		this.fileColumn = fileColumn;
		this.soundType = soundType;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		final StringUtils[] helpers = SoundEventBaseColumn.getHelpers();
		SoundRow row = SoundEventFileColumn.getActiveRow(fileColumn);
		if(helpers == null) {
			// With no active row the action does nothing. Otherwise the mark is cleared after use,
			// so triggering the action again does not change the same row.
			if(row == null) return;
			SoundEventFileColumn.getActiveRow(fileColumn).setSoundType(soundType);
			SoundEventFileColumn.setActiveRow(fileColumn, null);
		}
		// The repaint uses the file column's stored active row index, which is read after the
		// active row itself has been cleared.
		SoundEventFileColumn.getModel(fileColumn).fireTableRowsUpdated(SoundEventFileColumn.getActiveRowIndex(fileColumn), SoundEventFileColumn.getActiveRowIndex(fileColumn));
	}
	
}
