package jalrorio.data;

/** Receives the cached combo entry of an underlying symbol once it is known. */
public interface ComboPageCallback {

    void onEntry(String underlyingSymbol, CacheEntry entry);
}
