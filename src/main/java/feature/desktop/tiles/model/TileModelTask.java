package feature.desktop.tiles.model;

/**
 * A task on a tile's model; it is skipped once the tile's context is closed.
 */
public abstract class TileModelTask extends ContextTask {

    protected TileModelTask(TileModelContext owner) {
        super(owner);
    }

    public TileModelContext getOwner() {
        return (TileModelContext) getContext();
    }
}
