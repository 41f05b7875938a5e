package feature.configure.plugins.custom;

import feature.configure.ConfigurationNode;
import feature.configure.panels.custom.JournalHeader;
import feature.configure.panels.generic.ConfigContentPanel;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

class ExecLayoutPanel extends ConfigContentPanel {


	final BlotterLayoutsPlugin owner;


	/**
	 * The content is built when the panel is first shown, after owner is set.
	 */
	ExecLayoutPanel(BlotterLayoutsPlugin b, ConfigurationNode conf) {
		super(conf);
		owner = b;
	}


	@Override
	protected Component createContent(ConfigurationNode conf) {
		// Horizontal and vertical glue keep the layout panel at the top left at its preferred
		// size.
		JPanel topContent = new JPanel();
		JournalHeader panel = BlotterLayoutsPlugin.getLayoutPanel(owner);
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
