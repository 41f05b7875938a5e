package jclient.record;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * One update of a market data record: the server it came from and the kinds of data that changed.
 */
public class RecordChange {

	private final int serverId;
	private final Set<RecordChangeEnum> changes;

	public RecordChange(int serverId, Set<RecordChangeEnum> changes) {
		this.serverId = serverId;
		this.changes = changes == null || changes.isEmpty()
				? Collections.emptySet()
				: Collections.unmodifiableSet(EnumSet.copyOf(changes));
	}

	public int getServerId() {
		return serverId;
	}

	/** The changed kinds; never null and not modifiable. */
	public Set<RecordChangeEnum> getChanges() {
		return changes;
	}

	public boolean hasChange(RecordChangeEnum change) {
		return changes.contains(change);
	}

	@Override
	public String toString() {
		return "RecordChange[server=" + serverId + ", changes=" + changes + "]";
	}
}
