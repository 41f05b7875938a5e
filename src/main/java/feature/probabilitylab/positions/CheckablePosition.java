package feature.probabilitylab.positions;

/** A position row the user can check, to count it in the lab's distribution. */
public interface CheckablePosition {

    boolean isChecked();

    void setChecked(boolean checked);
}
