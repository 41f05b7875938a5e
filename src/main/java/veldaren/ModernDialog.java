/*
 * Base dialog that puts a caller's content panel in the centre of a BorderLayout content pane and
 * a button panel along the bottom, optionally stacked with a footer. Insets are scaled from the
 * dialog font, and colours come from UIManager keys. Every layoutPanels overload ends in
 * layoutPanelsWithFooter, which supplies no top blade, XL outside insets and no footer as
 * defaults. Shows and hides pass through internalSetVisible, and only a show is followed by
 * onVisible. A static scale flag, written by setScaleFlag and read by getFontScale, getScaleMode
 * and getLayoutFlag, also steers TextBubble and WaitOverlay.
 */
package veldaren;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.util.Optional;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;

import jclient.ClientContext;

import jutils.StringUtils;

import veldaren.plaf.BladePanel.BladePanelLayoutMode;
import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.PanelDecorator;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.sidecar.SpecialSidecarMarker;

import trader.common.ButtonStyler;
import trader.common.ComponentUtils;

import twslaunch.veldaren.plaf.modern.ModernFontSizeSelection;
import twslaunch.trader.common.BaseUICommon;

/**
 * Base for modern styled dialogs that lay out a content panel above a button panel.
 */
public abstract class ModernDialog extends JDialog
{
    public static final int MODE_DEFAULT = 1;
    public static final int DEFAULT_SIZE = 70;
    /**
     * Shared by all dialogs and by TextBubble and WaitOverlay; it starts at zero, which is the
     * value the default branches test for.
     */
    private static int scaleFlag;
    
    static
    {
    	if (getFontScale() != 0)
    		ModernDialog.setScaleFlag( 5 );
    }
    
    /**
     * Empty when PanelDecorator.findFor finds no decorator for this dialog; layoutPanelsWithFooter
     * adds the outside gap only when one is present.
     */
    protected Optional<PanelDecorator> getBladePanel()
    {
        return Optional.ofNullable(PanelDecorator.findFor((RootPaneContainer) this));
    }

