package trader.order.confirm;

import javax.swing.JComponent;

import jfix.InformationView;

import talrenex.FixMessage;

/**
 * Builds the what-if panel of an information view on the event thread, after the call that asked
 * for it returned.
 */
class JournalNoteList implements Runnable {
	private final ConfirmDialog dialog;
	/** The caption the message was asked with, e.g. the text of the server's warning. */
	private final String captionName;
	private final InformationView view;
	private final WhatIfResult result;
	private final JComponent[] components;
	private final boolean useTitle;
	private final FixMessage order;

	JournalNoteList(ConfirmDialog dialog, String captionName, InformationView view, WhatIfResult result,
			JComponent[] components, boolean useTitle, FixMessage order) {
		this.dialog = dialog;
		this.captionName = captionName;
		this.view = view;
		this.result = result;
		this.components = components == null ? new JComponent[0] : components;
		this.useTitle = useTitle;
		this.order = order;
	}

	String getCaptionName() {
		return captionName;
	}

	@Override
	public void run() {
		if (!dialog.isDisplayable() && !dialog.isVisible()) {
			return;
		}
		dialog.buildWhatIfDialog(view.toMessageText(), result, dialog.getMessages(), components, useTitle, order);
	}
}
