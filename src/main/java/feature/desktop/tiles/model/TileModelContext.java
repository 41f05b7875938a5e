package feature.desktop.tiles.model;

/**
 * The task context of a tile: it holds the tile's model and runs the tasks on it while the tile
 * is active.
 */
public class TileModelContext extends TaskContext {

    private final TileModel model;

    public TileModelContext(TileModel model) {
        this.model = model;
    }

    protected TileModel getTileModel() {
        return model;
    }
}
