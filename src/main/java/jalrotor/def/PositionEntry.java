package jalrotor.def;

/** An entry positions are allocated to by name, such as an allocation group. */
public interface PositionEntry {

    /** The name the entry is known by. */
    String getName();
}
