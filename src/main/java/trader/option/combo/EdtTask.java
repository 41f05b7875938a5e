package trader.option.combo;

import jclient.Contract2;
import jutils.StringUtils;

/** Runs when the prices asked for a combo have come: the panel prices its order on the event thread. */
class EdtTask implements Runnable {
	final ComboOrderPanel owner;
	final Contract2 combo;

	EdtTask(ComboOrderPanel owner, Contract2 combo) {
		this.owner = owner;
		this.combo = combo;
	}

	@Override
	public void run() {
		StringUtils.runOnEdt(() -> ComboOrderPanel.havePricesOf(owner, combo));
	}
}
