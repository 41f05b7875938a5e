package tordenex;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which baskets are being edited right now, by basket key. Tables showing basket rows hold back
 * their hover effects on the rows of a basket while it is edited.
 */
public final class BasketRules {

	private static final Set<Object> editing = ConcurrentHashMap.newKeySet();

	private BasketRules () {
	}

	/** Marks the basket as being edited; a null key is ignored. */
	public static void startEditing (Object basketKey) {
		if (basketKey != null) {
			editing.add(basketKey);
		}
	}

	/** Marks the basket as no longer edited. */
	public static void stopEditing (Object basketKey) {
		if (basketKey != null) {
			editing.remove(basketKey);
		}
	}

	/** True while the basket is being edited; false for a null key. */
	public static boolean isEditing (Object basketKey) {
		return basketKey != null && editing.contains(basketKey);
	}
}
