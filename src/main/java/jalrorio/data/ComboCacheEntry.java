package jalrorio.data;

import jsecdef.DerivativeCacheEntry;

/**
 * An entry of the combo underlying cache: the security definition kept under its key, and when it
 * was last used, so entries not used for a while can be dropped.
 */
final class ComboCacheEntry {

    final ComboKey key;
    private final DerivativeCacheEntry secDef;
    private volatile long lastAccess;

    ComboCacheEntry(ComboKey key, DerivativeCacheEntry secDef) {
        this.key = key;
        this.secDef = secDef;
        this.lastAccess = System.currentTimeMillis();
    }

    /** Records when the entry was last used, in milliseconds. */
    static void setLastAccess(ComboCacheEntry entry, long time) {
        entry.lastAccess = time;
    }

    static long lastAccessOf(ComboCacheEntry entry) {
        return entry.lastAccess;
    }

    /** The security definition the entry keeps. */
    static DerivativeCacheEntry secDefOf(ComboCacheEntry entry) {
        return entry.secDef;
    }
}
