package cybezo.data.cache;

import java.util.function.ObjLongConsumer;

import jconnection.service.ServiceName;

/**
 * Owner of the gap-fill tasks of a graph cache entry; it keeps the feed coverage and fills gaps
 * the same way as the series cache's owner.
 */
class Owner extends GapFillOwner {

	Owner(ObjLongConsumer<ServiceName> filler) {
		super(filler);
	}
}
