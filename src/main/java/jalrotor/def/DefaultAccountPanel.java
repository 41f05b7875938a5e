/*
 * Builds the configuration page for the multi-account default and moves its values between the
 * page and the stored settings. loadSettings reads the MultiAccountDefault and pushes it into the
 * persistence options, the preset choice and the pricing section. saveSettings validates the
 * group, writes the controls back into that same object and stores it. The preset choice and the
 * pricing section sit inside the options panel's section, and the change listener is attached to
 * all three option buttons.
 */
package jalrotor.def;

import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Panel for the multi-account default settings.
 */
@SuppressWarnings("serial")
public class DefaultAccountPanel extends ConfigContainerPanel {
    private final PricingLoader typePanel;
    private final ComponentGroup<DefaultsSection> accountGroup;
    private final ActionListener changeListener;
    private final PresetDefaultPanel presetPanel;
    private final PersistenceOptionsPanel optionsPanel;
    private MultiAccountDefault account;
    
    public DefaultAccountPanel() {
        super();
        // The group is created before the pricing section that is handed it, and the change
        // listener before the options panel that stores it.
        accountGroup = new ComponentGroup<DefaultsSection>();
        changeListener = new PersistenceOptionListener(this);
        presetPanel = new PresetDefaultPanel();
        
    	final ButtonGroup anAnchor = new ButtonGroup();
        optionsPanel = new PersistenceOptionsPanel(changeListener);
        typePanel = new PricingLoader(anAnchor, accountGroup);
        
        layoutComponents();
        bindAndRefresh();
    }
    
	private void layoutComponents() {
        this.setLayout(new BorderLayout());
        typePanel.setSelectedState(true);
        typePanel.buildContent();
        typePanel.getContentPanel().add(Box.createVerticalGlue());
        final JPanel wrapInPanel = presetPanel.wrapInPanel();
        
        optionsPanel.addToSection(typePanel);
        optionsPanel.addToSection(ComponentUtils.createDivider());
        optionsPanel.addToSection(wrapInPanel);
        this.add(optionsPanel, "North");
    }
    
	private void bindAndRefresh() {
        accountGroup.resetAll();
        // The option listeners are attached only after the group reset has run.
        optionsPanel.attachListeners();
    }
    
    private void refreshState() {
        optionsPanel.refreshSection();
        // The preset choice is usable only while the last-submitted option is selected.
        presetPanel.setEnabled(optionsPanel.isSubmitSelected());
    }
    
    /**
     * Commits the options in the panel to the account default.
     */
    @Override
	protected void saveSettings(final boolean b) throws ConfigurationException {
        final StringUtils[] flags = AccountSpec.getFlags();
    	try {
	        // Validation runs first, so a section that throws leaves the account untouched. The
	        // account is the object read by loadSettings, so loadSettings must have run before
	        // this. The catch turns any exception into a ConfigurationException carrying this
	        // page's title and the exception's message.
	        accountGroup.applySelection(true);
	        optionsPanel.saveToAccount();
	        if (flags != null && optionsPanel.isSubmitSelected()) {
	            presetPanel.saveToAccount(account);
	        }
	        else {
	            account.clearCustomization();
	        }
	    	// With b set, every section re-reads its state after the values are written.
	    	if (b) {
	            accountGroup.relayout();
	        }
	        // Now save to the system the new default for the current account.
	        this.getConfigContext().getSettings().getAccountDefaults().setMultiAccountDefault(account, true);
	    } catch (Exception ex) {
	    	throw new ConfigurationException(getTitle(), this, ex.getMessage(), false);
	    }
    }
    
    @Override
    protected void loadSettings() {
        // This same object is later changed and stored by saveSettings.
        account = this.getConfigContext().getSettings().getAccountDefaults().getMultiAccountDefault();
        optionsPanel.applyAccount(account);
        presetPanel.selectFromAccount(account);
        // The pricing section's toggle is hidden, but the section still follows the last-submitted
        // option it sits under, through refreshState.
        typePanel.getToggleButton().setVisible(false);
        typePanel.loadAccount(account, true);
        // Runs after all controls are loaded, so the enabled states match the loaded selection.
        refreshState();
    }

    // Lets the change listener refresh the dependent controls.
    static void refresh(final DefaultAccountPanel panel) {
        panel.refreshState();
    }
}
