package trader.tab;

final class FirstPlacement extends PlacementStrategy
{
    /**
     * Puts the tab in front of all others; unlike FIXED it may still be appended.
     */
    @Override
    public int place(ActivatableContainer container, Tab tab, int index)
    {
        return 0;
    }
}
