/*
 * Pairs a radio button with a content panel shown indented below it, and ties the enabled state of
 * the content's direct children to whether the button is selected. updateEnabled applies that
 * state first to each child and then through this panel's own setEnabled, which subclasses may
 * override.
 */
package jalrotor.def;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jutils.StringUtils;

@SuppressWarnings("serial")
public class ToggleSectionPanel extends JPanel {
    private final JRadioButton toggleButton;
    private final JPanel contentPanel;
    protected Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> persistence;
    
    public JRadioButton getToggleButton() {
        return toggleButton;
    }
    
    public JPanel getContentPanel() {
        return contentPanel;
    }
    
    public void setPersistence(final Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> persistence) {
        this.persistence = persistence;
    }
    
    protected static ClientContext defaultInstance() {
        return ClientContext.getInstance();
    }
    
    public ToggleSectionPanel(final JRadioButton toggleButton, final JPanel jPanel) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.toggleButton = toggleButton;
        // The SectionToggleListener listener is added once here, for the lifetime of the panel.
        this.toggleButton.addActionListener(new SectionToggleListener(this));
        contentPanel = jPanel;
        // First row: the toggle button, held at the left by glue.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 0));
        panel.add(this.toggleButton);
        panel.add(Box.createHorizontalGlue());
        add(panel);
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 0));
        // Second row: a 20-pixel strut indents the content under the button.
        panel.add(Box.createHorizontalStrut(20));
    	
        panel.add(getContentPanel());
        panel.add(Box.createHorizontalGlue());
        this.add(panel);
        this.add(Box.createVerticalGlue());
        // When StringUtils reports it is not initialized, AccountSpec.setFlags receives a fresh
        // array of five empty slots.
        if (!StringUtils.isInitialized()) {
            AccountSpec.setFlags(new StringUtils[5]);
        }
    }
    
    public void updateEnabled() {
        final boolean selected = toggleButton.isSelected();
        StringUtils[] flags = AccountSpec.getFlags();
        final Component[] components = getContentPanel().getComponents();
        // Only direct children of the content panel change; components nested inside them keep
        // their own enabled state.
        for(Component item: components) {
        	item.setEnabled(selected);
        	if(flags == null) {
        		return;
        	}
        }
        // Called last, so an override such as SectionPanel's runs after the children are already
        // updated.
        this.setEnabled(selected);
    }
}
