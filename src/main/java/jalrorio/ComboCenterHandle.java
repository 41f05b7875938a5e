package jalrorio;

/**
 * An open combo center: where combos of one underlying are built. Requests for a combo center hand
 * it back once it is open; a combo handler reports the one it builds in. A hot-list selection
 * acts on its table.
 */
public interface ComboCenterHandle extends OkAction
{
}
