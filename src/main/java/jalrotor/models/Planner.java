package jalrotor.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import talrenex.DataRow;
import talrenex.ExecTableModel2;

/** The trades planned for a model: rows kept until they are shown in a trades table. */
public class Planner {
	private final List<DataRow> planned;

	public Planner(Collection<DataRow> planned) {
		this.planned = new ArrayList<>(planned);
	}

	/** Shows each planned trade in the table; snapshot marks rows that repeat what is shown. */
	public void publishTo(boolean snapshot, ExecTableModel2 model) {
		for (DataRow row : planned)
			model.update(row, snapshot);
		model.fireChanged();
	}
}
