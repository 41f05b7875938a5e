/*
 * Shows a two-way choice between keeping the preset default and using the last submitted value,
 * and copies it to and from a MultiAccountDefault's use-last-submitted flag. selectFromAccount
 * sets the buttons from the account and saveToAccount writes the use-last button's state back. A
 * save after a load with no user change therefore stores the same value. Both buttons are drawn
 * with a FontTypeAwareRadioButtonUI built from the panel's font type.
 */
package jalrotor.def;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;
import feature.font.FontType;

import jalrotor.models.Callback;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import veldaren.plaf.FontTypeAwareRadioButtonUI;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagRadioButton;

/**
 * Panel to show the preset option selection.
 */
@SuppressWarnings("serial")
public class PresetDefaultPanel extends JPanel {

	private final JRadioButton preserveButton = new TagRadioButton("Preserve_default");
    private final JRadioButton useLastButton = new TagRadioButton("Use_Last_submitted_as_default");
    protected Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> persistence;
    private final FontType fontType;
    
    public JRadioButton getPreserveButton() {
        return preserveButton;
    }
    
    public JRadioButton getUseLastButton() {
        return useLastButton;
    }
    
    public FontType getFontType() {
        return fontType;
    }
    
    public void setPersistence(final Callback<AdvisorPresetsPanel$PERSISTENCE_TYPE> persistence) {
        this.persistence = persistence;
    }
    
    /**
     * The no-argument form passes a null font type through to both button UIs.
     */
    public PresetDefaultPanel() {
        this(null);
    }
    
    public PresetDefaultPanel(FontType fontType) {
        super();
        this.setLayout(new BoxLayout(this, 0));
        // The group makes the two buttons exclusive; neither is selected until selectFromAccount
        // runs or the user clicks one.
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(useLastButton);
        buttonGroup.add(preserveButton);
        this.fontType = fontType;
        layoutButtons();
        this.add(Box.createHorizontalGlue());
        // One listener instance handles clicks on both buttons.
        final PresetChoiceListener listener = new PresetChoiceListener(this);
        useLastButton.addActionListener(listener);
        preserveButton.addActionListener(listener);
        useLastButton.setUI(new FontTypeAwareRadioButtonUI(fontType));
        preserveButton.setUI(new FontTypeAwareRadioButtonUI(fontType));
    }
    
    protected void layoutButtons() {
        this.add(preserveButton);
        this.add(ComponentUtils.createGap());
        this.add(useLastButton);
    }
    
    /**
     * Only the two buttons change; super.setEnabled is not called, so the panel's own enabled
     * state stays as it was.
     */
    @Override
	public void setEnabled(final boolean b) {
        preserveButton.setEnabled(b);
        useLastButton.setEnabled(b);
    }
    
    /**
     * Afterwards exactly one button is selected, and preserve is chosen for an account not set to
     * use the last submitted value.
     */
    public void selectFromAccount(final MultiAccountDefault multiAccountDefault) {
        final StringUtils[] flags = AccountSpec.getFlags();
        if (flags != null && multiAccountDefault.isUseLastSubmitted()) {
        	useLastButton.setSelected(true);
        }
        else {
        	preserveButton.setSelected(true);
        }
    }
    
    public void saveToAccount(final MultiAccountDefault multiAccountDefault) {
    	multiAccountDefault.setUseLastSubmitted(useLastButton.isSelected());
    }
    
    /**
     * Reports whether the use-last button differs from the account's stored flag. For example,
     * stored true with the button cleared gives true, and both true gives false.
     */
    public boolean isLastSubmittedSelected(final MultiAccountDefault multiAccountDefault) {
        final StringUtils[] flags = AccountSpec.getFlags();
    	boolean b = useLastButton.isSelected();
        if (flags != null) {
            b = b != multiAccountDefault.isUseLastSubmitted();
        }
        return b;
    }
    
    /**
     * Wraps this panel in a bordered row with trailing glue. Swing removes a component from its
     * old parent when it is added elsewhere, so a second call moves the panel into the new
     * wrapper.
     */
    public JPanel wrapInPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 0));
        panel.setBorder(ComponentUtils.createBorder(""));
        panel.add(this);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }
}
