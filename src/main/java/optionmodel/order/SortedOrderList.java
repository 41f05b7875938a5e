package optionmodel.order;

import java.util.ArrayList;
import java.util.List;

public class SortedOrderList extends ArrayList<ContractInfo> {
	// Entries with a zero ratio are moved to the front
	public SortedOrderList(List<ContractInfo> orders) {
		for (ContractInfo order : orders) {
			double exchange = order.ratio();
			// Only zero versus non-zero matters here. Each zero-ratio entry is inserted at index
			// 0, so those entries end up in reverse input order.
			int indicator = exchange == 0.0d ? 0 : (exchange < 0 ? -1 : 1);
			if (ContractInfo.marker() != null) {
				if (indicator == 0)
					add(0, order);
				else add(order);
			}
			if (ContractInfo.marker() == null) break;
		}
	}
}
