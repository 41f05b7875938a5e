package jalrorio.data;

/** Told the combo entry of a secdef lookup once the conditions of its rules are known. */
public interface SecDefFilter {

    void onLoaded(CacheEntry entry);
}
