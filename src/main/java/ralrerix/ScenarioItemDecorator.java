/*
 * Styles each scenario checkbox in a legend. Text appears only in the Panel location. Valid
 * scenarios get the panel's color and a swatch icon built on each call. Invalid ones use dark gray
 * and one of two shared icons. The tooltip always comes from the panel.
 */
package ralrerix;

import com.ib.chart.pricescan.DateScenario;
import com.ib.chart.pricescan.Scenario;

import feature.volatilitylab.ui.CheckBoxDecorator;
import feature.volatilitylab.ui.DateComboBox;
import feature.volatilitylab.ui.IItemDecorator.Location;
import feature.volatilitylab.ui.SwatchIcon;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import trader.common.Icons;

class ScenarioItemDecorator implements CheckBoxDecorator<Scenario, ScenarioLegend> {
	/**
	 * The only instance, since the constructor is private.
	 */
	public static final ScenarioItemDecorator INSTANCE = new ScenarioItemDecorator();

	private static final Color blackColor = Color.BLACK;
	private static final Color grayColor = Color.DARK_GRAY;

	/**
	 * The two shared icons are used only for invalid scenarios; valid ones need their own color.
	 */
	private static final Icon unselectedIcon = new SwatchIcon(Icons.SCENARIO.image(), blackColor, grayColor);
	private static final Icon selectedIcon = new SwatchIcon(Icons.SCENARIO.image(), grayColor);


	private ScenarioItemDecorator() {}

	@Override
	public void decorate(ScenarioLegend panel, JCheckBox cb, Scenario scenario, Location location, boolean isValid) {
		final Color color = panel.colorFor(scenario);

		String text = "";
		// In every other location the checkbox shows no text, only the icon.
		if (location == Location.Panel) {
			text = labelFor(scenario);
		}

		cb.setText(text);
		cb.setForeground(isValid ? color : grayColor);

		Icon icon;
		// Selected items show a single-color swatch; unselected ones show the color with black.
		if (cb.isSelected()) {
			icon = isValid ? new SwatchIcon(Icons.SCENARIO.image(), color) : selectedIcon;
		} else {
			icon = isValid ? new SwatchIcon(Icons.SCENARIO.image(), blackColor, color) : unselectedIcon;
		}

		cb.setIcon(icon);
		cb.setToolTipText(panel.tooltipFor(scenario));
	}

	private String labelFor(Scenario scenario) {
		// Date scenarios are labelled by their formatted date; all others by toString.
		return scenario instanceof DateScenario ? DateComboBox.formatDate((((DateScenario) scenario).getDate()).cal()) : scenario.toString();
	}
}
