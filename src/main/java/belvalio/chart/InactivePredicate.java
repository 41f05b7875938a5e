/*
 * With guardFlags() null, matches settings whose isInactive() is false, so it accepts the charts
 * that are not inactive.
 */
package belvalio.chart;

final class InactivePredicate implements SettingsPredicate {

    @Override
    public boolean matches(TwsGraphSettings settings) {
        boolean vobs = TwsGraphSettings.guardFlags() != null;
        boolean inactive = settings.isInactive();
        if (vobs) {
            return inactive;
        }
        return !inactive;
    }

}
