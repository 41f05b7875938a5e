/*
 * Configuration tree node for date formats, available in financial data mode. On first request it
 * builds a container holding a `DateFormatPanel` for each type marked `commonConfig()`, followed
 * by the receipt time panel. Applying changes first lets the base class apply the panels, then
 * saves the date formats and refreshes the UI.
 */
package feature.formatter;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ApplicationMode;

/**
 * Date format settings plugin
 */
public class DateFormatsPlugin extends ConfigTreeNode {

	public DateFormatsPlugin(ConfigTreeNode parent) {
		super(parent, ApplicationMode.FINANCIAL_DATA);
	}

	@Override
	public String tagName() {
		return "Date_Formats";
	}

	// ############# business logic ###############

	@Override
	public AbstractConfigPanel getPanel() {
		// The panel is built only on the first request; the node is marked selected at that moment
		// and later calls reuse the panel.
		if (!isPanelCreated()) {
			setPanel(createPanel());
			setSelected(true);
		}
		return super.getPanel();
	}

	@Override
	public void applyChanges(boolean force) throws ConfigurationException {
		// The base class runs first so the child panels have stored their settings before the date
		// formats are saved and the UI is refreshed.
		super.applyChanges(force);
		getApplication().getDateFormats().save();
		getApplication().getUiUpdater().refresh();
	}

	// ############# support ###############

	private ConfigContainerPanel createPanel() {
		ConfigContainerPanel container = new ConfigContainerPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
		container.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		for (DateFormatType type : DateFormatType.ALL) {
			if (type.commonConfig()) {
				container.addChildPanel(new DateFormatPanel(type));
			}
		}
		container.addChildPanel(new DateFormatsBlotterPanel(this));
		container.add(new JPanel(new BorderLayout()));
		return container;
	}
}
