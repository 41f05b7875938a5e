package belvalio.chart;

/**
 * Activity predicate: matches active charts.
 */
final class ActivePredicate implements SettingsPredicate {

    /**
     * Matches is graph is active
     */
    @Override
    public boolean matches(TwsGraphSettings settings) {
        // Depends only on isActive(); the predicate holds no state of its own.
        boolean active = settings.isActive();
        return active;
    }
}
