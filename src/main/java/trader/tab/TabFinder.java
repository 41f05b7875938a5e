/*
 * Searches the registered windows for tab books and pages, and runs window-wide actions through
 * visitors. Most methods build a filter or visitor and pass it to the inherited findWindow or
 * findWindows, while collectPages walks every window itself. Page lookups cast each window to
 * ActivatableContainer and scan its pages in order, returning the first match or collecting all
 * matches. Lookups by BlotterComponent go through findBookFor, so activate, show, deactivate and
 * isActive do nothing, or give false, when no book holds the page.
 */
package trader.tab;

import feature.desktop.DesktopFrame;
import feature.desktop.DesktopHost;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Window2;

import pelbetec.HotkeyAction;

import trader.common.WindowEntry;
import trader.common.WindowCollection;
import trader.common.WindowPredicate;
import trader.common.WindowRegistry;

/**
 * Finds tab books and their pages among all registered windows.
 */
public  class TabFinder extends WindowCollection
{
  private final WindowEntry registry;

  TabFinder()
  {
    super( 500);
    // The entry found under secondary name "0" is kept and marked active at construction; a null
    // result would fail here.
    registry = findBySecondaryName( "0");
    registry.setActive( true);
  }

  public WindowEntry getRegistry()
  {
    return registry;
  }

  public synchronized ActivatableContainer findBook( Class<? extends Tab> pageClass, TabHost host)
  {
    return (ActivatableContainer) findWindow( new WindowClassFilter( this, host, pageClass));
  }

  public synchronized Collection<ActivatableContainer> findBooks( Class<? extends Tab> pageClass, TabHost host)
  {
    Collection<ActivatableContainer> res = new ArrayList<ActivatableContainer>();
    List<Window2> books = findWindows( new WindowClassMatcher( this, host, pageClass));
    // findWindows may return null, which gives an empty collection; windows that are not an
    // ActivatableContainer are skipped.
    if (books == null)
    {
      return res;
    }
    for ( Window2 component : books)
    {
      if (component instanceof ActivatableContainer)
      {
        ActivatableContainer book = (ActivatableContainer) component;
        res.add( book);
      }
    }
    return res;
  }

  public void addListener( final TabVisitor visitor)
  {
    // Only the visitor's work during the search matters here; the found window is discarded.
    findWindow( new TabListVisitor( this, visitor));
  }

  /**
   * return page, which satisfy predicate from all windows
   */
  public Tab findPage( TabPredicate predicate)
  {
    Tab tab = null;
    // Find first window, which does contain any page, which satisfy predicate
    Window2 book = findWindow( new WindowPredicateFilter( this, predicate));
    // The page is taken from that one window only; later windows are not searched.
    if (book != null)
    {
      tab = findFirstMatch( predicate, book);
    }
    return tab;
  }

  /** The first page of the window that satisfies the predicate, or null. */
  static Tab find( TabPredicate predicate, Window2 window)
  {
    return findFirstMatch( predicate, window);
  }

  /**
   * The window must be an ActivatableContainer, or the cast throws ClassCastException; pages are
   * tested from index 0, the first match wins, and null is returned if none matches.
   */
  private static Tab findFirstMatch( final TabPredicate predicate, Window2 component)
  {
    Tab res = null;
    TabList pages = ((ActivatableContainer) component).getPages();
    for ( int i = 0; i < pages.size(); i++)
    {
      if( predicate.matches( pages.get( i)))
      {
        res = pages.get( i);
        break;
      }
    }
    return res;
  }

  public Tab findPageFor( BlotterComponent page)
  {
    return findPage( new TitleFilter( this, page));
  }

  public ActivatableContainer findBookFor( BlotterComponent page)
  {
    return (ActivatableContainer) findWindow( new PanelFilter( this, page));
  }


  public ActivatableContainer getActiveBook()
  {
    return (ActivatableContainer) findWindow( WindowPredicate.ACTIVE);
  }

  public Tab getActivePage(Component contextComponent)
  {
    ActivatableContainer book = getActiveBook();
    if (book == null)
    {
      // fall back to the book shown in the active desktop frame
      DesktopHost host = HotkeyAction.findAncestor( DesktopHost.class,  contextComponent);
      if (host != null)
      {
        DesktopFrame frame = host.getTabPanel().findActiveFrame();
        if (frame != null)
        {
          book = frame.getContent() instanceof ActivatableContainer 
              ? (ActivatableContainer) frame.getContent() : null;
        }
      }
    }
    // The result is null when neither the active book nor the desktop fallback yields a book.
    return book != null
            ? book.getSelectedPage() : null;
  }

  public void activatePage( BlotterComponent page)
  {
    ActivatableContainer book = findBookFor( page);
    if ( book != null)
    {
      book.activate( page);
    }
  }

  public void showBook( BlotterComponent page)
  {
    ActivatableContainer book = findBookFor( page);
    if ( book == null) {
      return;
    }

    // The book is made visible only if it is hidden, then always brought to the front.
    if ( !book.isVisible())
    {
      book.setVisible( true);
    }
    book.toFront();
  }

  public void deactivatePage( BlotterComponent page)
  {
    ActivatableContainer book = findBookFor( page);
    if ( book != null)
    {
      book.deactivate( page);
    }
  }

  public boolean isActive( BlotterComponent page)
  {
    ActivatableContainer book = findBookFor( page);
    // Active means the book's active component is the very same object as the page's component.
    return book != null
            ? book.getActiveComponent() == page.getComponent() : false;
  }

  public void addPage( Contract2 contract, boolean isSelectable)
  {
    // The visitor passed to findWindow does the work for the given contract; the found window is
    // not used.
    findWindow( new WindowSymbolSetter( this, contract, isSelectable));
  }

  public void removePage( Contract2 security, boolean active)
  {
    findWindow( new WindowSymbolUpdater( this, security, active));
  }
  
  public void restoreAll()
  {
    findWindow( new WindowRefresher( this));
  }
  
  public void saveAll()
  {
    findWindow( new TabRepaintVisitor( this));
  }
  
  public void refreshAll()
  {
    findWindow( new WindowCloser( this));
  }

  public ActivatableContainer findBookOf( Tab p)
  {
    return (ActivatableContainer) findWindow( new WindowTabFilter( this, p));
  }

  /**
   * Returns the pages which satisfy the predicate.
   */
  public Tab[] findPages( TabPredicate predicate)
  {
    List<Tab> res = new ArrayList<Tab>();
    collectPages( predicate, res);
    // Pages appear in window iteration order and, within a window, in page order; no match gives
    // an empty array.
    return res.toArray( new Tab[0]);
  }

  /**
   * Every registered window value is cast to ActivatableContainer, and each matching page is added
   * to res with an unchecked cast to T, so res must accept the matched types; the same res object
   * is returned.
   */
  public <T extends Tab, TCol extends Collection<T>> TCol collectPages( final TabPredicate predicate, TCol res)
  {
    for (WindowRegistry it = windowIterator(); it.hasNext();)
    {
      TabList pages = ((ActivatableContainer) it.next().getValue()).getPages();
      for ( int i = 0; i < pages.size(); i++)
      {
        Tab tab = pages.get( i);
        boolean selected = predicate.matches( tab);
        if (selected)
        {
          res.add( (T) tab);
        }
      }
    }
    return res;
  }

  static Tab findPageIn( final TabPredicate predicate, final Window2 component)
  {
    return findFirstMatch( predicate, component);
  }

}
