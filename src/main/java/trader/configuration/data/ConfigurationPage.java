package trader.configuration.data;

import javax.swing.JComponent;
import javax.swing.JPanel;

import belvalio.IContentProvider;

import jclient.ApplicationMode;

import trader.action.InvalidValueException;
import trader.common.tag.Tag;

/**
 * One page of a configuration dialog, named by its tag and shown only in the given application
 * mode. The dialog creates its component once, and calls onEnter when the page is shown and onLeave
 * when the user leaves it with the changes kept. A page either overrides those calls or the
 * panel steps they lead to: createPanel, loadPanel, savePanel and cancelPanel.
 */
public abstract class ConfigurationPage {

	private final Tag tag;
	private final ApplicationMode mode;
	private boolean visible = true;
	private String description;

	protected ConfigurationPage(Tag tag, ApplicationMode mode) {
		this.tag = tag;
		this.mode = mode;
	}

	public String getName() {
		return tag.getName();
	}

	/** The configuration this page belongs to; a page of its own configuration shares its name. */
	public String getConfigurationName() {
		return getName();
	}

	/** A longer text for the page, or null to use the dialog's default. */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ApplicationMode requiredMode() {
		return mode;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public JComponent createComponent(IContentProvider contentProvider) {
		return createPanel(contentProvider);
	}

	/** The page's panel; an empty one for a page without settings of its own. */
	public JComponent createPanel(IContentProvider contentProvider) {
		return new JPanel();
	}

	public void onEnter(JComponent component) {
		loadPanel(component);
	}

	/** The page was hidden without leaving the dialog. */
	public void onHide(JComponent component) {
	}

	public void onLeave(JComponent component) throws InvalidValueException {
		savePanel(component);
	}

	/** The dialog was cancelled: discards the page's edits. */
	public void onCancel(JComponent component) {
		cancelPanel(component);
	}

	/** Shows the saved settings in the panel. */
	public void loadPanel(JComponent panel) {
	}

	/** Stores the panel's settings. */
	public void savePanel(JComponent panel) throws InvalidValueException {
	}

	/** Undoes the edits made in the panel. */
	public void cancelPanel(JComponent panel) {
	}

	@Override
	public String toString() {
		return getName();
	}
}
