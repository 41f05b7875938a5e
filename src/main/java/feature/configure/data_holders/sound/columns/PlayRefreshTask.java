/*
 * Runnable that makes the play column's recorded table model redraw all of its data, so that a
 * row's play or stop icon is updated after playback ends.
 */
package feature.configure.data_holders.sound.columns;

import jtable.basic.CellContext;

import jutils.StringUtils;

class PlayRefreshTask implements Runnable {
	final SoundEventPlayColumn playColumn;

	PlayRefreshTask(SoundEventPlayColumn playColumn) { this.playColumn = playColumn; }

	@Override
	public void run() {
		final StringUtils[] helpers = SoundEventBaseColumn.getHelpers();
		CellContext<?> model = SoundEventPlayColumn.getModel(playColumn);
		// A model is recorded only once a playable row has been pressed, so until then there is
		// nothing to refresh and the task returns.
		if(helpers == null) {
			if(model == null) return;
			model = SoundEventPlayColumn.getModel(playColumn);
		}
		model.fireTableDataChanged();
	}
}
