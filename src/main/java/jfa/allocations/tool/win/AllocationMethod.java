package jfa.allocations.tool.win;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jfa.allocations.tool.AllocationToolRequest;

/**
 * One way of filling the allocation tool's targets, shown as a row of the tool panel: a radio
 * button that picks it and the inputs beside it.
 */
interface AllocationMethod {

    /** The row with the method's inputs. */
    JPanel getPanel();

    /** The button that picks this method. */
    JRadioButton getRadioButton();

    /** The request the method's inputs make; NONE when the method asks for nothing. */
    default AllocationToolRequest buildTarget() {
        return getRequest();
    }

    default AllocationToolRequest createTarget() {
        return buildTarget();
    }

    /** The request of a row that asks for one by its inputs; by default the filter it builds. */
    default AllocationToolRequest getRequest() {
        return buildFilter();
    }

    default AllocationToolRequest buildFilter() {
        return getRadioButton().isSelected() ? AllocationToolRequest.EMPTY : AllocationToolRequest.NONE;
    }

    /** The inputs of the row are usable only while its method is picked. */
    default void updateEnabledState() {
        final boolean on = getRadioButton().isSelected() && getRadioButton().isEnabled();
        for (Component c : getPanel().getComponents()) {
            if (c != getRadioButton()) {
                c.setEnabled(on);
            }
        }
    }

    default void refreshEnabled() {
        updateEnabledState();
    }

    default void refresh() {
        updateEnabledState();
    }

    default void updateState() {
        refresh();
    }

    /** Runs the task only while this method is the picked one. */
    default void runIfActive(Runnable target) {
        if (getRadioButton().isSelected()) {
            target.run();
        }
    }

    /** Keeps the row's input in the settings while its method is the picked one; a row without input keeps nothing. */
    default void saveTo(AllocationToolSettings settings) {
        writeTo(settings);
    }

    /** Keeps the row's input in the saved row state; by default as applyTo does. */
    default void writeTo(AllocationRowState state) {
        applyTo(state);
    }

    /** Writes the row's input into the row state while its method is picked; a row without input writes nothing. */
    default void applyTo(AllocationRowState state) {
    }

    /** Takes the row's input back from the settings when they name its method. */
    default void loadFrom(AllocationToolSettings settings) {
        readFrom(settings);
    }

    /** Takes the row's input back from the saved row state; by default as loadFrom does. */
    default void readFrom(AllocationRowState state) {
        loadFrom(state);
    }

    /** Takes the row's input back from the row state when it names the row's method; a row without input takes nothing. */
    default void loadFrom(AllocationRowState state) {
    }

    /** A gap of the given height before the row. */
    default Component getLeftSpacer(double height) {
        return Box.createRigidArea(new Dimension(0, (int) Math.round(height)));
    }

    /** A gap of the given height after the row. */
    default Component getRightSpacer(double height) {
        return Box.createRigidArea(new Dimension(0, (int) Math.round(height)));
    }
}
