package jclient;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import belvalio.AbstractContent;

import pelbetec.selection.Context;

import trader.tab.Tab;

/**
 * The title panel of a page: shows the name of the page's content, or the title it was opened
 * under when the content has no name, for the context the page's selections belong to.
 */
public class ContextSelection extends JPanel {

    private final String tabId;
    private final String defaultTitle;
    private final AbstractContent content;
    private final Context context;
    private final Tab tab;
    private final JLabel label = new JLabel();

    public ContextSelection(String tabId, String defaultTitle, AbstractContent content, Context context, Tab tab) {
        super(new BorderLayout());
        this.tabId = tabId;
        this.defaultTitle = defaultTitle;
        this.content = content;
        this.context = context;
        this.tab = tab;
        setOpaque(false);
        add(label, BorderLayout.CENTER);
        refresh();
    }

    public String getTabId() {
        return tabId;
    }

    public Context getContext() {
        return context;
    }

    public Tab getTab() {
        return tab;
    }

    /** The title shown: the content's name where it has one. */
    public String getTitle() {
        return content != null && content.hasName() ? content.getName() : defaultTitle;
    }

    /** Shows the title again, after the content was renamed. */
    public void refresh() {
        label.setText(getTitle());
        label.setToolTipText(tab != null ? tab.getTooltip() : null);
    }
}
