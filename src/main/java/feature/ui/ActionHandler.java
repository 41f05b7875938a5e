/*
 * Toggles one divider panel within its panel group when the action fires. If that panel is the
 * group's selected one, the whole group collapses; any other panel is expanded. The handler is
 * registered under the toggle-panel tag and keeps the panel it acts on.
 */
package feature.ui;

import java.awt.event.ActionEvent;

import jutils.StringUtils;
import trader.action.ActionBase;
import trader.common.tag.Tags;

class ActionHandler extends ActionBase {
    private final DividerComponent panel;

    public ActionHandler(DividerComponent dividerComponent) {
        super(Tags.TOGGLE_PANEL);
        this.panel = dividerComponent;
    }

    @Override // trader.action.ActionBase
    public void perform(ActionEvent actionEvent) {
        StringUtils[] flags = DividerComponent.getFlags();
        PanelGroupManager group = this.panel.getGroup();
        // With flags set, a panel that belongs to no group makes the action do nothing.
        if (flags != null) {
            if (group == null) {
                return;
            }
        }
        if (flags != null) {
            if (group.isSelected(this.panel)) {
                group.collapseAll();
                return;
            }
        }
        group.expandPanel(this.panel);
    }
}
