package feature.quotedetails.manager;

import feature.quotedetails.model.EcsTileData;

/**
 * A quote details tile that the manager feeds: told of each new set of the tile's values.
 */
@FunctionalInterface
public interface TileUpdateListener {

    void onUpdate(EcsTileData data);
}
