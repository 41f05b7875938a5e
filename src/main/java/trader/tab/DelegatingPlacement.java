/*
 * Places tabs exactly as ACTIVE does, but reports itself as not appendable.
 */
package trader.tab;

final class DelegatingPlacement extends PlacementStrategy {

    @Override
    public int place(ActivatableContainer container, Tab tab, int index) {
        return ACTIVE.place(container, tab, index);
    }

    @Override
    public boolean isAppendable() { return false; }

}
