package feature.selector;

/** Told when a feature is switched on or off. */
public interface SelectorListener {

    void onSelected(SelectorEvent event);
}
