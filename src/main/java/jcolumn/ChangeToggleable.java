package jcolumn;

/**
 * A column that can show either its values or their change, switched by the user.
 */
public interface ChangeToggleable {

    boolean isChangeEnabled();

    void enableChange();

    void disableChange();

    /** The stored choice; null when the user has not chosen. */
    Boolean getChangeFlag();

    void setChangeFlag(Boolean value);
}
