package feature.performance;

/**
 * The application's performance details: the details models of the open windows and the
 * contents shown in each container.
 */
public class PerformanceManager {
    private final PerformanceDetailsModels detailsModels = new PerformanceDetailsModels();
    private final PerformanceContentRegistry contentManager = new PerformanceContentRegistry();

    public PerformanceDetailsModels getDetailsModels() {
        return detailsModels;
    }

    public PerformanceContentRegistry getContentManager() {
        return contentManager;
    }
}
