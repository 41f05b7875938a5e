/*
 * On each click in the search field, passes the field to WheelListener.handleClick.
 */
package feature.search.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import veldaren.plaf.WheelListener;

/**
 * Listens for search field clicks.
 */
class SearchFieldClickListener extends MouseAdapter {

    final SearchTextField field;
    final SearchWindow owner;

    SearchFieldClickListener(final SearchWindow owner, final SearchTextField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        WheelListener.handleClick(field);
    }
}
