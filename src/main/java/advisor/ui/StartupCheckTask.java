package advisor.ui;

/**
 * Runs the advisor's startup checks once the session is logged in: the group and profile check
 * when the config asks for it, else the model check alone.
 */
class StartupCheckTask implements Runnable {
    private final AdvisorValidationConfig config;

    StartupCheckTask(AdvisorValidationConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        if (config.isCheckProfileAndGroupAtStartup()) {
            AdvisorValidationConfig.startProfileCheck(config);
        } else {
            AdvisorValidationConfig.startModelCheck(config);
        }
    }
}
