package trader.quotedetails;

import feature.font.FontType;

import java.awt.Graphics;
import java.awt.Rectangle;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.quotedetails.SwitchablePricesGroupColumn;

import veldaren.table.sparse.SparseDataModel;
import veldaren.table.sparse.SparseTable;

import jutils.thread.RepaintThrottle;

/**
 * Sparse table that records the painted bounds of each switchable price group column and triggers
 * the repaint throttle when any of them changes.
 */
public class QuoteDetailsContainer extends SparseTable {
  
  private static final Rectangle EMPTY = new Rectangle();
  private Rectangle[] lastBounds, currentBounds;
  
  private QuoteDetailsModel model;
  private QuoteDetailsLayout header;
  
  @Override
  public FontType getFontType() {
    return FontType.QUOTE_DETAILS;
  }
  
  public Rectangle[] getLastBounds() {
    return lastBounds;
  }
  
  public QuoteDetailsLayout getHeader() {
    return header;
  }

  private final TearsheetDetails details = new TearsheetDetails();

  /** What the table keeps about the tear sheet of its contract. */
  public TearsheetDetails getDetails() {
    return details;
  }

  /** The panel laid over the table, the header layout; a hidden one until the header is set. */
  public javax.swing.JComponent getOverlay() {
    if (header != null) {
      return header;
    }
    javax.swing.JPanel none = new javax.swing.JPanel();
    none.setVisible(false);
    return none;
  }
  
  /** The model that keeps the window's feed (JTable's getModel is the cell model). */
  public QuoteDetailsModel getDetailsModel() {
    return model;
  }
  
  public QuoteDetailsContainer(final SparseDataModel dataModel) {
    super(dataModel);
  }
  
  /**
   * Until this runs, lastBounds is null and paint skips bounds tracking. Every column index
   * reported by getIndex must be below numberOfColumns, since it indexes these arrays directly.
   */
  public void initHeader(final QuoteDetailsLayout header, final int numberOfColumns) {
    this.header = header;
    
    lastBounds = new Rectangle[numberOfColumns];
    currentBounds = new Rectangle[numberOfColumns];
    
    for (int i = 0; i < numberOfColumns; i++) {
      lastBounds[i] = new Rectangle();
      currentBounds[i] = new Rectangle();
    }
    
    super.add(this.header);
  }
  
  /** Attaches the header layout over the table, with the number of cells it lays out. */
  public void attach(final QuoteDetailsLayout layout, final int numberOfCells) {
    initHeader(layout, numberOfCells);
  }

  /** Attaches the model that keeps the window's feed. */
  public void attach(final QuoteDetailsModel model) {
    setModel(model);
  }

  /** The bounds of the switchable price group columns recorded at the last paint, by index. */
  public Rectangle[] getCellBounds() {
    return lastBounds;
  }

  public void setModel(final QuoteDetailsModel model) {
    this.model = model;
  }
  
  @Override
  public void paint(Graphics graphics) {
    super.paint(graphics);

    QuoteDetailsContainer self = QuoteDetailsContainer.this;
    
    if (self.lastBounds != null) {
      Columns columns = self.getLayoutModel().getColumns();
      
      boolean repaintNeeded = false;
      
      // Every slot is cleared first, so a column that vanishes or has no index counts as empty and
      // still shows up as a change.
      for (int i = 0; i < currentBounds.length; i++) {
        self.currentBounds[i].setBounds(EMPTY);
      }
      
      // Collect the visible bounds of every switchable price group column.
      for (Column column : columns) {
        if (column instanceof SwitchablePricesGroupColumn) {
          SwitchablePricesGroupColumn spgc = (SwitchablePricesGroupColumn) column;
          
          int index = spgc.getIndex();

          if (index > -1) {
            Rectangle b = spgc.getBounds();
            
            // Missing or zero-size bounds leave the slot as the empty rectangle.
            if (b != null && b.width > 0 && b.height > 0) {
              self.currentBounds[index].setBounds(b);
            }
          }
        }
      }
      
      // The existing rectangles are updated in place, so each array is allocated only once. A
      // single changed slot is enough to trigger the throttle.
      for (int i = 0; i < currentBounds.length; i++) {
        if (!self.lastBounds[i].equals(currentBounds[i])) {
          repaintNeeded = true;
          
          // Assignment of last bounds array.
          self.lastBounds[i].setBounds(self.currentBounds[i]);
        }
      }
      
      if (repaintNeeded) {
        self.repaintThrottle.trigger();
      }
    }
  }
  
  // Initialize throttle.
  private final RepaintThrottle repaintThrottle =
      RepaintThrottle.create(100, new RepaintTask(this));

  @Override
  public boolean acceptsColumn(Column column) {
    if (column == null) {
      return false;
    }
    switch (column.getColumnId()) {
      case 2061: return true;
      default: return false;
    }
  }

  static QuoteDetailsLayout getHeaderOf(QuoteDetailsContainer container) {
    return container.header;
  }

  /** The header layout laid over the container's cells. */
  static QuoteDetailsLayout getLayoutOf(QuoteDetailsContainer container) {
    return container.header;
  }
}
