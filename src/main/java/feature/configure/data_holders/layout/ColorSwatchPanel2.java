/*
 * Builds a titled, left-to-right row of fixed-size color swatches, one for each color from the
 * source, and ties the row to a color chooser. Every swatch is a label that shares one action
 * object. A listener holding this panel is added to the chooser's selection model. The static
 * accessors give other classes in this package the chooser, the swatch list and the border effect.
 */
package feature.configure.data_holders.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import veldaren.ActionLabel;

import jutils.ColorPalette;

import trader.action.ActionBase;
import trader.common.tag.Tags;

public class ColorSwatchPanel2 extends JPanel {
    /**
     * Used as both preferred and maximum size, so BoxLayout cannot stretch a swatch beyond 30 by
     * 29 pixels.
     */
    private static final Dimension swatchSize = new Dimension(30, 29);
    private static final int swatchGap = 5;
    private final twslaunch.veldaren.effect.BorderEffect effect;
    private final List<ActionLabel> swatches;
    private final JColorChooser colorChooser;
    private final ActionBase action;

    /**
     * Every swatch gets the single action field, so this method must only run after the
     * constructor has assigned it.
     */
    private ActionLabel createSwatch(final Color color) {
        final ActionLabel label = new ColorSwatchButton(this, this.action);
        label.setBackground(color);
        label.setPreferredSize(ColorSwatchPanel2.swatchSize);
        label.setMaximumSize(ColorSwatchPanel2.swatchSize);
        return label;
    }

    public ColorSwatchPanel2(final SwatchSource provider, final JColorChooser colorChooser) {
        super();
        effect = new twslaunch.veldaren.effect.BorderEffect(ColorPalette.SELECTION_BORDER, 1, 2, 2, 5, 3, 3);
        swatches = new ArrayList<ActionLabel>();
        // Assigned before the swatch loop, because createSwatch hands this field to each button it
        // builds.
        action = new ColorChooserListener(this, (String) null);
        this.colorChooser = colorChooser;
        setBorder(Tags.COLOR_SWATCHES.createTitledBorder());
        // Axis 0 is BoxLayout.X_AXIS, which lays the swatches out left to right.
        setLayout(new BoxLayout(this, 0));
        // Each color adds a swatch and then a 5-pixel strut, so two colors give swatch, gap,
        // swatch, gap. An empty source leaves only the glue.
        for (final Color color : provider.getColors()) {
            final ActionLabel swatch = createSwatch(color);
            swatches.add(swatch);
            add(swatch);
            add(Box.createHorizontalStrut(5));
        }
        // The glue takes up the spare width, so the swatches stay packed at the left.
        add(Box.createHorizontalGlue());
        // The listener receives this panel, so chooser selection changes can be matched against
        // the swatches built above.
        this.colorChooser.getSelectionModel().addChangeListener(new SwatchSelectionListener(this));
    }

    /**
     * These accessors return the live fields, not copies, so changes made through the returned
     * list alter the panel's own swatch list.
     */
    static JColorChooser getChooser(ColorSwatchPanel2 panel) {
        return panel.colorChooser;
    }

    static List<ActionLabel> getSwatches(ColorSwatchPanel2 panel) {
        return panel.swatches;
    }

    static twslaunch.veldaren.effect.BorderEffect getEffect(ColorSwatchPanel2 panel) {
        return panel.effect;
    }
}
