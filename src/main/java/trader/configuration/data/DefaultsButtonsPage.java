package trader.configuration.data;

import javax.swing.JComponent;

import trader.action.InvalidValueException;
import trader.configuration.data.button.ButtonsMgr;
import trader.configuration.data.button.ButtonsPage;

/**
 * The buttons page of a window whose buttons start from defaults: saving the page marks the
 * defaults' buttons as customized, so a reset knows there is something to undo.
 */
public class DefaultsButtonsPage extends ButtonsPage {
	private final TraderDefaults defaults;

	public DefaultsButtonsPage(ButtonsMgr manager, TraderDefaults defaults) {
		super(manager);
		this.defaults = defaults;
	}

	public TraderDefaults getDefaults() {
		return defaults;
	}

	@Override
	public void savePanel(JComponent panel) throws InvalidValueException {
		super.savePanel(panel);
		if (defaults != null) {
			defaults.setButtonsCustomized(true);
		}
	}
}
