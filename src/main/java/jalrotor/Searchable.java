package jalrotor;

/** A row the keyboard search of a combo box may stop on. */
interface Searchable {
    boolean isSearchable();
}
