package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** One row of the scenario panel: the check box that shows or hides one scenario. */
class MissingContractDetailsColumn extends JPanel {

	final RalreRixScenarioPanel panel;
	private final Scenario scenario;
	private final JCheckBox checkBox = new JCheckBox();

	MissingContractDetailsColumn(RalreRixScenarioPanel panel, Scenario scenario) {
		super(new BorderLayout());
		this.panel = panel;
		this.scenario = scenario;
		setOpaque(false);
		checkBox.setOpaque(false);
		add(checkBox, BorderLayout.CENTER);
		refresh();
		checkBox.addItemListener(new CheckBoxItemListener(this));
	}

	Scenario getScenario() {
		return scenario;
	}

	static JCheckBox getCheckBox(MissingContractDetailsColumn column) {
		return column.checkBox;
	}

	/** Shows the scenario's name, whether it is shown and whether the contract supports it. */
	void refresh() {
		RalreRixModel model = RalreRixScenarioPanel.bind(panel);
		checkBox.setText(model.getLabel(scenario));
		checkBox.setEnabled(model.isSupported(scenario));
		boolean shown = model.isScenarioShown(scenario);
		if (checkBox.isSelected() != shown) {
			checkBox.setSelected(shown);
		}
	}
}
