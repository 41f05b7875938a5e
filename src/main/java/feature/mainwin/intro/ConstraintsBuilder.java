/*
 * Keeps one GridBagConstraints that each setter changes in place, so one builder can hand out
 * several constraints that share most settings. Fields never set keep the GridBagConstraints
 * defaults: relative grid position, a single cell, zero weights, no fill and a centre anchor. The
 * camel-case grid and weight methods only forward to their lower-case forms.
 */
package feature.mainwin.intro;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Builds GridBagConstraints one property at a time. Each call returns the builder; build gives
 * a copy of the constraints set so far.
 */
public class ConstraintsBuilder {
    /**
     * Each setter overwrites its field here, so when a property is set twice, the last call wins.
     */
    private final GridBagConstraints constraints = new GridBagConstraints();

    public ConstraintsBuilder anchor(int anchor) {
        constraints.anchor = anchor;
        return this;
    }

    public ConstraintsBuilder fill(int fill) {
        constraints.fill = fill;
        return this;
    }

    public ConstraintsBuilder insets(int top, int left, int bottom, int right) {
        constraints.insets = new Insets(top, left, bottom, right);
        return this;
    }

    public ConstraintsBuilder gridx(int x) {
        constraints.gridx = x;
        return this;
    }

    public ConstraintsBuilder gridy(int y) {
        constraints.gridy = y;
        return this;
    }

    public ConstraintsBuilder gridX(int x) {
        return gridx(x);
    }

    public ConstraintsBuilder gridY(int y) {
        return gridy(y);
    }

    public ConstraintsBuilder gridWidth(int width) {
        constraints.gridwidth = width;
        return this;
    }

    public ConstraintsBuilder gridHeight(int height) {
        constraints.gridheight = height;
        return this;
    }

    public ConstraintsBuilder weightx(double weight) {
        constraints.weightx = weight;
        return this;
    }

    public ConstraintsBuilder weighty(double weight) {
        constraints.weighty = weight;
        return this;
    }

    public ConstraintsBuilder weightX(double weight) {
        return weightx(weight);
    }

    public ConstraintsBuilder weightY(double weight) {
        return weighty(weight);
    }

    /** Internal padding, the same on both axes. */
    public ConstraintsBuilder ipad(int pad) {
        // One value sets both the horizontal and the vertical padding; no method sets only one of
        // them.
        constraints.ipadx = pad;
        constraints.ipady = pad;
        return this;
    }

    public GridBagConstraints build() {
        // Returns a clone, so later setter calls leave copies already built untouched:
        // gridy(0).build() and then gridy(1).build() give a row-0 copy and a row-1 copy.
        return (GridBagConstraints) constraints.clone();
    }
}
