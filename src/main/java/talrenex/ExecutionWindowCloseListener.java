package talrenex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Finishes an executions window closed by its close box, so its listener hears of it. */
class ExecutionWindowCloseListener extends WindowAdapter {
	final ExecutionWindow window;

	ExecutionWindowCloseListener(ExecutionWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		window.finish();
	}
}
