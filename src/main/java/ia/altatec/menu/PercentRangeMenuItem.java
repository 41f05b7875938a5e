/*
 * A strike menu option for a single percent range. It shows as selected only when the strike type
 * is percent range and the stored range equals this value.
 */
package ia.altatec.menu;

import app.gui.SelectableOption;
import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;
import ia.altatec.model.AltaTecPanel;

final class PercentRangeMenuItem implements SelectableOption {
    final AltaTecPanel model;
    final Integer percent;
    final Runnable action;

    PercentRangeMenuItem(AltaTecPanel model, Integer percent, Runnable action) {
        this.model = model;
        this.percent = percent;
        this.action = action;
    }

    @Override public boolean isSelected() {
        StrikeSetting setting = model.getContent().getStrikeSetting();
        return setting.getType() == StrikeType.PERCENT_RANGE &&
               setting.getPercentRange() == percent;
    }

    @Override public String getLabel() {
        // Example: a percent of 10 gives the label 10%.
        return percent + "%";
    }

    @Override public void onSelected(boolean selected) {
        StrikeSetting setting = model.getContent().getStrikeSetting();
        // The selected flag is ignored, and the callback runs only when setPercentRange returns
        // true.
        if (setting.setPercentRange(percent)) action.run();
    }
}
