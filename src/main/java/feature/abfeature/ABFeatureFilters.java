/*
 * Holds the client attributes sent as applicationFilters in a feature request; requestFeatures
 * fills every field from LicenseInfo. All fields are marked optional for JSON. The Boolean
 * wrappers stay null until set, so an unset field can be told apart from false.
 */
package feature.abfeature;

import feature.json.JsonField;

public class ABFeatureFilters {
    @JsonField(name = "env", optional = true)
    private String environment;
    @JsonField(name = "wl", optional = true)
    private Boolean whitelisted;
    @JsonField(name = "ssoAuth", optional = true)
    private Boolean ssoAuth;
    @JsonField(name = "demoUser", optional = true)
    private Boolean demoUser;
    @JsonField(name = "nonClient", optional = true)
    private Boolean nonClient;

    public void setEnvironment(final String environment) {
        this.environment = environment;
    }

    /**
     * The setters take primitive booleans, so once called, a field is never null.
     */
    public void setWhitelisted(boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public void setSsoAuth(final boolean ssoAuth) {
        this.ssoAuth = ssoAuth;
    }

    public void setDemoUser(final boolean demoUser) {
        this.demoUser = demoUser;
    }

    public void setNonClient(final boolean nonClient) {
        this.nonClient = nonClient;
    }
}
