package trader.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.Window2;
import jutils.StringUtils;

/**
 * Holds a list of WindowEntry slots created up front. Every instance is also listed in a static
 * registry so findByKey can search across all live collections.
 */
public class WindowCollection  {
    public static final int CAPACITY = 500;

	public static final String DEFAULT_KEY = "0";    
    /**
     * Weak references let a collection be garbage collected while still listed, so readers must
     * skip cleared references. Copy-on-write lets findByKey iterate while constructors add to the
     * list.
     */
    private static final CopyOnWriteArrayList<WeakReference<WindowCollection>> REGISTRY = new CopyOnWriteArrayList<>();

    
	private final List<WindowEntry> windows = new ArrayList<>();
    protected List<WindowEntry> getWindows() { return windows; }

    public int windowCount() {
    	return windows.size();
    }
    
    protected ClientContext getContext() {
    	return ClientContext.current();
    }

    /**
     * Constructs a WindowCollection with the specified capacity
     * @param capacity The number of entry objects to be created as prototypes.
     */

    public WindowCollection( int capacity ) {

        // Entry i is created with index i. A capacity of zero or less creates no entries.
        for (int i = 0; i < capacity; i++) {
            windows.add(new WindowEntry(i));
        }

        // Registration happens before a subclass constructor body runs, so entries a subclass
        // appends later are reached through this same reference.
        REGISTRY.add(new WeakReference<>(this));
    }

    /**
     * Starts with no entries. Subclasses fill the list through getWindows().
     */
    protected WindowCollection() {
    	this(0);
    }
    
    /**
     * Returns the first window in the collection
     *
     * @return the first window
     */

    public synchronized WindowEntry getFirstWindow() {
        // hasWindow treats a null result from this as an empty collection.
        return new WindowEntryIterator( this, true ).next();
    }

    /**
     * Returns the WindowEntry that matches the <code>nameSecondary</code> value
     *
     * @param nameSecondary key value to search on
     *
     * @return a WindowEntry object
     */

    public synchronized WindowEntry findBySecondaryName( String nameSecondary ) {

        // Null is rejected rather than matched, so an entry whose secondary name is null never
        // matches.
        if (nameSecondary == null) {
            throw new IllegalArgumentException("nameSecondary can't be null");
        }

        // Scans all slots in index order, so with duplicate names the lowest index wins. Returns
        // null when nothing matches.
        for (WindowEntry entry : windows) {
            if (nameSecondary.equals(entry.getSecondaryName())) {
                return entry;
            }
        }

        return null;
    }


    /**
     * Answers true if this collection has at least one Window in it
     * @return true if this collection has at least one Window in it
     */

    public boolean hasWindow() {
        return ( getFirstWindow() != null );
    }
    
    /**
     * A synonym for windowCount()
     * @return the size or window count
     */
    public int size() {
    	return windows.size();
    }

    public void printDebug() {
        StringUtils.println("----------Window Collection----------");
        StringUtils.println(toString());  // for debugging
        forEachWindow( new PrintVisitor( this ));
    }


    /*------------------------------------------------------------*
    * @brief Override the object's toString method to provide a 
    * description of the active or window-holding entries in the
    * Collection.
    *------------------------------------------------------------*/

    @Override
    public String toString ()
    {
        StringBuilder str = (new StringBuilder())
            .append("WindowCollection")
            .append(" ").append(getClass())
            .append(" size=").append(windowCount());

        // Only entries that are active or hold a window are listed, while size counts every slot.
        for (WindowEntry entry : windows) {
            if (( entry.isActive()) ||
                ( entry.getWindow() != null )) {

                str.append("\n").append(entry.toString());
            }
        }

        return str.toString();
    }/* toString()*/

    /**
     * Returns an iterator for iterating over all the Frames in the collection.
     *
     * @return a WindowRegistry
     */
    public WindowRegistry windowIterator() {
        return new WindowEntryIterator( this, false );
    }

    /**
     * Finds the first Window who's test method returns true
     *
     * @param pred the predicate
     * @return Window2 or null
     */

    public Window2 findWindow( WindowPredicate pred ) {
        Window2 win = null;
        WindowRegistry reg = windowIterator();

        // Returns the first window in iterator order that the predicate accepts, or null.
        while (reg.hasNext()) {
            win = reg.next().getWindow();
            if (pred.test(win)) {
                return win;
            }
        }
        
        return null;
    }

    /**
     * The main window of the desktop: the first tab window in the collection, or null when it
     * holds none.
     */
    public jclient.TabWindow getMainWindow() {
        WindowRegistry reg = windowIterator();
        while (reg.hasNext()) {
            Window2 win = reg.next().getWindow();
            if (win instanceof jclient.TabWindow) {
                return (jclient.TabWindow) win;
            }
        }
        return null;
    }

