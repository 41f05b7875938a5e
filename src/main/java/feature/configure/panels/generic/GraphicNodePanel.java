package feature.configure.panels.generic;

import feature.configure.plugins.generic.ConfigTreeNode;

import java.util.Enumeration;

import javax.swing.JTextArea;

import jutils.StringUtils;

/**
 * Default page of a settings node without a panel of its own: the node's description followed by
 * the names of its child pages.
 */
public class GraphicNodePanel extends ConfigContainerPanel {

    private final ConfigTreeNode node;
    private final JTextArea text = new JTextArea();

    public GraphicNodePanel(ConfigTreeNode node) {
        this.node = node;
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        addComponent(text);
        refreshContents();
    }

    @Override
    public void refreshContents() {
        StringBuilder sb = new StringBuilder(StringUtils.nullToEmpty(node.description()));
        for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
            sb.append('\n').append("  ").append(e.nextElement());
        }
        text.setText(sb.toString());
    }
}
