package optionmodel.order;

/**
 * Told once the state it waits for is reached, e.g. the contracts of an index list have loaded.
 */
interface AccessPredicate {

	void onStateChanged();
}
