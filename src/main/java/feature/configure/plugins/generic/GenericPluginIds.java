package feature.configure.plugins.generic;

/**
 * Ids of settings nodes that features open their settings pages by.
 */
public final class GenericPluginIds {

    /** The page of the securities-lending rates window. */
    public static final String SLB_RATES = "SLB_Rates";

    private GenericPluginIds() {
    }
}
