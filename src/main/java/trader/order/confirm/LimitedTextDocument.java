package trader.order.confirm;

import javax.swing.JComponent;

import ji18n.messages.MessageText;

import talrenex.FixMessage;

/**
 * Builds the what-if panel of a message on the event thread, after the call that asked for it
 * returned.
 */
class LimitedTextDocument implements Runnable {
	private final ConfirmDialog dialog;
	/** The caption the message was asked with, e.g. the text of the server's warning. */
	private final String captionName;
	private final MessageText text;
	private final WhatIfResult result;
	private final JComponent[] components;
	private final boolean useTitle;
	private final FixMessage order;

	LimitedTextDocument(ConfirmDialog dialog, String captionName, MessageText text, WhatIfResult result,
			JComponent[] components, boolean useTitle, FixMessage order) {
		this.dialog = dialog;
		this.captionName = captionName;
		this.text = text;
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
		dialog.buildWhatIfDialog(text, result, dialog.getMessages(), components, useTitle, order);
	}
}
