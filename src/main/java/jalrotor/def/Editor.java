package jalrotor.def;

/**
 * An editor of account defaults: the kind the allocation editors of the advisor pages belong to.
 */
public interface Editor {
}
