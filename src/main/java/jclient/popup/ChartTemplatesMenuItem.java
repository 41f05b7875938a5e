package jclient.popup;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileNameExtensionFilter;

import belvalio.Settings;

import trader.common.tag.Tag;

/**
 * Menu item that lets the user pick any saved chart template file and opens a chart with it.
 */
public class ChartTemplatesMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;

    public ChartTemplatesMenuItem(Tag tag) {
        super(tag.getText());
        addActionListener(e -> choose());
    }

    private void choose() {
        JFileChooser chooser = new JFileChooser(new File(Settings.getUserDirectory()));
        chooser.setFileFilter(new FileNameExtensionFilter(getText(), "tpl"));
        if (chooser.showOpenDialog(TemplateMenuItem.invokerOf(this)) == JFileChooser.APPROVE_OPTION) {
            TemplateMenuItem.open(TemplateMenuItem.invokerOf(this), chooser.getSelectedFile().getPath());
        }
    }
}
