package feature.activitymonitor.ui;

/**
 * Told by an OrdersActivityProfileSelectorPanel about the user's profile choice and about the
 * combo becoming worth showing or hiding (the profile count crossing between one and several).
 */
public interface ProfileSelectionListener {

    void onProfileSelected(String profileName);

    void notifyVisibilityChanged();
}
