/*
 * Keeps one OrderIndexList per list id, creating each lazily under a lock on the map and
 * optionally starting its load.
 */
package optionmodel.order;

import java.util.HashMap;
import java.util.Map;

class OrderIndexCache {

	private final Map<Integer, OrderIndexList> listsById;
	
	final ButtonActionHandler manager;
	
	private OrderIndexCache(ButtonActionHandler manager) {
		this.manager = manager;
		this.listsById = new HashMap<Integer, OrderIndexList>();
	}

	/**
	 * Lookup and creation share the lock, so two callers with the same id get one list.
	 * requestLoad runs outside the lock and sends its request only once per list.
	 */
	OrderIndexList getOrCreate(Integer listId, boolean requestLoad) {
		OrderIndexList list;
		synchronized (listsById) {
			list = listsById.get(listId);
			if (list == null)
				listsById.put(listId, list = new OrderIndexList(manager, listId));
		}
		if (requestLoad)
			list.requestLoad();
		return list;
	}

	OrderIndexCache(ButtonActionHandler manager, OrderIndexAccess access) {
		this(manager);
	}

}
