package trader.tab;

final class LastPlacement extends PlacementStrategy
{
    /**
     * Appends after the last tab, whatever index was asked for.
     */
    @Override
    public int place(ActivatableContainer container, Tab tab, int index)
    {
        return container.getTabs().size();
    }
}
