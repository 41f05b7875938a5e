package jclient.scale;

import java.awt.Color;

import javax.swing.table.TableColumnModel;

import veldaren.ColorProvider;
import veldaren.ColumnHeader;

/**
 * Header of the scale trader table. Its column groups are coloured in the order the panel adds
 * them: position blue, prices green, current order prices orange; a group that has a colour keeps
 * it.
 */
class ScaleColumnHeader extends ColumnHeader<ColorProvider> {

    private static final Color POSITION_COLOR = new Color(0xC6, 0xD9, 0xF1);
    private static final Color PRICES_COLOR = new Color(0xD1, 0xEB, 0xC9);
    private static final Color ORDER_PRICES_COLOR = new Color(0xFB, 0xDC, 0xB4);

    final ScalePanel owner;

    ScaleColumnHeader(ScalePanel owner, TableColumnModel model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public void addGroup(ColorProvider group) {
        if (group.getColor() == null) {
            group.setColor(colorFor(groups.size()));
        }
        super.addGroup(group);
    }

    private static Color colorFor(int index) {
        switch (index) {
            case 0:
                return POSITION_COLOR;
            case 1:
                return PRICES_COLOR;
            default:
                return ORDER_PRICES_COLOR;
        }
    }
}
