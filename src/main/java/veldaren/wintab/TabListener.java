package veldaren.wintab;

/** Told when what a tab shows changed, so its window can update its title and decoration. */
public interface TabListener {

    void onTabChanged();
}
