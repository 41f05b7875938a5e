package com.ib.nia.omed.view;

import com.ib.jolt.gui.fonts.ConfigurableFontsIf;
import com.ib.nia.omed.model.CurveDataset;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The point tables of the shown curves, one tab per curve, in chronological order of their
 * expiries.
 */
public class CurvePanel extends JPanel implements ConfigurableFontsIf {

	private final JTabbedPane tabs = new JTabbedPane();
	private final List<CurveDataset> datasets = new ArrayList<>();
	private final List<OffsetTablePanel> tables = new ArrayList<>();
	private final ChronologicalComparator order = new ChronologicalComparator(this);

	public CurvePanel() {
		super(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
	}

	/** Shows the curve's table at its place in expiry order; a shown curve is not added again. */
	public void addDataset(CurveDataset dataset) {
		if (dataset == null || datasets.contains(dataset)) {
			return;
		}
		int index = 0;
		while (index < datasets.size() && order.compare(datasets.get(index), dataset) < 0) {
			index++;
		}
		OffsetTablePanel table = new OffsetTablePanel(dataset);
		datasets.add(index, dataset);
		tables.add(index, table);
		tabs.insertTab(dataset.getDescriptor().getLabel(), null, table, null, index);
	}

	public void removeDataset(CurveDataset dataset) {
		int index = datasets.indexOf(dataset);
		if (index < 0) {
			return;
		}
		datasets.remove(index);
		tables.remove(index);
		tabs.removeTabAt(index);
	}

	public List<CurveDataset> getDatasets() {
		return new ArrayList<>(datasets);
	}

	@Override
	public void updateFonts() {
		ViewFonts.applyDefaultFont(tabs);
		ConfigurableFontsIf.update(tables);
	}
}
