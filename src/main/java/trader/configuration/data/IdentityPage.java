/*
 * Shows a form for a window configuration's name and, when the options allow it, a shared
 * checkbox. The options value is a bit mask of NAME and SHARED that decides which controls are
 * editable or added. The text field and checkbox are created once per page, so createPanel,
 * loadPanel and savePanel all work on the same controls. loadPanel fills them from the config,
 * savePanel writes them back and marks the config dirty, and cancelPanel reloads them.
 */
package trader.configuration.data;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import belvalio.IContentProvider;

import jclient.ApplicationMode;

import ji18n.Language;

import trader.common.tag.Tags;

/** The page that names a window's configuration and, where allowed, shares it. */
public class IdentityPage extends ConfigurationPage {

	/** The name may be changed. */
	public static final int NAME = 1;
	/** The configuration may be shared with other windows. */
	public static final int SHARED = 2;

	private final TraderConfig config;
	private final int options;
	private final JTextField nameField = new JTextField(20);
	private final JCheckBox sharedBox = new JCheckBox(Language.get("Shared"));

	public IdentityPage(TraderConfig config, int options) {
		super(Tags.NAME, ApplicationMode.TRADING);
		this.config = config;
		this.options = options;
	}

	/**
	 * Tests one bit of the mask: with options NAME | SHARED = 3, allows(SHARED) gives 3 & 2 = 2,
	 * which is true.
	 */
	public boolean allows(int option) {
		return (options & option) != 0;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(Tags.NAME.getText() + ":"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		panel.add(nameField, c);
		// Without NAME the field is still shown with the current title, but it is read-only.
		nameField.setEditable(allows(NAME));
		if (allows(SHARED)) {
			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			panel.add(sharedBox, c);
		}
		loadPanel(panel);
		return panel;
	}

	@Override
	public void loadPanel(JComponent panel) {
		nameField.setText(config.getTitle());
		sharedBox.setSelected(config.isShared());
	}

	/** Keeps the name typed; an empty one, or the default name, drops the custom name. */
	@Override
	public void savePanel(JComponent panel) {
		if (allows(NAME)) {
			String name = nameField.getText().trim();
			config.setCustomName(name.isEmpty() || name.equals(config.getConfigName()) ? null : name);
		}
		if (allows(SHARED)) {
			config.setShared(sharedBox.isSelected());
		}
		// The config is marked dirty on every save, even when the mask allows neither option.
		config.setDirty(true);
	}

	@Override
	public void cancelPanel(JComponent panel) {
		loadPanel(panel);
	}
}
