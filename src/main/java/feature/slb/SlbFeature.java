package feature.slb;

/**
 * The securities lending part of the main window: it holds the refresh hub of the SLB views.
 */
public class SlbFeature {
    private final Checks checks = new Checks();

    /** The refresh hub the SLB views register with. */
    public Checks checks() {
        return checks;
    }
}
