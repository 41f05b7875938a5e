package feature.rss.topnews;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import trader.common.tag.Tags;

/**
 * The menu of a story of the top news table, shown where it was clicked: open the story, or
 * copy its headline. The items take the table's font when one is given.
 */
class StoryMenuTask implements Runnable {

    private final TopNewsModel2 table;
    private final TopNewsItem item;
    private final MouseEvent event;
    private final Font font;

    StoryMenuTask(TopNewsModel2 table, TopNewsItem item, MouseEvent event, Font font) {
        this.table = table;
        this.item = item;
        this.event = event;
        this.font = font;
    }

    @Override
    public void run() {
        Component invoker = event.getComponent();
        if (invoker == null || !invoker.isShowing()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem open = new JMenuItem(Tags.OPEN.text());
        open.addActionListener(e -> table.openItem(item, event.getSource()));
        JMenuItem copy = new JMenuItem(Tags.COPY.text());
        copy.addActionListener(e -> Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection(item.getHeadline()), null));
        menu.add(open);
        menu.add(copy);
        if (font != null) {
            open.setFont(font);
            copy.setFont(font);
        }
        menu.show(invoker, event.getX(), event.getY());
    }
}
