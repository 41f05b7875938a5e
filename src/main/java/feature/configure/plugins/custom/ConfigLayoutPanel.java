package feature.configure.plugins.custom;

import feature.configure.ConfigurationNode;
import feature.configure.data_holders.layout.PageLayoutPanel;
import feature.configure.panels.generic.ConfigContentPanel;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

class ConfigLayoutPanel extends ConfigContentPanel {


	final ConfigLayoutManagerPlugin owner;


	/**
	 * The content is built when the panel is first shown, after owner is set.
	 */
	ConfigLayoutPanel(ConfigLayoutManagerPlugin b, ConfigurationNode conf) {
		super(conf);
		owner = b;
	}


	@Override
	protected Component createContent(ConfigurationNode conf) {
		// Glue on the right and below pins the layout panel to the top left corner.
		JPanel topContent = new JPanel();
		PageLayoutPanel panel = ConfigLayoutManagerPlugin.getLayoutPanel(owner);
		topContent.setLayout(new BoxLayout(topContent, BoxLayout.X_AXIS));
		topContent.add(panel);
		topContent.add(Box.createHorizontalGlue());

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(topContent);
		content.add(Box.createVerticalGlue());

		return content;
	}
}
