package app.dependency;

public interface Callback<K,V> 
{
	/**
	 * The cache delivers either a value or an error message for one key.
	 */
	public void onValue( K key, V value);
	public void onError( K key, String error);
}
