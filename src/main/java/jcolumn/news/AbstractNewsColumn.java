/*
 * Supplies the shared behavior of the news ticker columns: each row is resolved to a news
 * observer, which then drives cell coloring by news age, opening news on a click, and routing an
 * instrument's news into a news tab or a newswire window. A static int array acts as a
 * process-wide switch that this class and the sibling news columns read through getFlags. The
 * static initializer sets it when the class loads, and setFlags can replace or clear it at any
 * time. Most guards below run only while that switch is non-null, so its state decides whether
 * missing data returns a fallback or reaches a dereference.
 */
package jcolumn.news;

import feature.desktop.DockableWindow;
import feature.mainwin.MainWinHelper;
import feature.rss.NewsStore;
import feature.rss.NewsObserver;
import feature.rss.newswire.NewswireLauncher;
import feature.rss.tabable.NewsTabable;
import feature.rss.tabable.NewsTabableBase;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashSet;

import jclient.ContractUtils;
import jclient.Instrument2;
import jclient.TableRow;
import jclient.TabWindow;

import jcolumn.ColorScheme;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.TickerColumn;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;

import jtable.basic.CellContext;
import jtable.jtsrow.JtsRow;

import jutils.ColorPalette;

import trader.tab.ActivatableContainer;
import trader.tab.TabContent;

/**
 * Base for the news columns that read a row's news observer. The shared flags switch is null only
 * after setFlags(null); while it is set, every lookup below turns a missing row, instrument,
 * contract or observer into NewsStore.NO_NEWS instead of failing.
 */
public abstract class AbstractNewsColumn extends TickerColumn implements ColorScheme, SortableColumnMarker
{
    // Shared switch; most checks in the news columns apply only while it is set.
    private static int[] flags;
    
    /**
     * Runs once on class load, so the switch is set before any column is built; the shown code
     * only tests the array for null and never reads its slots.
     */
    static
    {
        if (getFlags() == null)
        {
            setFlags(new int[3]);
        }
    }

    /**
     * Subclasses pass their own column id and title resource id through to TickerColumn with the
     * default column type; the colors are fixed here for every news column.
     */
    public AbstractNewsColumn(int id, int titleResourceId)
    {
        super(id, titleResourceId, ColumnType.DEFAULT);
        setForeground2(Color.black);
        setBackground(ColorPalette.DEFAULT_BACKGROUND);
    }

    @Override
    public final boolean isSelectable()
    {
        return true;
    }

    @Override
	public SelectorKind getSelectorKind()
    {
        return SelectorCategory.NEWS;
    }
    
    @Override
    public boolean isEditable()
    {
        boolean value = getContext().getSettings().isNewsEnabled();
        return flags != null ? !value : value;
    }

    @Override
    public boolean isResizable() 
    {
        return getContext().getSettings().isNewsEnabled();
    }

    /**
     * While the switch is set, this never returns null: a non-row object, a row without an
     * instrument or contract, or a contract without an observer all give NewsStore.NO_NEWS. Without
     * the switch, a non-row or a missing instrument or contract throws instead.
     */
    protected static NewsObserver resolveNews(Object obj)
    {
        if (flags != null && !(obj instanceof TableRow))
        {
            return NewsStore.NO_NEWS;
        }
        TableRow row = (TableRow)obj;
        Instrument2 instrument = row.getInstrument();
        if (flags != null && instrument == null)
        {
            return NewsStore.NO_NEWS;
        }
        ContractUtils contract = instrument.getContract();
        if (flags != null && contract == null)
        {
            return NewsStore.NO_NEWS;
        }
        // Reached once all three guards pass, or at once when the switch is cleared; a null
        // observer from the contract maps to NO_NEWS in both cases, so callers can compare against
        // NO_NEWS by identity.
        NewsObserver newsObserver = contract.getNewsObserver();
        return newsObserver == null ? NewsStore.NO_NEWS : newsObserver;
    }

    @Override
    public final boolean acceptsRow(JtsRow row)
    {
        NewsObserver observer = resolveNews(row);
        if (flags != null && observer == NewsStore.NO_NEWS)
        {
            return true;
        }
        boolean result = observer.isAvailable();
        return flags != null ? !result : result;
    }

