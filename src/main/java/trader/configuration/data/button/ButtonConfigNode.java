package trader.configuration.data.button;

import javax.swing.JComponent;

import belvalio.IContentProvider;

import feature.configure.ConfigurationException;

import trader.action.InvalidValueException;
import trader.common.tag.Tags;
import trader.configuration.data.ConfigNode;
import trader.configuration.data.TraderConfig;

/** The node of a window's configuration tree that edits the buttons of its button bar. */
public class ButtonConfigNode extends ConfigNode {

	private final ButtonsMgr manager;

	public ButtonConfigNode(ButtonsMgr manager, TraderConfig config) {
		super(Tags.BUTTONS, config, config);
		this.manager = manager;
	}

	public ButtonsMgr getManager() {
		return manager;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		return new ButtonConfigPanel(manager, contentProvider, getConfig());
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
		super.savePanel(panel);
	}
}
