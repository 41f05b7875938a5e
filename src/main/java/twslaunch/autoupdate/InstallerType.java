package twslaunch.autoupdate;

/**
 * How the program was installed, as the installer records it in the system property
 * {@code installer.type}; a run from the build is {@link #NONE}.
 */
public enum InstallerType {
    NONE("none"),
    STANDALONE("standalone"),
    UPDATABLE("updatable"),
    WHITE_LABELED("whitelabeled");

    static final String PROPERTY = "installer.type";

    private final String value;

    InstallerType(String value) {
        this.value = value;
    }

    public static InstallerType getInstance() {
        String property = System.getProperty(PROPERTY);
        for (InstallerType type : values()) {
            if (type.value.equalsIgnoreCase(property)) {
                return type;
            }
        }
        return NONE;
    }

    public String value() {
        return value;
    }

    /** True for every install made by the installer. */
    public boolean isInstall4jType() {
        return this != NONE;
    }

    public boolean isInstall4jUpdatable() {
        return this == UPDATABLE;
    }

    public boolean isInstall4jStandalone() {
        return this == STANDALONE;
    }

    public boolean isInstall4jWhiteLabeled() {
        return this == WHITE_LABELED;
    }
}
