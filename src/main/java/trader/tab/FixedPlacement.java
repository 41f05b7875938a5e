/*
 * Always places a tab at index 0 and reports itself as not appendable.
 */
package trader.tab;

final class FixedPlacement extends PlacementStrategy
{
    @Override public int place(ActivatableContainer container, Tab tab, int index) { return 0; }

    @Override public boolean isAppendable() { return false; }

}
