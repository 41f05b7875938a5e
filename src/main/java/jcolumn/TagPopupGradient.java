/*
 * Hover popup for a tag on a table row. It appears only while its source is active, regardless of
 * the row, and is never pinned. The content stacks the tag's name above one bold "key value" row
 * for each source property with a non-empty value, sorted by key. Over a JTable it opens one row
 * height below the mouse, and over any other component at the mouse.
 */
package jcolumn;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import jclient.Contract2;
import jclient.TableRow;

import veldaren.sidecar.SidecarDialog;

import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.sidecar.gradient.GradientPopup;

import twslaunch.ji18n.LocaleSettings;

public class TagPopupGradient extends GradientPopup
{

    private final trader.common.tag.Tag tag;
    private final BotAction source;

    public TagPopupGradient(trader.common.tag.Tag tag, BotAction source)
    {
        this.tag = tag;
        this.source = source;
    }

    @Override
    protected boolean isEnabledFor(TableRow tablerow)
    {
        // The row is not consulted; only the source's active state decides.
        return source.isActive();
    }

    @Override
    protected boolean isPinned()
    {
        return false;
    }

    @Override
    protected JPanel createContent()
    {
        JPanel jpanel = new JPanel();
        boolean flag = Column.isDebugMode();
        jpanel.setOpaque(true);
        jpanel.setBackground(ColorPalette.POPUP_BACKGROUND);
        jpanel.setFont(SidecarDialog.SIDECAR_FONT);
        // Axis 3 is BoxLayout.PAGE_AXIS, so the tag label and property rows stack vertically.
        jpanel.setLayout(new BoxLayout(jpanel, 3));
        jpanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        jpanel.add(createTagLabel(getTarget().getDisplayContract()));
        Map map = source.getProperties();
        if(flag || !StringUtils.isEmpty(map))
        {
            // toArray into a String array throws ArrayStoreException if any key is not a String;
            // sorting makes rows follow key order, so keys zeta and alpha show alpha first.
            String as[] = (String[])map.keySet().toArray(new String[map.size()]);
            Arrays.sort(as);
            String as1[] = as;
            int i = as1.length;
            for(int j = 0; j < i; j++)
            {
                String s = as1[j];
                // Values must be Strings; a property whose value is empty gets no row.
                String s1 = (String)map.get(s);
                if(flag)
                    break;
                if(StringUtils.isNotEmpty(s1))
                    jpanel.add(createRow(s, s1));
            }
        }
        return jpanel;
    }

    private JPanel createTagLabel(Contract2 cs)
    {
        // Padding of 2, 6, 8 and 6 pixels separates the name from the rows below, and the glue
        // keeps the label at the left.
        JLabel jlabel = new JLabel(tag.d());
        jlabel.setBorder(BorderFactory.createEmptyBorder(2, 6, 8, 6));
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BoxLayout(jpanel, 0));
        jpanel.setOpaque(false);
        jpanel.add(jlabel);
        jpanel.add(Box.createHorizontalGlue());
        return jpanel;
    }

    private JPanel createRow(String s, String s1)
    {
        JPanel jpanel = new JPanel();
        jpanel.setOpaque(false);
        // Alignment 0 is FlowLayout.LEFT, with no horizontal or vertical gaps.
        jpanel.setLayout(new FlowLayout(0, 0, 0));
        StringBuilder stringbuilder = new StringBuilder(s);
        stringbuilder.append(" ").append(s1);
        JLabel jlabel = new JLabel(stringbuilder.toString());
        // Style 1 is Font.BOLD; the system-font setting picks the label's default font, otherwise
        // the sidecar font.
        jlabel.setFont(LocaleSettings.useSystemFont() ? jlabel.getFont().deriveFont(1) : SidecarDialog.SIDECAR_FONT.deriveFont(1));
        jpanel.add(jlabel);
        jpanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
        return jpanel;
    }

    /**
     * Outside debug mode the offset is the table's row height, so mouse y 40 with row height 16
     * places the popup at y 56; on other components the offset is 0.
     */
    @Override
    protected Point getPopupLocation(MouseEvent mouseevent)
    {
        boolean flag = Column.isDebugMode();
        int i = 0;
        Component component = mouseevent.getComponent();
        boolean flag1 = component instanceof JTable;
        if(!flag)
        {
            if(flag1)
            {
                JTable jtable = (JTable)component;
                i = jtable.getRowHeight();
            }
        } else
        {
            i = flag1 ? 1 : 0;
        }
        return new Point(mouseevent.getX(), mouseevent.getY() + i);
    }
}
