package feature.desktop.tiles.model;

/**
 * The data model a tile shows; a TileModelContext runs the tasks that change it.
 */
public interface TileModel {
}
