package ia.dependency;

/**
 * Answer to a keyed query: the value found for the key, or the reason there is none. A service
 * reports through onReply and onFailure; an implementation overrides one method of each chain
 * (onReply, onResponse, onResult, onResolved, onAccepted, onCurves for values; onFailure, onError,
 * onFailed, onRejected for failures) and the defaults hand the call down to it.
 */
public interface Callback<K, V>
{
    default void onReply( K key, V value )
    {
        onResponse( key, value );
    }

    default void onResponse( K key, V value )
    {
        onResult( key, value );
    }

    default void onResult( K key, V value )
    {
        onResolved( key, value );
    }

    default void onResolved( K key, V value )
    {
        onAccepted( key, value );
    }

    default void onAccepted( K key, V value )
    {
        onCurves( key, value );
    }

    /** Last of the value chain: a callback that overrides none of them ignores the value. */
    default void onCurves( K key, V value )
    {
    }

    default void onFailure( K key, String reason )
    {
        onError( key, reason );
    }

    default void onError( K key, String reason )
    {
        onFailed( key, reason );
    }

    default void onFailed( K key, String reason )
    {
        onRejected( key, reason );
    }

    /** Last of the failure chain: a callback that overrides none of them ignores the failure. */
    default void onRejected( K key, String reason )
    {
    }
}
