package jcolumn;

/**
 * A column whose display mode follows the session's global display setting (normal or
 * reversed) rather than a setting of its own.
 */
public interface GlobalModeColumn {
}
