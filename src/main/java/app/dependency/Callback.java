package app.dependency;

public interface Callback<K,V> 
{
	/**
	 * The cache delivers either a value or an error message for one key. Listeners know the two
	 * calls under several names; each implementation overrides one name of each, and the others
	 * hand on to it.
	 */
	default void onValue( K key, V value) { onResolved( key, value); }
	default void onResolved( K key, V value) { onAccepted( key, value); }
	default void onAccepted( K key, V value) { onComboKeyAvailable( key, value); }
	default void onComboKeyAvailable( K key, V value) { onValue( key, value); }

	default void onError( K key, String error) { onRejected( key, error); }
	default void onRejected( K key, String error) { onComboKeyError( key, error); }
	default void onComboKeyError( K key, String error) { onError( key, error); }
}
