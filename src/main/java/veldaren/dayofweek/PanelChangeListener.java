/*
 * Reacts to any change of the panel's filter by scheduling an UpdateTask through
 * StringUtils.invokeLater, rather than touching the boxes directly.
 */
package veldaren.dayofweek;

import jutils.StringUtils;

class PanelChangeListener implements ChangeListener {

    final DayOfWeekPanel panel;

    PanelChangeListener(DayOfWeekPanel p) {
        this.panel = p;
    }

    @Override
    public void onChange() {
        StringUtils.invokeLater( new UpdateTask( this) );
    }
}
