/*
 * Stacks one ModeRow per OptionSkewMode above the period panel from VolatilityPeriodPanel. On
 * applySelection it writes the selected row's chart type into the controller's content, then lets
 * the base class apply its own selection.
 */
package feature.volatilitylab.skew;

import feature.volatilitylab.base.VolatilityPeriodPanel;

import java.awt.Color;

import javax.swing.ButtonGroup;

import jclient.ComponentFinder;

import scanner.sidecar.StackLayout;

class ModeButtonsPanel extends VolatilityPeriodPanel<SkewPanelController> {
	private ModeRow[] modePanels = new ModeRow[OptionSkewMode.values().length];

	public ModeButtonsPanel(OptionSkewContent content, SkewPanelController controller) {
		setLayout(new StackLayout());
		OptionSkewMode[] modes = OptionSkewMode.values();

		// Sharing one group across all rows lets at most one mode button be selected at a time.
		ButtonGroup modeGroup = new ButtonGroup();
		for (int i = 0; i < modes.length; i++) {
			ModeRow panel = new ModeRow(this, content, modeGroup, modes[i]);
			modePanels[i] = panel;
			add(panel);
		}

		// Added after the loop, so the base class panel sits below every mode row.
		add(getPanel());

		ComponentFinder.applyBackground(this, Color.BLACK);
	}

	@Override public void applySelection(SkewPanelController controller) {
		OptionSkewContent content = controller.getContent();
		for (ModeRow row : modePanels) {
			if (row.isModeSelected()) {
				row.applySelection(content);
			}
		}
		super.applySelection(controller);
	}

}
