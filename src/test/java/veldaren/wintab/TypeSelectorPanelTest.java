/*
 * Builds a TypeSelectorPanel from a three-option setting with B chosen. An anonymous
 * SelectionEventSource maps its selection-changed, refreshed and hide roles to three distinct
 * WintabEvent constants. Calling bind with the refreshed event (VIEW_CREATED) must leave B's
 * button selected.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import belvalio.SingleSelectionSetting;

/** A type selector shows the setting's options as radio buttons with the chosen one selected. */
class TypeSelectorPanelTest {

    @Test
    void refreshKeepsTheChosenOptionSelected() {
        SingleSelectionSetting setting = new SingleSelectionSetting();
        setting.setOptions(List.of("A", "B", "C"));
        setting.setSelectedValue("B");
        SelectionEventSource handler = new SelectionEventSource() {
            public WintabEvent getSelectionChangedEvent() { return WintabEvent.EC_CHANGED; }
            public WintabEvent getRefreshedEvent() { return WintabEvent.VIEW_CREATED; }
            public WintabEvent getHideEvent() { return WintabEvent.OBSERVING_CHANGED; }
        };
        TypeSelectorPanel panel = TypeSelectorPanel.create(null, setting, handler, "type");

        panel.bind(WintabEvent.VIEW_CREATED);

        // The test expects B, the second option, as the radio button at component index 1.
        assertTrue(((JRadioButton) panel.getComponent(1)).isSelected());
    }
}
