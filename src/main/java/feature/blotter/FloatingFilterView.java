package feature.blotter;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The filter section of a blotter window shown under its other sections, with its own size. Its
 * filter fields come in strips, laid out by a ResponsivePanel beside the actions component.
 */
public class FloatingFilterView extends FilterView {
    private static final long serialVersionUID = 1L;

    private final List<ComponentStrip> strips = new CopyOnWriteArrayList<>();
    private final JPanel actionsComponent = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private volatile WintabColorSchemaStyle colorStyle = WintabColorSchemaStyle.DEFAULT;
    private volatile int extraColumns;

    public FloatingFilterView(BlotterTicketView owner) {
        super(owner);
    }

    /** The strips of filter fields, in the order they are shown. */
    public List<ComponentStrip> getStrips() {
        return Collections.unmodifiableList(new ArrayList<>(strips));
    }

    public void addStrip(ComponentStrip strip) {
        if (strip != null) {
            strips.add(strip);
        }
    }

    public void removeStrip(ComponentStrip strip) {
        strips.remove(strip);
    }

    /** The component holding the view's action buttons, shown at the end of the filter row. */
    public Component getActionsComponent() {
        return actionsComponent;
    }

    public void addAction(Component action) {
        actionsComponent.add(action);
    }

    /** The colour scheme the filter section is drawn in. */
    public WintabColorSchemaStyle getColorStyle() {
        return colorStyle;
    }

    public void setColorStyle(WintabColorSchemaStyle style) {
        colorStyle = style == null ? WintabColorSchemaStyle.DEFAULT : style;
    }

    /** How many strips beyond the standard ones go to the right row when the section takes two rows. */
    public int getExtraColumns() {
        return extraColumns;
    }

    public void setExtraColumns(int extraColumns) {
        this.extraColumns = Math.max(0, extraColumns);
    }
}
