package investment.portfolio;

import trader.common.DesktopConfig;

/**
 * Portfolio analysis window of detached content (the account portfolio): it is not tied to a
 * portfolio file, so its title is the portfolio's name.
 */
class OptionExerciseDataColumn extends DataSource {

    OptionExerciseDataColumn(DesktopConfig desktopConfig, String title) {
        super(desktopConfig, title);
    }
}