    /**
     * Finds the all the Windows who's test method returns true
     *
     * @param pred the predicate
     * @return the matching windows
     */

    public List<Window2> findWindows( WindowPredicate pred ) {
        // Always returns a list, which is empty when nothing matches.
        List<Window2> list = new ArrayList<Window2>();
        WindowRegistry reg = windowIterator();

        while (reg.hasNext()) {
            Window2 win = reg.next().getWindow();
            if (pred.test(win)) {
                list.add(win);
            }
        }

        return list;
    }

    /**
     * Return the number of visible windows
     * @return an int
     */

    public int countVisible() {
        int count = 0;
        WindowRegistry reg = windowIterator();

        // Calls isVisible on each yielded window, so each entry the iterator yields must hold a
        // window.
        while (reg.hasNext()) {
            Window2 win = reg.next().getWindow();
            if (win.isVisible()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Allows any type of class that implements the interface to perform whatever
     * calculations/actions per each window.
     * @param visitor the visitor
     */

    public void forEachWindow( WindowVisitor visitor ) {
        WindowRegistry reg = windowIterator();

        while (reg.hasNext()) {
            Window2 win = reg.next().getWindow();
            visitor.visit(win);
        }
    }

    /*------------------------------------------------------------*
    * @brief return true if an entry exists whose flags equal the
    * specified value. The values stored in the WindowEntry
    * objects are read directly
    *------------------------------------------------------------*/

    public synchronized boolean containsType( int mask ) {
        WindowEntryIterator it = new WindowEntryIterator(this, true);

        while (it.hasNext()) {
            WindowEntry we = it.next();
            int flags = we.getFlags();
            // Exact equality, not a bit test. For example, flags 3 with mask 1 does not match.
            if (flags == mask) {
                return true;
            }
        }

        return false;
    }

    public static WindowCollection findByKey( String key, String val ) {
        KeyPredicate pred = new KeyPredicate( key, val );

        // Collections are checked in creation order, skipping cleared references. The first one
        // holding a matching window is returned.
        for (WeakReference<WindowCollection> ref : REGISTRY) {
            WindowCollection reg = ref.get();
            if ((reg != null) &&
                (null != reg.findWindow(pred))) {
                return reg;
            }
        }

        return null;
    }

    /**
     * Returns the live list, not a copy.
     */
    static List getWindowsOf (WindowCollection wcol) {
        return wcol.windows;
    }

    private final List<trader.common.DesktopConfig> desktopSlots = new CopyOnWriteArrayList<>();

    /** A new desktop slot for a window of the collection, as d(). */
    public trader.common.DesktopConfig getDesktopConfig() {
        return d();
    }

    /** The windows the predicate accepts, as findWindows. */
    public List<Window2> filter( WindowPredicate pred ) {
        return findWindows( pred );
    }

    /**
     * A desktop slot for a new window, bound to the first free entry: the window put in the slot
     * is placed in that entry too. An entry whose window was closed counts as free. Null when
     * every entry holds an open window.
     */
    public synchronized trader.common.DesktopConfig createWindow() {
        WindowEntry free = null;
        for (WindowEntry entry : windows) {
            Window2 window = entry.getWindow();
            if (window == null ? !entry.isActive() : window.isClosed()) {
                free = entry;
                break;
            }
        }
        if (free == null) {
            return null;
        }
        final WindowEntry entry = free;
        entry.setWindow(null);
        trader.common.DesktopConfig slot = new trader.common.DesktopConfig( java.util.UUID.randomUUID().toString(), String.valueOf( entry.getIndex() ) ) {
            @Override
            public void setWindow( java.awt.Window window ) {
                super.setWindow( window );
                entry.setWindow( window instanceof Window2 ? (Window2) window : null );
            }
        };
        desktopSlots.add( slot );
        return slot;
    }

    /** Visits every window of the collection that has not been closed. */
    public void visitTabs( WindowVisitor visitor ) {
        WindowRegistry reg = windowIterator();
        while (reg.hasNext()) {
            Window2 win = reg.next().getWindow();
            if (win != null && !win.isClosed()) {
                visitor.visit(win);
            }
        }
    }

    /** A new desktop slot for one of the collection's windows; the collection keeps it. */
    public trader.common.DesktopConfig d() {
        trader.common.DesktopConfig slot = new trader.common.DesktopConfig( java.util.UUID.randomUUID().toString(), DEFAULT_KEY );
        desktopSlots.add( slot );
        return slot;
    }
}/* ::: end class WindowCollection ::: */
