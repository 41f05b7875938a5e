package feature.fyi;

/**
 * Gives the key a store files a value under.
 */
interface KeyFunction<T, K> {

   K keyOf(T value);
}
