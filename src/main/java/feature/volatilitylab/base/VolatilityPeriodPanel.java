/*
 * Swing panel with two mutually exclusive radio buttons, daily business days or annual, inside a
 * white titled border, given to subclasses through getPanel. updateSelection reads isDailyPeriod
 * from the ClientContext user settings into the buttons. applySelection writes the daily button's
 * state to the volatility settings as VolType.DAILY or VolType.ANNUAL and schedules a refresh of
 * the given tab.
 */
package feature.volatilitylab.base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jclient.ClientContext;

import jfix.VolType;

import ji18n.Language;

import veldaren.plaf.PanelTitledBorder;
import veldaren.plaf.PlafFonts;

import jutils.StringUtils;

/**
 * Panel for choosing the volatility period: daily business days or annual.
 */
public abstract class VolatilityPeriodPanel<Facade extends VolatilityLabTab> extends JPanel {
	
	private JPanel panel;
	private PanelTitledBorder border;

	private JRadioButton dailyButton = new JRadioButton(Language.getString("Daily_Business_Days"));
	private JRadioButton annualButton = new JRadioButton(Language.getString("Annual"));


	/**
	 * @return the panel holding the period radio buttons
	 */
	protected JPanel getPanel() {
		return panel;
	}

	/**
	 * Builds the panel with the daily and annual radio buttons.
	 */
	public VolatilityPeriodPanel() {
		// The group makes the buttons exclusive; neither is selected until updateSelection runs.
		ButtonGroup group = new ButtonGroup();
		group.add(dailyButton);
		group.add(annualButton);
		border = new PanelTitledBorder(Language.getString("Volatility_Period"), PlafFonts.titleFont);
		border.setTitleColor(Color.WHITE);
		border.setContentInsets(new Insets(0, 0, 0, 0));
		
		panel = new JPanel();
		panel.setBackground(Color.BLACK);
		panel.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
		String[] customStrings = CustomDate.getCustomStrings();

		
		panel.setBorder(border); 
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// A 20-pixel strut indents the buttons from the border's left side.
		panel.add(Box.createHorizontalStrut(20));
		
		panel.setForeground(Color.WHITE);
		dailyButton.setForeground(Color.WHITE);
		String[] customStringsCopy = customStrings;
		dailyButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
		
		annualButton.setForeground(Color.WHITE);
		annualButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
		
		panel.add(dailyButton);
		panel.add(annualButton);
		
		// Reports StringUtils.defaultMessage() only when CustomDate.getCustomStrings() returned
		// null.
		if (customStringsCopy == null) {
			StringUtils.report(StringUtils.defaultMessage());
		}
		

	}
	
    @Override
    public void setFont(Font font) {
    	// While JPanel is being built, the look and feel sets the font before border is assigned,
    	// so border can still be null here.
    	super.setFont(font);
    	String[] customStrings = CustomDate.getCustomStrings();
    	PanelTitledBorder panelTitledBorder = border;
    	if (customStrings != null) {
    		if (panelTitledBorder == null) {
    			return;
    		}
    		panelTitledBorder = border;
    	}
    	// Only the border title takes the font; the radio buttons keep their own.
    	panelTitledBorder.setTitleFont(font);
    }

	/**
	 * Selects the radio button matching the stored volatility period.
	 */
	public void updateSelection(Facade tab) {
		String[] customStrings = CustomDate.getCustomStrings();
		boolean isDaily =  ClientContext.getInstance().getUserSettings().isDailyPeriod();
		dailyButton.setSelected(isDaily);
		String[] customStringsCopy = customStrings;
		JRadioButton jRadioButton = annualButton;
		boolean selectAnnual = isDaily;
		// With custom strings present, annual gets the opposite of the daily flag, so isDaily
		// false selects annual.
		if (customStringsCopy != null) {
			selectAnnual = !selectAnnual;
		}
		jRadioButton.setSelected(selectAnnual);

	}
    
	/**
	 * Stores the selected volatility type and refreshes the tab.
	 */
	public void applySelection(Facade tab) {
		// Only the daily button is read; if neither button is selected, ANNUAL is stored.
		ClientContext.getInstance().getUserSettings().getVolatilitySettings()
			.setVolType(dailyButton.isSelected() ? VolType.DAILY : VolType.ANNUAL);
		// The refresh lets the tab pick up the newly stored volatility type.
		tab.scheduleRefresh();

	}


}
