package cybezo.settings;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.pattern.functor.Transformer2;

/**
 * Chooses which settings of a monitor are copied to the ticked monitors: its cosmetics and its
 * color palette, each with its own panel of details shown only while its box is ticked.
 */
public class MonitorSettingsPanel extends JPanel {
	private final List<SelectableItem> items;
	private final List<Object> selection = new ArrayList<>();
	private final JCheckBox monitorCosmeticsBox = new JCheckBox("Monitor cosmetics");
	private final JCheckBox paletteBox = new JCheckBox("Color palette");
	private final JPanel monitorCosmeticsPanel;
	private final JPanel palettePanel;

	/**
	 * @param items the monitors the settings can be copied to
	 * @param monitorCosmeticsPanel details of the cosmetics, shown while its box is ticked
	 * @param palettePanel details of the palette, shown while its box is ticked
	 */
	public MonitorSettingsPanel(List<SelectableItem> items, JPanel monitorCosmeticsPanel, JPanel palettePanel) {
		super(new BorderLayout(5, 5));
		this.items = new ArrayList<>(items);
		this.monitorCosmeticsPanel = monitorCosmeticsPanel;
		this.palettePanel = palettePanel;

		JPanel targets = new JPanel(new GridLayout(0, 1));
		for (SelectableItem item : this.items) {
			JCheckBox box = new JCheckBox(item.toString(), item.isSelected());
			box.addItemListener(e -> item.setSelected(box.isSelected()));
			targets.add(box);
		}
		JPanel parts = new JPanel();
		parts.setLayout(new BoxLayout(parts, BoxLayout.Y_AXIS));
		parts.add(monitorCosmeticsBox);
		parts.add(monitorCosmeticsPanel);
		parts.add(paletteBox);
		parts.add(palettePanel);
		add(targets, BorderLayout.WEST);
		add(parts, BorderLayout.CENTER);

		monitorCosmeticsBox.addItemListener(e -> updateVisibility());
		paletteBox.addItemListener(e -> updateVisibility());
		new PanelVisibilityTask(this, monitorCosmeticsPanel, palettePanel).run();
	}

	private void updateVisibility() {
		SwingUtilities.invokeLater(new PanelVisibilityTask(this, monitorCosmeticsPanel, palettePanel));
	}

	static JCheckBox getMonitorCosmeticsBox(MonitorSettingsPanel panel) {
		return panel.monitorCosmeticsBox;
	}

	static JCheckBox getPaletteBox(MonitorSettingsPanel panel) {
		return panel.paletteBox;
	}

	static List<Object> getSelection(MonitorSettingsPanel panel) {
		return panel.selection;
	}

	/** The values of the ticked monitors, in list order. */
	public List<Object> getSelectedValues() {
		selection.clear();
		Transformer2<SelectableItem, Void> collector = new ItemSelectionHandler(this);
		for (SelectableItem item : items) {
			collector.apply(item);
		}
		return Collections.unmodifiableList(new ArrayList<>(selection));
	}

	public boolean isMonitorCosmeticsSelected() {
		return monitorCosmeticsBox.isSelected();
	}

	public boolean isPaletteSelected() {
		return paletteBox.isSelected();
	}
}
