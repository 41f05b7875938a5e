/*
 * Offers three exclusive options for how the multi-account default is kept and maps them onto a
 * MultiAccountDefault's enabled and customized flags. applyAccount picks the button from the
 * account and remembers it, and saveToAccount later writes the choice back into that same account.
 * The last-submitted button also heads a ToggleSectionPanel whose content is buttonsPanel.
 * Whatever addToSection puts there is therefore enabled only while that button is selected, each
 * time refreshSection runs.
 */
package jalrotor.def;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jutils.StringUtils;

import trader.common.tag.Tags;

@SuppressWarnings("serial")
public class PersistenceOptionsPanel extends JPanel {
	
    protected final JRadioButton preserveButton;
    protected final JRadioButton useLastButton;
    protected final JRadioButton lastSubmittedButton;
    private final JPanel buttonsPanel;
    private final ToggleSectionPanel toggleSection;
    private final ActionListener listener;
    private MultiAccountDefault account;
    
    public PersistenceOptionsPanel(final ActionListener actionListener) {
        super();
        preserveButton    = Tags.D2.createRadioButton();
        useLastButton     = Tags.D0.createRadioButton();
        lastSubmittedButton  = Tags.D1.createRadioButton();
        buttonsPanel      = new JPanel();
        listener          = actionListener;
        // The last-submitted button doubles as the section's toggle, so it also receives the
        // section's own listener.
        toggleSection     = new ToggleSectionPanel(lastSubmittedButton, buttonsPanel);
        
        layoutButtons();
        add(Box.createVerticalGlue());
    }
    
    /**
     * Groups the option buttons and lays them out.
     */
    protected void layoutButtons() {
    	// The group keeps at most one of the three buttons selected.
    	ButtonGroup buttonGroup = new ButtonGroup();
    	buttonGroup.add(preserveButton);
    	buttonGroup.add(useLastButton);
    	buttonGroup.add(lastSubmittedButton);
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        // Each button gets its own row, with trailing glue that holds it at the left edge.
        JPanel optionPane1 = new JPanel();
        optionPane1.setLayout(new BoxLayout(optionPane1, BoxLayout.X_AXIS));
        optionPane1.add(preserveButton);
        optionPane1.add(Box.createHorizontalGlue());
        JPanel optionPane2 = new JPanel();
        StringUtils[] flags = AccountSpec.getFlags();
        optionPane2.setLayout(new BoxLayout(optionPane2, BoxLayout.X_AXIS));
        optionPane2.add(useLastButton);
        optionPane2.add(Box.createHorizontalGlue());
        JPanel optionPane3 = new JPanel();
        optionPane3.setLayout(new BoxLayout(optionPane3, BoxLayout.X_AXIS));
        optionPane3.add(lastSubmittedButton);
        optionPane3.add(Box.createHorizontalGlue());
        // Fill in each section
        JPanel optionsPane = new JPanel();
        optionsPane.setLayout(new BoxLayout(optionsPane, BoxLayout.Y_AXIS));
        optionsPane.add(optionPane1);
        optionsPane.add(optionPane2);
        optionsPane.add(optionPane3);
        // This panel's layout is set here, so the glue the constructor adds afterwards lands below
        // the section.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(optionsPane);
        this.add(toggleSection);
        if (flags == null) {
            StringUtils.update(StringUtils.current());
        }
    }
    
    /**
     * For the specified account, select the appropriate option.
     * @param account
     */
    public void applyAccount(final MultiAccountDefault account) {
        // Enabled and not customized maps to preserve, enabled and customized maps to last
        // submitted, and disabled maps to use-last. The account is kept for saveToAccount.
        StringUtils[] flags = AccountSpec.getFlags();
        if (flags != null) {
            this.account = account;
            if (account.isEnabled()) {
                if (!account.isCustomized()) {
                    this.preserveButton.setSelected(true);
                }
                else {
                    this.lastSubmittedButton.setSelected(true);
                }
                return;
            }
        }
        this.useLastButton.setSelected(true);
    }
    
    /**
     * 保存到MultiAccountDefault对象内.
     */
    public boolean saveToAccount() {
        StringUtils[] flags = AccountSpec.getFlags();
        final MultiAccountDefault target = account;
        // Any choice but use-last enables the account, which mirrors applyAccount showing a
        // disabled account as use-last.
        boolean selected = this.lastSubmittedButton.isSelected();
        if (flags != null) {
            selected = selected || this.preserveButton.isSelected();
        }
    	target.setEnabled(selected);
        boolean result = this.preserveButton.isSelected();
        if (flags != null) {
            // Preserve also clears the customization, so a reload of the account, now enabled and
            // not customized, selects preserve again.
            if (result) {
                account.clearCustomization();
            }
            // The result is then true whichever option is selected.
            result = true;
        }
    	return result;
    }
    
    /**
     * All three buttons share the one listener, and each call adds it again.
     */
    public void attachListeners() {
        this.useLastButton.addActionListener(this.listener);
        this.lastSubmittedButton.addActionListener(this.listener);
        this.preserveButton.addActionListener(this.listener);
    }
    
    public void refreshSection() {
        // Re-applies the last-submitted selection to the enabled state of everything added through
        // addToSection.
        this.toggleSection.updateEnabled();
    }
    
    public boolean isLastSubmittedSelected() {
        return this.lastSubmittedButton.isSelected();
    }
    
    public boolean isSubmitSelected() {
        return this.isLastSubmittedSelected();

    }
    
    /**
     * Components go into the section content under the last-submitted button, not beside the
     * option buttons.
     */
    public void addToSection(final Component c) {
        this.buttonsPanel.add(c);
    }
}
