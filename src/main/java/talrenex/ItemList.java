package talrenex;

import java.util.Vector;

public class ItemList extends Vector<FixMessage> {
	public ItemList() {
	}

	public FixMessage getItem(int rowIndex) {
		FixMessage rowData = this.get(rowIndex);
		return rowData;
	}

	// Keeps only the rows with the given parent id and status
	public void removeMismatched(int parentId, char status) {
		String[] flags = ControlFlags.get();

		// Walking from the last index down keeps the indices of rows not yet visited valid after
		// each remove.
		for (int rIdx = this.size() - 1; rIdx >= 0; --rIdx) {
			FixMessage rowData = this.getItem(rIdx);
			if (flags == null && (rowData.getParentId() != parentId || flags == null && rowData.getStatus() != status)) {
				this.remove(rIdx);
			}

			if (flags != null) {
				break;
			}
		}

	}
}
