/*
 * Shows two session-wide choices, high-performance mode and account restriction, as check boxes
 * stacked top to bottom. createPanel builds the panel and fills it from the settings; savePanel
 * writes both choices back and saves the session settings only when one differs; cancel reloads
 * the stored values.
 */
package trader.configuration.data;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import belvalio.IContentProvider;
import belvalio.Settings;

import jclient.ApplicationMode;
import jclient.ClientContext;

import ji18n.Language;

import trader.common.tag.Tags;

/** The page with the session-wide settings a window shares with every other one. */
public class ClientSettingsPage extends ConfigurationPage {

	/**
	 * May be null; a change is then only marked modified, not saved.
	 */
	private final ClientContext context;
	private final Settings settings;
	private final JCheckBox highPerformance = new JCheckBox(Language.get("High_Performance_Mode"));
	private final JCheckBox accountRestriction = new JCheckBox(Language.get("Account_Restriction"));

	public ClientSettingsPage(ClientContext context, Settings settings) {
		super(Tags.SETTINGS, ApplicationMode.TRADING);
		this.context = context;
		this.settings = settings;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(highPerformance);
		panel.add(accountRestriction);
		loadPanel(panel);
		return panel;
	}

	@Override
	public void loadPanel(JComponent panel) {
		highPerformance.setSelected(settings.isHighPerformanceMode());
		accountRestriction.setSelected(settings.isAccountRestrictionEnabled());
	}

	/** Stores the choices and saves the settings when one changed. */
	@Override
	public void savePanel(JComponent panel) {
		// Computed before the setters run, since afterwards the boxes and settings always match;
		// e.g. stored true and box cleared gives true.
		boolean changed = highPerformance.isSelected() != settings.isHighPerformanceMode()
				|| accountRestriction.isSelected() != settings.isAccountRestrictionEnabled();
		settings.setHighPerformanceMode(highPerformance.isSelected());
		settings.setAccountRestrictionEnabled(accountRestriction.isSelected());
		if (changed) {
			settings.setModified(true);
			if (context != null) {
				// Saves the context's settings, not the field passed in.
				context.getSettings().save();
			}
		}
	}

	@Override
	public void cancelPanel(JComponent panel) {
		// Discards unsaved box edits by showing the stored values again.
		loadPanel(panel);
	}
}
