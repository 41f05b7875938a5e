package feature.advisorsetup.intro;

import feature.advisorsetup.core.AdvisorSection;
import feature.advisorsetup.core.SectionController;

import veldaren.wintab.TabHost;
import veldaren.wintab.WintabColorSchemaStyle;

/**
 * Introduction tab of the AdvisorSetup feature. Its controller uses the
 * {@code WintabColorSchemaStyle.IBIS_BLACK} color scheme.
 */
public class IntroTab extends AdvisorSection {

    @Override
    protected SectionController createController() {
        // Every intro controller gets the IBIS_BLACK color scheme.
        return new IntroSectionController(this, WintabColorSchemaStyle.IBIS_BLACK);
    }

    // ==================== ADVISOR SECTION INTERFACE ====================

    /**
     * Gets the title of this tab.
     *
     * @return an empty string
     */
    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Gets the tab slot position.
     *
     * @return -1
     */
    @Override
    protected int getSlot() {
        return -1;
    }

    /**
     * Creates the tab.
     *
     * @param settings the tab host
     */
    IntroTab(TabHost settings) {
        super(settings);
    }

    protected IntroSectionController getIntroController() {
        // This calls the superclass version, so it does not recurse into the override below. The
        // cast holds for controllers made by createController.
        return (IntroSectionController) super.getController();
    }

    @Override
    protected SectionController getController() {
        return getIntroController();
    }

    // ==================== DATA ====================
    static {
        // Runs when the class is initialized. The field declared below has no initializer, so it
        // keeps whatever this block stores.
        if (getProbe() == null) {
            setProbe(new int[1]);
        }
    }

    public static void setProbe(int[] probe) {
        // Accepts null. Code that branches on a null probe then changes its behavior for every
        // later call.
        IntroTab.probe = probe;
    }

    public static int[] getProbe() {
        return probe;
    }
   
    private static int[] probe;
}
