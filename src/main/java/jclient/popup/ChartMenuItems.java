package jclient.popup;

import java.io.File;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import feature.selector.SelectorKind;

import trader.common.tag.Tags;

/**
 * The chart templates menu: one item per saved chart template, which opens a chart of the
 * selection with that template, and an item choosing any other template file.
 */
public final class ChartMenuItems {

    private static final String TEMPLATE_EXTENSION = ".tpl";

    private ChartMenuItems() {
    }

    /**
     * A menu titled as the chart templates holding an item per .tpl file of the templates (named
     * without path and extension) and the item choosing another template. The selector type tells
     * what the chart is opened for, e.g. SelectorType.CHART for the selected contract.
     */
    public static JMenuItem create(List<String> templates, SelectorKind type) {
        JMenu menu = new JMenu(Tags.CHART_TEMPLATES.getText());
        menu.putClientProperty(SelectorKind.class, type);
        if (templates != null) {
            for (String filename : templates) {
                if (filename == null || !filename.toLowerCase().endsWith(TEMPLATE_EXTENSION)) {
                    continue;
                }
                menu.add(new TemplateMenuItem(nameOf(filename), filename));
            }
        }
        if (menu.getMenuComponentCount() > 0) {
            menu.addSeparator();
        }
        menu.add(new ChartTemplatesMenuItem(Tags.CHART_TEMPLATES));
        return menu;
    }

    /** The template's name: its file name without the directory and the extension. */
    private static String nameOf(String filename) {
        String name = new File(filename).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
