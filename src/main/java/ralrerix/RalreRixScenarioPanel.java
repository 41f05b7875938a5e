package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import twslaunch.trader.common.Disposable;

/**
 * The scenarios of a price scan window as a column of check boxes, one row per scenario. Ticking a
 * box shows the scenario; rows of scenarios the contract does not support are disabled.
 */
public class RalreRixScenarioPanel extends JPanel implements WintabEventListener, Disposable {

	private final RalreRixModel model;
	private final List<MissingContractDetailsColumn> rows = new ArrayList<MissingContractDetailsColumn>();

	public RalreRixScenarioPanel(RalreRixModel model, Collection<Scenario> scenarios) {
		this.model = model;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setOpaque(false);
		for (Scenario scenario : scenarios) {
			MissingContractDetailsColumn row = new MissingContractDetailsColumn(this, scenario);
			rows.add(row);
			add(row);
		}
		model.addListener(this);
	}

	/** The scenario choices the panel shows and changes. */
	static RalreRixModel bind(RalreRixScenarioPanel panel) {
		return panel.model;
	}

	/** The scenarios changed elsewhere: every row shows the current state. */
	@Override
	public void onEvent(WintabEvent event) {
		if (event instanceof RalreRixEvent && ((RalreRixEvent) event).getType() == RalreRixEvent.Type.SCENARIO) {
			for (MissingContractDetailsColumn row : rows) {
				row.refresh();
			}
			repaint();
		}
	}

	@Override
	public void destroy() {
		model.removeListener(this);
	}
}
