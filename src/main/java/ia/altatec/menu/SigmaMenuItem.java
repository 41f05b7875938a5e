/*
 * A strike menu option for a single sigma count. It shows as selected only when the strike type is
 * sigmas and the stored count equals this value.
 */
package ia.altatec.menu;

import app.gui.SelectableOption;
import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;
import ia.altatec.model.AltaTecPanel;

final class SigmaMenuItem implements SelectableOption {
    final AltaTecPanel model;
    final int sigma;
    final Runnable action;

    SigmaMenuItem(AltaTecPanel model, int sigma, Runnable action) {
        this.model = model;
        this.sigma = sigma;
        this.action = action;
    }

    @Override public boolean isSelected() {
        StrikeSetting setting = model.getContent().getStrikeSetting();
        return setting.getType() == StrikeType.SIGMAS &&
               setting.getSigmas() == sigma;
    }

    @Override public String getLabel() {
        // The label text comes from StrikeType rather than being built here.
        return StrikeType.getSigmasLabel(sigma);
    }

    @Override public void onSelected(boolean selected) {
        StrikeSetting setting = model.getContent().getStrikeSetting();
        // The selected flag is ignored, and the callback runs only when setSigmas returns true.
        if (setting.setSigmas(sigma)) action.run();
    }
}
