package jtable.row;

import java.util.ArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jcolumn.ColumnOption;
import jcolumn.ModelIndexColumn;

import talrenex.Instrument2;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.ShowableColumn;
import jtable.basic.TableView;

import jutils.Listener;
import jutils.ListenerList;
import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;
import mivalia.Xmlizable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class 	JtsTableLayout
		extends 		ColumnLayout2
		implements 		ColumnOption, Cloneable, DontObfuscate, ListOfXmlables<IColumn>, Instrument2, jcolumn.LayoutSource
{
    private static final Logger logger = LogManager.getLogger( JtsTableLayout.class);


		/**
		 * transient, like changeListeners: excluded from Java serialization of the layout.
		 */
		private final transient ArrayList<ListDataListener> listDataListeners = new ArrayList<>();


		@Xmlizable private boolean m_fitColumnsToWindow = true;

		public boolean getFitColumnsToWindow() { return this.m_fitColumnsToWindow; }

		/** Key the layout is stored under; by default its title. */
		public String getLayoutKey() { return title(); }

		/** The layout's table columns, in layout order, as a column list. */
		public jcolumn.Columns getTableColumns() {
			final jcolumn.Columns columns = new jcolumn.Columns();
			for (final IColumn column : this) {
				if (column instanceof jcolumn.Column) {
					columns.add((jcolumn.Column) column);
				}
			}
			return columns;
		}

		@Override
    public void setFitColumnsToWindow( final boolean fitColumnsToWindow) {

			this.m_fitColumnsToWindow = fitColumnsToWindow;
		}


		/**
		 * Returns a new layout of the non-null shown columns in layout order.
		 */
		public ColumnLayout2 getShownColumns() {

			final ColumnLayout2 aviShowing = new ColumnLayout2();

			for (int i = 0; i < this.size(); i++) {

				final IColumn column = getColumnAt( i);

				if (column != null && column.shown()) {

					aviShowing.add( column);
				}
			}
			return aviShowing;
		}

		/** The columns a table applying this layout shows. */
		public ColumnLayout2 getColumnLayout() { return getShownColumns(); }

		/** The name the layout is saved under; by default its key. */
		public String getLayoutName() { return getLayoutKey(); }

		/** Switches between the full and the compact columns; a layout of one set just lays out again. */
		public void setExpanded(final boolean expanded) { relayout(); }

		/** Shows or hides the drill-down column of layouts that have one; other layouts have none to hide. */
		public void setDrillDownHidden(final boolean showDrillDown) { }

		/** The package the layout's settings are stored under: the package of its class. */
		public String getLayoutPackage() { return getClass().getPackage().getName(); }

		public void addLayoutListener(final Listener<JtsTableLayout> listener) {

			this.changeListeners.addListener( listener);
		}

		public void removeLayoutListener(final Listener<JtsTableLayout> listener) {

			this.changeListeners.removeListener( listener);
		}

		public void addColumnListener(final TableView<?> aviView) {

			this.changeListeners.addListener( new TableLayoutApplier( aviView));
		}

		/** Lays the view out by this layout now, and again whenever the layout changes. */
		public void bind(final TableView<?> aviView) {

			addColumnListener( aviView);
			new TableLayoutApplier( aviView).apply( this);
		}

	    public void removeColumnListener(final TableView<?> aviView) {

			// A fresh TableLayoutApplier is passed, so this removes the one added only if appliers
			// for the same view count as equal.
			this.changeListeners.removeListener( new TableLayoutApplier( aviView));
		}

		// Based on visible layout. (only visible columns)
		public void moveColumn(final IColumn columnToMove, final int oldIndex) {

			final ColumnLayout2 aviLayout = getShownColumns();

			final IColumn destColumn = aviLayout.get( oldIndex);

			aviLayout.remove( columnToMove);
			aviLayout.add( oldIndex, columnToMove);

			// Example: full [A, B, C, D], shown [A, C, D]; moving D to shown index 1 targets C at
			// full index 2, giving [A, B, D, C].
			final int newIndex = indexOf( destColumn);

			remove( columnToMove);
			add( newIndex, columnToMove);
		}

		@Override
		public void reset() {

			this.changeListeners.notifyListeners( this);
		}

		/** The package the layout's class is found in when it is stored; subclasses elsewhere give their own. */
		public String getLayoutPackageName() {
			return JtsTableLayout.class.getPackage().getName();
		}

		/** Tells the layout listeners, e.g. the tables applying the layout, that its columns changed. */
		public void notifyLayoutChanged() {
			this.changeListeners.notifyListeners( this);
		}


		@Override
		public int getAutoResizeMode() {

			final boolean invert = BaseRowTable.isGui();

			int toFit = this.m_fitColumnsToWindow
					? 1
					: 0;

			if (!invert) {

				toFit = (toFit != 0)
						? 4
						: 0;
			}
			return toFit;
		}

		@Override
		final public Class<IColumn> getElementClass() {

			return null;
		}

		@Override
		public Object getData() { return null; }

		@Override
		public void toggleShown(final int index) {

			final IColumn column = this.getColumnAt( index);

			column.b( !column.shown());
		}

		@Override
		public boolean moveLeft(final int index) {

			// Returns whether the column moved; index 0 cannot move left.
			if (index != 0) {

				// Move column to left.
				this.add( index - 1, this.remove( index));

				return true;
			}
			return false;
		}

		@Override
		public boolean moveRight(final int index) {

			// The last column cannot move right.
			if (index != this.size() - 1) {

				// Move column to right.
				this.add( index + 1, this.remove( index));

				return true;
			}
			return false;
		}

		@Override
		public int getSize() {
			return this.size();
		}

		@Override
		public Object getElementAt( final int index) {
			return this.get( index);
		}

		@Override
		public void addListDataListener(final ListDataListener listener) {
			this.listDataListeners.add( listener);
		}

		@Override
		public void removeListDataListener(final ListDataListener listener) {
			this.listDataListeners.remove( listener);
		}

		protected void fireContentsChanged(final int index0, final int index1) {

			final ListDataEvent event =
					new ListDataEvent(
							this,
							ListDataEvent.CONTENTS_CHANGED,
							index0,
							index1);

			// Listeners are copied first, so one may add or remove listeners while notified
			// without disturbing the loop.
			final ListDataListener[] listeners =
					this.listDataListeners.toArray(
							new ListDataListener[this.listDataListeners.size()]);

			for (int i = 0; i < listeners.length; i++) {

				listeners[i].contentsChanged(event);
			}
		}

		/** Shows or hides the column with the model index; true when that changed its state. */
		public boolean setColumnVisible(final int column, final boolean visible) {
			return applyFlag( column, visible);
		}

		/** Tells the layout's listeners that its columns changed, so that the views lay them out again. */
		public void relayout() {
			fireContentsChanged( 0, Math.max( 0, size() - 1));
		}

		/** The same as relayout. */
		public void refreshLayout() {
			relayout();
		}

		public void setColumnShown(final IColumn column, final boolean shown) {

			column.b( shown);
		}

		/*
		 * Sets the shown state of the column with the given model index.
		 * Returns true if the state has changed.
		 */
		@Override
        public boolean applyFlag( final int column, final boolean shown) {

			IColumn actualColumn;

 			actualColumn = findColumn( column);

 			// Returns true only when a column with this model index exists and its state actually
 			// changed.
 			if ( actualColumn != null) {

 				if (shown != actualColumn.shown()) {

 					actualColumn.b( shown);

 					return true;
 				}
			}
			return false;
		}

		/*
		 * Returns whether the column with the given model index is shown.
		 */
        public boolean isColumnShown(final int i) {

			final IColumn aviActiveColumn = findColumn( i);

			// An unknown model index reads as not shown.
			return aviActiveColumn != null && aviActiveColumn.shown();
	    }

		/**
		 * Matches by model index, not position; the first match wins and null means no match.
		 */
		public IColumn findColumn( final int i) {

			IColumn found = null;

			for( final IColumn col : this ) {
    			if( col instanceof ModelIndexColumn)
    			{
    				if( ((ModelIndexColumn) col).getModelIndex() == i)
    				{
    					found = col;
    					break;
    				}
    			}
    			else
    			{
    				if( col != null)
    				{
  		         // Entries that are not ModelIndexColumn are reported and skipped; a null entry
  		         // instead logs a dump of the layout.
  		         StringUtils.error( "Unexpected column type " + col.getClass());

    					continue;
    				}

  		        logger.info( describe( ">>> Dump for BAD Layout "));
    			}
			}
			return found;
		}

		public JtsTableLayout copyLayout() {

			JtsTableLayout out;

			out = (JtsTableLayout) this.clone();

			for (int i = 0; i < out.getSize(); i++) {

				final IColumn column = out.get( i);

				// ShowableColumn entries are replaced by their own clones; one whose clone throws
				// is logged and kept as the original object.
				if (column instanceof ShowableColumn) {

					try {

						out.set( i, (IColumn) ((ShowableColumn) column).clone());
					}
					catch (final Exception e) {

						logger.info( "Error:", e);
					}
				}
			}
			return out;
		}

    private String describe(final String string)
    {
        // Output is prefix, title, ": ", then entries such as "[3, Header]".
        StringBuffer	sb = new StringBuffer( string);

        sb.append( title());
        sb.append( ": ");

		for( final IColumn col : this )
		{
		    sb.append( "[");

		    if( col == null)
            {
                sb.append( "NULL");
            }
		    else
		    {
		        if( col instanceof ModelIndexColumn)
		        {
	                sb.append( ((ModelIndexColumn) col).getModelIndex());
	                sb.append( ", ");
		        }
		        sb.append( col.getHeaderText());
                sb.append( "]");
		    }
		}
        return sb.toString();
    }

	@Override
    public String toString()
	{
	    return describe("");
	}


		private final 	transient ListenerList<JtsTableLayout> 	changeListeners = new ListenerList<>();

		/** The layout's name; its title unless a layout names itself. */
		public String getName() { return title(); }

		private boolean m_tradingClassShown = true;

		/** Whether the layout shows the trading class of its contracts. */
		public boolean isTradingClassShown() { return m_tradingClassShown; }

		/** Shows or hides the trading class; the layout is laid out again on a change. */
		public void setTradingClassShown(final boolean shown) {
			if (m_tradingClassShown != shown) {
				m_tradingClassShown = shown;
				relayout();
			}
		}
}
