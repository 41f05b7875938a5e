package jalrorio.data;

/** Hands the combo entry built from a secdef response to whoever asked for the symbol. */
class SecDefGroupCallback implements SecDefFilter {
    final SecDefCallback owner;

    SecDefGroupCallback(SecDefCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(CacheEntry entry) {
        SecDefCallback.callbackOf(owner).onEntry(SecDefCallback.symbolOf(owner), entry);
    }
}
