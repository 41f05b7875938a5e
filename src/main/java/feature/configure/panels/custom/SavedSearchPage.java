package feature.configure.panels.custom;

/**
 * A web page shown on a news or research settings page: it signs in through the single sign-on
 * service, loads its host's address and takes the font size the user chose.
 */
interface SavedSearchPage {

    /** Property of the sign-on reply that holds the key the web app is opened with. */
    String SSO_KEY_PROPERTY = "XYZAB_WEB_APP_ACTION";

    /** Property of the sign-on reply that holds the user id. */
    String USER_ID_PROPERTY = "USERID";

    /** Signs in and loads the page from its host's address. */
    void load();

    /** Tells the page the font size to use. */
    void setFontSize(int size);

    /** The sign-on key for the page's address; null until the sign-on has answered. */
    String ssoKey();

    /** The signed-on user's id; null until the sign-on has answered. */
    String userId();

    default String getSsoToken() {
        return ssoKey();
    }

    default String getUserId() {
        return userId();
    }
}
