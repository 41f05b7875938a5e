package trader.common;

import java.util.List;

import feature.subscription.ApplicationAdapters;
import lannovio.BookHolder;
import lannovio.BookWindow;
import jclient.Contract2;

/**
 * Single instance whose constructor appends BookEntry slots to the list the base constructor
 * leaves empty.
 */
public class BookWindowCollection extends WindowCollection {    
    public static final int BOOK_CAPACITY = 1000;
	/**
	 * Created when the class initializes, which is also when it joins the base registry.
	 */
	private static final BookWindowCollection INSTANCE = new BookWindowCollection();

    public static BookWindowCollection getInstance() {
        return INSTANCE;
    }

    /**
     * The implicit super() runs this(0), so the list holds exactly the 1000 BookEntry slots,
     * indices 0 to 999.
     */
    private BookWindowCollection() {
    	final List<WindowEntry> wins = getWindows();
    	
        for (int ix = 0; ix < BOOK_CAPACITY; ix++)
        {
            wins.add( new BookEntry( ix, null ));
        }
    }

    public BookWindow findMainBook( WindowPredicate pred ) {
        // Every window the iterator yields is cast to BookHolder. A null result gives a null book.
        BookHolder holder = (BookHolder)findWindow( pred );
        
        return (holder == null) ? null :
            holder.getBook();
    }

    /* keeps the first book, replaced by any active book with a lower instance id */
    public BookWindow findLargest() {
    	
        // The first book seeds the choice. Only an active book with a smaller instance id replaces
        // it: ids 7, 3 (active), 5 give 3.
        BookWindow largest = null;
        WindowRegistry registry = windowIterator();
        
        while (registry.hasNext())
        {
            BookHolder next = (BookHolder)registry.next().getWindow();
            BookWindow current = next.getBook();

            if ( largest == null ) {
                largest = current;
            } 
        	else if (largest.getInstanceId() > current.getInstanceId() &&
        			current.getSubscriptions().isActive() )
            {
                largest = current;                
            } 
        }

        // Only the chosen book is reused. Nothing happens when there are no books.
        if ( largest != null ) {
            largest.renewInstanceId();
        }

        return largest;
    }

    /**
     * Dispose all books for the specified Client
     * @param nSession the session
     */

    public void closeMatching(int nSession) {
        WindowRegistry registry = windowIterator();
        
        while (registry.hasNext())
        {
            BookHolder holder = (BookHolder)registry.next().getWindow();
            BookWindow next = holder.getBook();
            // A book is disposed only if its session matches and its subscriptions are active.
            boolean dispose = (next.getSession().getId() ==  nSession );

            if ( dispose ) {
                dispose = next.getSubscriptions().isActive();
            }

            if ( dispose )
            {
                // The holder's window is destroyed before the book itself is disposed.
                holder.destroyWindow( false );
                next.dispose();
            }
        }
    }

    /**
     * Closes the active books of the same session as the given holder,
     * except the holder itself and, when its owner is primary, the books
     * of that owner.
     * @param current the current one
     */ 

    public void closeOthers( BookHolder current ) 
    {
    	WindowRegistry registry = windowIterator();
        
        while (registry.hasNext())
        {
            BookHolder holder = (BookHolder)registry.next().getWindow();

            if (holder == current) {
                continue;
            }

            // When the owner is primary, every book of that owner is kept, not just the current
            // one.
            if (current.getOwner().isPrimary() &&
                (current.getOwner() == holder.getOwner())) {
                continue;
            }

            BookWindow next = holder.getBook();
            boolean dispose = ( next.getSession().getId() ==  current.getSession().getId() );

            if ( dispose ) {
                dispose = next.getSubscriptions().isActive();
            }

            if ( dispose )
            {
                holder.destroyWindow( false );
                next.dispose();
            }
        }
    }

    public void refreshAll() {
    	forEachWindow( new RefreshVisitor(this) );
    }

    @Override
    public synchronized BookEntry getFirstWindow() {
        BookEntry entry = (BookEntry)new BookIterator(this, true, null).next();

        // The returned entry is tagged with ApplicationAdapters.app.
        if (entry != null) {
            entry.setApp( ApplicationAdapters.app );
        }
        
        return entry;
    }


    @Override
    public synchronized boolean hasWindow() {
        return null != new BookIterator(this, true, null).next();         
    }

    @Override
    public WindowRegistry windowIterator() {
        return new BookIterator( this, false, null );
    }


    @Override
    public synchronized WindowEntry findBySecondaryName( String nameSecondary ) {
        WindowEntry entry = super.findBySecondaryName( nameSecondary );
        BookEntry book = (BookEntry)entry;
        WindowEntry result = null;

        if ( book != null ) {
            // A match is accepted if its app is unset or already ApplicationAdapters.app, and is
            // then claimed by setting that app.
            result = (book.getApp() == null) ? book : null;

            if ( result == null ) {
                result = (book.getApp() == ApplicationAdapters.app ) ? book : null;
            } 
            
            if ( result != null ) {
                book.setApp( ApplicationAdapters.app );
                return entry;
            }
        }

        // When there is no match, or the match belongs to another app, the first entry from the
        // iterator is returned untagged.
        return new BookIterator(this, true, null).next();
    }

    /**
     * Returns the combo adapter for a combo contract, otherwise the
     * adapter for the contract
     * @param contract The <code>Contract</code> whose Adapter needs to be found or created
     *
     * @return an <code>Object</code> adapter
     */

    public Object createAdapter( Contract2 contract ) {
        ApplicationAdapters aggregate = getContext()
        	.getAggregator().aggregate();

        // Combo contracts get comboAdapter without the contract. Others are adapted with
        // ApplicationAdapters.app.
        Object object = Contract2.isCombo( contract ) ?
            aggregate.comboAdapter() : 
                 aggregate.adapt(contract, ApplicationAdapters.app );
        
        return object;
    }

}/* ::: end class BookWindowCollection */
