package jalrotor;

/** A position column whose values can be shown converted to another currency. */
public interface ConvertibleColumn {

    boolean isConvertible();
}
