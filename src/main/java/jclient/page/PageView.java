package jclient.page;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import feature.font.FontType;

/**
 * The frame of a page: a header with the page's title, its toolbar, day selector and filter
 * panel, above the page's rows. Listeners hear when the page is updated, and offset listeners
 * get the header's height, which is where the rows start.
 */
public class PageView extends JPanel implements RefreshablePage {

    /** Told when the page view is updated or refreshed. */
    public interface PageListener {
        void onPageUpdated( PageView view);
    }

    /** A view without toolbar, for pages that need no header of their own. */
    public static final PageView DEFAULT = new PageView( FontType.BLOTTER, false);

    private final FontType fontType;
    private final JLabel title = new JLabel();
    private final JToolBar toolbar = new JToolBar();
    private final JPanel header = new JPanel( new BorderLayout());
    private final JPanel selectors = new JPanel( new FlowLayout( FlowLayout.LEFT, 4, 0));
    private final List<PageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Consumer<Integer>> offsetListeners = new CopyOnWriteArrayList<>();
    private JComponent daySelector;
    private JComponent filterPanel;
    private volatile boolean active = true;
    private volatile boolean linked;
    private volatile boolean following;

    public PageView( FontType fontType, boolean showToolbar) {
        super( new BorderLayout());
        this.fontType = fontType;
        toolbar.setFloatable( false);
        toolbar.setVisible( showToolbar);
        selectors.setOpaque( false);
        header.setOpaque( false);
        header.setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4));
        header.add( title, BorderLayout.WEST);
        header.add( selectors, BorderLayout.CENTER);
        header.add( toolbar, BorderLayout.EAST);
        add( header, BorderLayout.NORTH);
        if ( fontType != null) {
            title.setFont( fontType.getFont());
        }
        header.addComponentListener( new ComponentAdapter() {
            @Override
            public void componentResized( ComponentEvent e) {
                fireOffset();
            }
        });
    }

    /** A page view without toolbar under the label, held together and updated on filter changes. */
    public static PageHolder create( JComponent label, boolean showToolbar,
            veldaren.enumfilter.EnumFilter<norrivio.attribs.history.CompletedEventType> filter) {
        FontType type = FontType.BLOTTER;
        return new PageHolder( label, new PageView( type, showToolbar), filter);
    }

    public FontType getFontType() {
        return fontType;
    }

    public void setTitle( String text) {
        title.setText( text);
    }

    public String getTitle() {
        return title.getText();
    }

    public JToolBar getToolbar() {
        return toolbar;
    }

    /** Puts the day selector into the header, replacing one set before. */
    public void setDaySelector( JComponent selector) {
        daySelector = replace( daySelector, selector);
    }

    /** Puts the filter panel into the header, replacing one set before. */
    public void setFilterPanel( JComponent panel) {
        filterPanel = replace( filterPanel, panel);
    }

    private JComponent replace( JComponent old, JComponent now) {
        if ( old != null) {
            selectors.remove( old);
        }
        if ( now != null) {
            selectors.add( now);
        }
        selectors.revalidate();
        selectors.repaint();
        return now;
    }

    /** The page's rows, shown under the header. */
    public void setContent( Component content) {
        BorderLayout layout = (BorderLayout) getLayout();
        Component old = layout.getLayoutComponent( BorderLayout.CENTER);
        if ( old != null) {
            remove( old);
        }
        if ( content != null) {
            add( content, BorderLayout.CENTER);
        }
        revalidate();
    }

    /** Whether the page is linked to a window group. */
    public boolean isLinked() {
        return linked;
    }

    public void setLinked( boolean linked) {
        this.linked = linked;
    }

    /** Whether the linked page follows the group's selection. */
    public boolean isFollowing() {
        return linked && following;
    }

    public void setFollowing( boolean following) {
        this.following = following;
    }

    public boolean isActive() {
        return active && isShowing();
    }

    public void setActive( boolean active) {
        this.active = active;
    }

    public void addPageListener( PageListener listener) {
        if ( listener != null) {
            listeners.add( listener);
        }
    }

    public void removePageListener( PageListener listener) {
        listeners.remove( listener);
    }

    /** Listens to the height of the header, where the rows start. */
    public void addOffsetListener( Consumer<Integer> listener) {
        if ( listener != null) {
            offsetListeners.add( listener);
        }
    }

    private void fireOffset() {
        Integer offset = header.getHeight();
        for ( Consumer<Integer> l : offsetListeners) {
            l.accept( offset);
        }
    }

    /** Lays the header out again and tells the listeners. */
    public void update() {
        revalidate();
        repaint();
        for ( PageListener l : listeners) {
            l.onPageUpdated( this);
        }
    }

    @Override
    public void refresh() {
        update();
    }

    /** Drops the listeners and the header's parts. */
    public void dispose() {
        listeners.clear();
        offsetListeners.clear();
        selectors.removeAll();
        daySelector = null;
        filterPanel = null;
    }
}
