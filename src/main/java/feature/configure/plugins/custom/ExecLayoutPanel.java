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
	 * owner is assigned before super(conf), so it is already set if the superclass constructor
	 * calls createContent.
	 */
	ExecLayoutPanel(BlotterLayoutsPlugin b, ConfigurationNode conf) {
		owner = b;
		super(conf);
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
