package feature.customspread;

/**
 * A part of a custom spread formula that can be computed in any kind of value.
 */
public interface Evaluable {

    /** The value of this part, computed with the arithmetic of the kind of value wanted. */
    <T> T evaluate(Arithmetic<T> arithmetic);
}
