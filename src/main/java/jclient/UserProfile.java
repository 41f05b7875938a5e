package jclient;

/**
 * The profile the user works in: its name and the title of the main window it sets.
 */
public class UserProfile {

    private final TitleModel titleModel = new TitleModel();
    private volatile String name;
    private final ProfileSetting<trader.order.UpdatePricesParameters> updatePricesSettings = new ProfileSetting<>( trader.order.UpdatePricesParameters::new);

    public UserProfile( String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    public void setName( String name) {
        this.name = name == null ? "" : name;
    }

    /** The settings of the mass price update, kept with the profile. */
    public ProfileSetting<trader.order.UpdatePricesParameters> updatePricesSettings() {
        return updatePricesSettings;
    }

    private ProfileSetting<?> rebalanceSettings;

    /** The settings of the rebalance window, kept with the profile; the factory makes the defaults. */
    @SuppressWarnings("unchecked")
    public synchronized <T> ProfileSetting<T> rebalanceSettings( java.util.function.Supplier<T> defaults) {
        if ( rebalanceSettings == null) {
            rebalanceSettings = new ProfileSetting<>( defaults);
        }
        return (ProfileSetting<T>) rebalanceSettings;
    }

    public TitleModel getTitleModel() {
        return titleModel;
    }

    private final SsoConfig ssoConfig = new SsoConfig();

    /** The single sign-on settings of the profile. */
    public SsoConfig getSsoConfig() {
        return ssoConfig;
    }

    private final ProfileFieldSet fundamentals = new ProfileFieldSet( ApplicationMode.FINANCIAL_DATA);
    private final ProfileFieldSet fundamentalsExplorer = new ProfileFieldSet( ApplicationMode.FINANCIAL_DATA);

    /** The fundamentals fields the profile shows. */
    public ProfileFieldSet getFundamentals() {
        return fundamentals;
    }

    /** The fields of the fundamentals explorer the profile shows. */
    public ProfileFieldSet getFundamentalsExplorer() {
        return fundamentalsExplorer;
    }
}
