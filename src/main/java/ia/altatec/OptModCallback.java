package ia.altatec;

import javax.swing.SwingUtilities;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

/**
 * Takes the server's answer to the symbol the user typed in the dialog's editor: the first
 * contract found is added to the dialog on the event thread, a failed lookup shows the unsupported
 * contract note.
 */
class OptModCallback implements PortfolioTableListener {
	/** The dialog the looked up contract goes to. */
	final AltaTecDialog a;

	OptModCallback(AltaTecDialog dialog) {
		this.a = dialog;
	}

	@Override
	public void process(SecdefResponse response) {
		if (response == null || response.isFailed() || response.getEntries() == null || response.getEntries().isEmpty()) {
			SwingUtilities.invokeLater(() -> AltaTecDialog.showLookupFailed(a));
			return;
		}
		SwingUtilities.invokeLater(new ContractAddTask(this, response.getEntries()));
	}
}
