package jclient.page;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import norrivio.attribs.history.CompletedEventType;

import veldaren.enumfilter.EnumFilter;
import veldaren.enumfilter.EnumFilterListener;

/**
 * Holds a page view under the page's label and updates the view whenever the filter of completed
 * types changes.
 */
public class PageHolder extends JPanel {

    private static final long serialVersionUID = 1L;

    private final PageView pageView;
    private final EnumFilter<CompletedEventType> filter;
    private final EnumFilterListener filterListener;
    private boolean disposed;

    PageHolder(JComponent label, PageView pageView, EnumFilter<CompletedEventType> filter) {
        super(new BorderLayout());
        this.pageView = pageView;
        this.filter = filter;
        setOpaque(false);
        if (label != null) {
            add(label, BorderLayout.NORTH);
        }
        add(pageView, BorderLayout.CENTER);
        filterListener = pageView::update;
        if (filter != null) {
            filter.addListener(filterListener);
        }
    }

    public PageView getPageView() {
        return pageView;
    }

    /** Stops listening to the filter and disposes the view; a second call does nothing. */
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        if (filter != null) {
            filter.removeListener(filterListener);
        }
        pageView.dispose();
        removeAll();
    }
}