    @Override
    public final void onMouseClick(CellContext context, Object obj, MouseEvent event)
    {
        NewsObserver observer = resolveNews(obj);
        // Without the switch, openNews receives NO_NEWS as its source argument; with it, a row
        // lacking an observer is ignored and the event's own source is passed instead.
        Object source = NewsStore.NO_NEWS;
        if (flags != null)
        {
            if (observer == NewsStore.NO_NEWS)
            {
                return;
            }
            source = event.getSource();
        }
        NewsStore.openNews(observer, source);
    }

    @Override
    public void mouseMoved(CellContext context, Object obj, MouseEvent event)
    {
        // The cast assumes every hovered object is a TableRow; hovering routes the row's
        // instrument through showNewsFor with important set to false.
        TableRow row = (TableRow)obj;
        showNewsFor(row.getInstrument(), event.getComponent(), false);
    }

    /** Routes the contract's news as its instrument's; a null contract is ignored. */
    public static void showNewsFor(jclient.Contract2 contract, Component component, boolean important)
    {
        showNewsFor(contract == null ? null : Instrument2.of(contract), component, important);
    }

    public static void showNewsFor(Instrument2 instrument, Component component, boolean important)
    {
        if (instrument == null)
        {
            return;
        }
        
        // Starts from the TabContent that encloses the component and from the component's
        // selection target; whether that target is dockable decides which content receives the
        // news.
        TabContent content = HotkeyAction.find(TabContent.class, component);
        SelectionContext selection = HotkeyAction.selectionOf(component);
        boolean dockable = DockableWindow.isDockable(selection.getTarget());
        if (flags != null)
        {
            if (dockable)
            {
                // containerFor may return null, in which case the content found from the component
                // is kept.
                ActivatableContainer container = MainWinHelper.containerFor((TabWindow)selection.getTarget());
                if (container != null)
                {
                    content = container.getActivatable().getTabContent();
                }
            }
            // A news tab takes the instrument as a one-element set and the method returns, so no
            // newswire window opens.
            if (content instanceof NewsTabable)
            {
                HashSet<Instrument2> instruments = new HashSet<>();
                instruments.add(instrument);
                NewsTabableBase newsTabable = (NewsTabableBase)content.getTabable();
                newsTabable.addItems(instruments);
                return;
            }
            // Any other enclosing tab gets a newswire tied to its own tabable, and again the
            // method returns early.
            if (content != null)
            {
                NewswireLauncher.open(instrument, content.getTabable());
                return;
            }
        }
        else
        {
            if (dockable)
            {
                HashSet<Instrument2> instruments = new HashSet<>();
                instruments.add(instrument);
                NewsTabableBase newsTabable = (NewsTabableBase)content.getTabable();
                newsTabable.addItems(instruments);
            }
            if (content != null)
            {
                NewswireLauncher.open(instrument, content.getTabable());
            }
        }
        
        // Reached when the switch is set and no TabContent encloses the component, and every time
        // when the switch is cleared; it opens a newswire for the single instrument in the
        // component's selection context.
        HashSet<Instrument2> instruments = new HashSet<>();
        instruments.add(instrument);
        NewswireLauncher.openSet(instruments, SelectionContext.forComponent(component));
    }

    @Override
    public void renderCell(TableRow row, boolean hasFocus, Component component)
    {
        // Base colors are applied first, so every early return below still leaves a consistently
        // colored cell.
        applyColors2(component);
        NewsObserver observer = resolveNews(row);
        if (flags != null && observer == NewsStore.NO_NEWS)
        {
            return;
        }
        Date date;
        if (flags != null)
        {
            date = !observer.isAvailable() ? null : observer.getDate();
        }
        else
        {
            date = observer.getDate();
        }
        if (date != null)
        {
            // The theme's age palette maps the news date to a background color, so the cell's
            // shade follows how old the latest news is.
            component.setBackground(getContext().getTheme().getPalette().getAgeColors().colorFor(date));
        }
    }

    @Override
    public Sentinel[] getGenericTicks()
    {
        return new Sentinel[] { TorleRelType.NEWS };
    }
    
    @Override
    public Color getDefaultForeground()
    {
        return ColorPalette.FOREGROUND;
    }
    
    @Override
    public Color getDefaultBackground()
    {
        return ColorPalette.BACKGROUND;
    }

    /**
     * Passing null turns off every switch-guarded check in all news columns at once, since the
     * field is static and the sibling classes read it through getFlags.
     */
    public static void setFlags(int[] attr)
    {
        flags = attr;
    }

    public static int[] getFlags()
    {
        return flags;
    }
}