    public ModernDialog(Window owner, String title, boolean centered, BaseUICommon.WindowType autoRemove)
    {
        // The flag is the modality; the owner was already chosen by the subclass for the type.
        super(owner, title, centered ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        // Hint dialogs never take the focus from their owner.
        setFocusableWindowState(autoRemove != BaseUICommon.WindowType.TOOLTIP_ONLY);
    }

    /** Every show and hide goes through here; subclasses wrap it with their bookkeeping. */
    public void internalSetVisible(boolean b)
    {
        super.setVisible(b);
    }

    @Override
    public void setVisible(boolean b)
    {
        internalSetVisible(b);
        // The hook runs after internalSetVisible returns and never on hide; for a modal dialog
        // super.setVisible(true) blocks until the dialog is closed, so onVisible runs only then.
        if (b)
            onVisible();
    }

    /** Called after the dialog has been shown. */
    protected void onVisible()
    {
    }

    protected void layoutPanels(JComponent contentPane, JComponent panelButtons)
    {
        layoutPanels(contentPane, panelButtons, false);
    }

    protected void layoutPanels(JComponent contentPane, JComponent panelButtons, boolean bladePanelInTop)
    {
        layoutPanels(contentPane, panelButtons, bladePanelInTop, ModernSpacingSystem.InsetSize.XL);
    }

    public void layoutPanels(JComponent contentPane, JComponent panelButtons, boolean bladePanelInTop, ModernSpacingSystem.InsetSize outsideInsets)
    {
    	layoutPanelsWithFooter(contentPane, panelButtons, null, bladePanelInTop, outsideInsets);
    }

    public void layoutPanelsWithFooter(JComponent contentPane, JComponent panelButtons, JComponent panelFooter, boolean bladePanelInTop, ModernSpacingSystem.InsetSize outsideInsets)
    {
        // Assumes the content pane is a JPanel, as the JRootPane default is; any other type throws
        // ClassCastException.
        JPanel container = (JPanel) getContentPane();
        container.setLayout(new BorderLayout());
        // Dialogs without a blade panel, and SpecialSidecarMarker dialogs, keep whatever border
        // their content panel already has.
        if(getBladePanel().isPresent() && !(this instanceof SpecialSidecarMarker))
        {
            Font currentFont = getFont();
            Font compositeFont = currentFont == null ? FontType.MOSAIC.font() : currentFont;
			int scaledGap = ModernIconSupport.scaleInset(compositeFont, outsideInsets);
            // With the blade on top the bottom gap is dropped, e.g. a scaled gap of 24 gives
            // insets 24, 24, 0, 24 instead of 24 on every side.
            if(bladePanelInTop)
                contentPane.setBorder(BorderFactory.createEmptyBorder(scaledGap, scaledGap, 0, scaledGap));
            else
                contentPane.setBorder(BorderFactory.createEmptyBorder(scaledGap, scaledGap, scaledGap, scaledGap));
        }
        // The button panel always gets a one-pixel top divider plus medium STACK insets computed
        // from the content pane's font, whatever the blade state.
        panelButtons.setBorder(
                BorderFactory.createCompoundBorder(
                		BorderFactory.createMatteBorder(1,0,0,0, UIManager.getColor("ModernDialogDefaultdivider.foreground")),
                		ModernSpacingSystem.InsetType.STACK.getInset(container.getFont(), ModernSpacingSystem.InsetSize.M)));
        container.add(contentPane, BorderLayout.CENTER);
        // With a footer, the buttons and the footer share one box panel in SOUTH, buttons first.
        if(panelFooter == null)
        	container.add(panelButtons, BorderLayout.SOUTH);
        else
        	container.add(ComponentUtils.createBoxPanel(3, new Component[]{ panelButtons, panelFooter }),BorderLayout.SOUTH);
    }

    protected JPanel createRowPanel(Component... components)
    {
        return ComponentUtils.createBoxPanel(1, components);
    }

    protected OrderListener createButtonRow(JButton acceptBtn, JButton declineBtn)
    {
        Font currentFont = getFont();
        // The horizontal gap between the two buttons is the medium inset scaled by the dialog
        // font; the row has no vertical gap.
        int outsideGap = ModernIconSupport.scaleSize(currentFont, ModernSpacingSystem.InsetSize.M.size());
        OrderListener buttons = new OrderListener(new FlowLayout(FlowLayout.CENTER, outsideGap, 0));
        acceptBtn.setFont(currentFont);
        declineBtn.setFont(currentFont);
        buttons.add(acceptBtn);
        buttons.add(declineBtn);
        return buttons;
    }

    /** Styles the dialog's main button: modern look, dialog font, accent colours. */
    protected void styleDefaultButton(JButton button)
    {
        styleButton(button, "ModernDialogDefault.defaultButtonBackground", "ModernDialogDefault.defaultButtonForeground");
    }

    /** Styles a secondary (e.g. cancel) button: modern look, dialog font, plain colours. */
    protected void styleSecondaryButton(JButton button)
    {
        styleButton(button, "ModernDialogDefault.buttonBackground", "ModernDialogDefault.buttonForeground");
    }

    private void styleButton(JButton button, String backgroundKey, String foregroundKey)
    {
        button.setFont(getFont());
        ButtonStyler.applyModernStyle(button);
        // Colours are applied after applyModernStyle, and only for keys that resolve, so a missing
        // key keeps whatever colour the button already had.
        Color background = UIManager.getColor(backgroundKey);
        Color foreground = UIManager.getColor(foregroundKey);
        if (background != null) {
            button.setBackground(background);
        }
        if (foreground != null) {
            button.setForeground(foreground);
        }
    }

    protected void styleCheckBox(JCheckBox checkBox)
    {
        checkBox.setFont(getFont());
        checkBox.setBorder(ModernSpacingSystem.InsetType.STACK.getInset(getFont(), ModernSpacingSystem.InsetSize.M));
        // Unlike styleButton there is no null check, so a missing key passes null and the box
        // inherits its parent's background.
        checkBox.setBackground(UIManager.getColor("ModernDialogDefault.background"));
    }

    /**
     * The dialog layout mode, root pane spacing and border change only when a decorator exists and
     * the modern look and feel is active. applyColors runs whenever a decorator exists; without
     * one nothing happens.
     */
    public static void applyBladeStyle(RootPaneContainer rootPaneContainer, BladeColors colors)
    {
        PanelDecorator bladePanel = PanelDecorator.findFor(rootPaneContainer);
        if(bladePanel!=null && ModernLookAndFeel.isActive())
        {
            Container container = rootPaneContainer.getContentPane();
            container.setBackground(UIManager.getColor("ModernDialogDefault.background"));
            Color bg = UIManager.getColor("ModernDialogBlade.background");
            
            bladePanel.getHeader().getPanel().setBackground(bg);
            bladePanel.setBackground(bg);
            bladePanel.setBorderVisible(false);
            // Both casts need BladeRootPaneUI to be the installed root pane UI, or
            // ClassCastException is thrown.
            JRootPane rootPane = rootPaneContainer.getRootPane();
           (( BladeRootPaneUI)rootPane.getUI()).setBladeSpacing(0);
           (( BladeRootPaneUI)rootPane.getUI()).setBladeBorder(BladePanelLayoutMode.DIALOG.border());
            bladePanel.setLayoutMode(BladePanelLayoutMode.DIALOG);
        }
        if(bladePanel != null)
            bladePanel.applyColors(colors);
    }
    
	/**
	 * Looks only at direct children of c and returns the last JButton among them; it returns null
	 * when there is none or when the scale flag is nonzero.
	 */
	public JButton findButton( Container c )
	{
		JButton b = null;
    	int currentScaleFlag = getFontScale();
		for( Component comp : c.getComponents() )
		{
			if( currentScaleFlag == 0 )
			{
				if( comp instanceof JButton )
					b = ( JButton )comp;
			}
		}
		return b;
	}
	
    public static void setupButton( AbstractButton button )
    {
    	setupButtonWithFont( button, FontType.MOSAIC.font() );
    }

    public static void setupButtonWithFont( AbstractButton button, Font baseFont )
    {
    	applyScaledFont( button, baseFont );
    	// Focus is requested through StringUtils.runLater even when applyScaledFont returned early
    	// because the modern look is off.
    	StringUtils.runLater( () -> requestFocusOn( button ));
    }

    public static void applyScaledButtonFont( AbstractButton button )
    {
    	applyScaledFont( button, FontType.MOSAIC.font() );
    }

    public static void applyScaledFont( AbstractButton button, Font baseFont )
    {
    	// No-op for a null button or when the modern look is disabled; otherwise the base font is
    	// scaled with the BASE_MINUS_ONE selection.
    	if( button == null || !ClientContext.isModernLookEnabled() )
    		return;
    	ButtonStyler.applyModernStyle( button );
        button.setFont( ModernFontSizeSelection.getScaledFont( baseFont, ModernFontSizeSelection.BASE_MINUS_ONE ));
    }

    private static void requestFocusOn( AbstractButton button )
    {
    	button.requestFocus();
    }
    
    /**
     * Affects every later reader, e.g. any nonzero value makes getLayoutFlag return 0, makes
     * findButton return null and forces TextBubble to rebuild its image on each paint.
     */
    public static void setScaleFlag( int flag )
    {
    	scaleFlag = flag;
    }
    
    /** The scale mode the combo popups follow; the same flag as getFontScale. */
    public static int getScaleMode()
    {
    	return scaleFlag;
    }

    public static int getFontScale()
    {
    	return scaleFlag;
    }
    
	/**
	 * Nonzero only while the scale flag is zero; TextBubble only compares the result with zero.
	 */
	public static int getLayoutFlag()
	{
    	int currentScaleFlag = getFontScale();
    	if( currentScaleFlag == 0 )
    		return 0x33;
    	return 0;
	}
}
