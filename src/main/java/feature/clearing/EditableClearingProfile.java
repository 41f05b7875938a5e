package feature.clearing;

/**
 * A clearing profile whose account the user types into the field rather than picks, e.g. when
 * editing a stored record; the typed text becomes the profile's account name.
 */
public interface EditableClearingProfile extends ClearingProfile2 {

    void setAccountName(String name);
}
