package trader.configuration.data.button;

import javax.swing.JComponent;

import belvalio.IContentProvider;

import feature.configure.ConfigurationException;

import jclient.ApplicationMode;

import trader.action.InvalidValueException;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationPage;

/** The page that edits the buttons of a window's button bar. */
public class ButtonsPage extends ConfigurationPage {

	private final ButtonsMgr manager;

	public ButtonsPage(ButtonsMgr manager) {
		super(Tags.BUTTONS, ApplicationMode.TRADING);
		this.manager = manager;
	}

	public ButtonsMgr getManager() {
		return manager;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		return new ButtonConfigPanel(manager, contentProvider, null);
	}

	/** Hands the edited buttons to the manager; invalid buttons keep the page open. */
	@Override
	public void savePanel(JComponent panel) throws InvalidValueException {
		if (!(panel instanceof ButtonConfigPanel)) {
			return;
		}
		try {
			((ButtonConfigPanel) panel).apply(true);
		} catch (ConfigurationException e) {
			throw new InvalidValueException(e.getMessage());
		}
	}
}
