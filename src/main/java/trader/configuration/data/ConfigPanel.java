package trader.configuration.data;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A settings page of a window's configuration. Top to bottom it holds the base options (two check
 * boxes), a spacer, the main panel and the content panel into which subclasses put their sections.
 * By default the check boxes show and save whether the window shows its header and saves its
 * settings automatically.
 */
public class ConfigPanel extends JPanel {

	private final TraderConfig config;
	private final JCheckBox firstCheckBox = new JCheckBox("Show header");
	private final JCheckBox secondCheckBox = new JCheckBox("Save settings automatically");
	private final JPanel mainPanel = new JPanel(new GridLayout(0, 2, 5, 5));
	private final JPanel contentPanel = new JPanel();

	public ConfigPanel(TraderConfig config, boolean showOptions) {
		this.config = config;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		options.add(firstCheckBox);
		options.add(secondCheckBox);
		options.setVisible(showOptions);
		for (JPanel p : new JPanel[] { options, mainPanel, contentPanel })
			p.setAlignmentX(Component.LEFT_ALIGNMENT);

		add(options);
		add(Box.createVerticalStrut(5));
		add(mainPanel);
		add(contentPanel);
	}

	/** A panel with no settings of its own, for pages that build everything themselves. */
	public ConfigPanel() {
		this(null, false);
	}

	public TraderConfig getConfig() {
		return config;
	}

	public JCheckBox getFirstCheckBox() {
		return firstCheckBox;
	}

	public JCheckBox getSecondCheckBox() {
		return secondCheckBox;
	}

	/** The panel right below the base options. */
	public JPanel getMainPanel() {
		return mainPanel;
	}

	/** The panel that holds the sections made by {@link #createSection}. */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	/** Adds a new section with the given layout to the content panel and returns it. */
	public JPanel createSection(LayoutManager layout) {
		JPanel section = new JPanel(layout);
		section.setAlignmentX(Component.LEFT_ALIGNMENT);
		contentPanel.add(section);
		return section;
	}

	/** Shows the saved base options. */
	public void loadSettings() {
		if (config == null)
			return;
		firstCheckBox.setSelected(config.isShowHeader());
		secondCheckBox.setSelected(config.isAutoSave());
	}

	/** Stores the base options into the configuration. */
	public void saveSettings() {
		if (config == null)
			return;
		config.setShowHeader(firstCheckBox.isSelected());
		config.setAutoSave(secondCheckBox.isSelected());
	}
}
