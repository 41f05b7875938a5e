/*
 * Group column that draws several cells of a row side by side in one horizontal header panel. It
 * selects four column ids on initialize. For each cell it builds the group's components and
 * restyles them with the table's font and background. It drops those without usable text, wraps
 * the fourth with the header label of column 15, and installs the panel in the renderer. The
 * static flags array is checked only for null: the static initializer always sets it, and
 * initialize replaces it with another non-null array.
 */
package feature.journal.columns;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.PriceTextRenderer;
import jcolumn.ColumnType;
import jcolumn.quotedetails.PricesGroupColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

import qmor.tickdot.TickDotLocation;

import trader.common.ComponentUtils;

public class TraderJournalHeaderGroupColumn extends PricesGroupColumn {
  /**
   * Created lazily by getJournalHeaderPanel and reused for every cell rendered by this column.
   */
  private transient JPanel headerPanel;
  /**
   * Static and shared by all instances; the shown code only tests it for null.
   */
  private static StringUtils[] flags;
  
  public TraderJournalHeaderGroupColumn() {
    super(5950, 0, ColumnType.GROUP);
  }

  
  @Override
  public void initialize(ClientContext ctx, Layout layout, int position) {
    super.initialize(ctx, layout, position);
    
    StringUtils[] fs = getFlags();
    
    // wrapWithHeader reads its label from column 15, one of the ids set here.
    setColumnIds(
        Integer.valueOf(7), 
        Integer.valueOf(8), 
        Integer.valueOf(16), 
        Integer.valueOf(15));

    if (!StringUtils.isEnabled()) {
      // Replaces the static array for all instances; it stays non-null, so rendering keeps the
      // full path.
      setFlags(new StringUtils[2]);
    }
  }

  
  @Override
  public void configureRenderer(CellContext table, Object value, Component c, boolean selected, boolean focus) {
    StringUtils[] mode = getFlags();

    
    Color background = null;
    FontType fontType = FontType.TRADERS_JOURNAL;
    // With flags non-null, style is read only from an OrderEntryTable; other tables keep a null
    // background and the TRADERS_JOURNAL font.
    if (mode != null) {
      if (table instanceof OrderEntryTable) {
        OrderEntryTable oqet = (OrderEntryTable)table;
        background = (oqet.getStyle()).getBackground();
        fontType = oqet.getStyle().getFontType();
      } 
    } else {
      
      OrderEntryTable oqet = (OrderEntryTable)table;
      background = (oqet.getStyle()).getBackground();
      fontType = oqet.getStyle().getFontType();
    } 

    
    // The panel is shared across cells, so it is emptied first; otherwise components from the
    // previous cell would pile up.
    getJournalHeaderPanel().removeAll();
    // Cast unconditionally, so c must be a SparseCellRenderer.
    SparseCellRenderer renderer = (SparseCellRenderer)c;
    List<Component> components = buildCellComponents(table, value, getColumnGroup(), c, selected, focus);


    
    if (mode != null) {
      if (components != null) {
        
        for (int i = 0; i < components.size(); i++) {
          Component component = components.get(i);

          
          if (mode == null) {
            return;
          }
          // The first component gets ComponentUtils.deriveFont(font, 6) and the rest the plain
          // font. Non-opaque components leave their background unpainted.
          component.setFont((i == 0) ? ComponentUtils.deriveFont(fontType.font(), 6) : fontType.font());
          ((JComponent)component).setOpaque(false);
          
          if (mode != null) {
            if (component instanceof PriceTextRenderer) {
              ((PriceTextRenderer)component).tickDotLocation(TickDotLocation.NONE);
            }
          } else {
            
            ((PriceTextRenderer)component).tickDotLocation(TickDotLocation.NONE);
          } 
          if (background != null)
          {
            component.setBackground(background);
          }
          
          // Non-JLabel components get null text and therefore count as invalid.
          String strText = (mode != null) ? (
            !(component instanceof JLabel) ? 
            null : (
            (JLabel)component).getText()) : ((JLabel)component).getText();
          boolean invalid;
          if (mode != null) {
            // Invalid cases include null, "   " (blank after trim) and "?".
            invalid = (strText == null || StringUtils.isEmpty(StringUtils.trim(strText)) || "?"
              .equals(strText));
          } else {
            invalid = StringUtils.isEmpty(strText);
          } 
          // the fourth component always gets its header label; other components without a usable text are skipped
          Component add;
          if (mode != null) {
            add = (i == 3) ? wrapWithHeader(component) : (invalid ? null : component);
          } else {
            add = component;
          } 
          if (mode != null) if (
            add != null) {
            // Alignment 1.0 bottom-aligns components of different heights in the horizontal
            // BoxLayout.
            if (add instanceof JComponent)
            {
              ((JComponent)add).setAlignmentY(1.0F);
            }
            
            // Each added component is preceded by a gap when it is at index 2 and by a spacer
            // otherwise, including the first one.
            getJournalHeaderPanel().add((i == 2) ? ComponentUtils.createGap() : ComponentUtils.createSpacer());
            
            getJournalHeaderPanel().add(add);
          } 
          if (mode == null) {
            StringUtils.update(StringUtils.current());
            break;
          }
        } 
      } 

    
      // The renderer shows the shared panel, not the component passed in as c.
      renderer.setContent(getJournalHeaderPanel());
      renderer.setOpaque(false);



    
      int extraMinWidth = 50;
    
      // A panel 30 pixels wide yields 50; one 120 wide yields 120.
      setPreferredWidth(Math.max(getJournalHeaderPanel().getPreferredSize().width, extraMinWidth));
    } 
  }
  
  private JPanel wrapWithHeader(Component component) {
    // Secondary text colour and a font derived with -2 from the component's font set the label
    // apart from the value it precedes.
    JLabel label = new JLabel(getColumnGroup().getColumn(15).getHeaderText());
    label.setOpaque(false);
    label.setForeground(
        UIManager.getColor("BASE.textSecondary.foreground"));
    label.setFont(ComponentUtils.deriveFont(component.getFont(), -2));
    
    JPanel res = 
      ComponentUtils.createPanel(new Component[] { label, ComponentUtils.createGap(), component });
    
    res.setOpaque(false);
    
    return res;
  }

  
  /**
   * With flags non-null, it creates the panel once using BoxLayout axis 0 (X_AXIS). Otherwise it
   * returns the stored field, which may be null.
   */
  private JPanel getJournalHeaderPanel() {
    StringUtils[] mode = getFlags();
    
    JPanel panel = this.headerPanel;
    if (mode != null) {
      if (panel == null) {
        this.headerPanel = new JPanel();
        this.headerPanel.setLayout(new BoxLayout(this.headerPanel, 0));
        this.headerPanel.setOpaque(false);
      } 
      panel = this.headerPanel;
    } 
    return panel;
  }

  
  @Override
  public boolean accepts(OrderRow row) {
    // Every row is accepted.
    return true;
  }

  
  @Override
  public int getMinimumWidth() {
    // Matches the 50-pixel floor used for the preferred width.
    return 50;
  }
  
  public static void setFlags(StringUtils[] flags) {
    TraderJournalHeaderGroupColumn.flags = flags;
  }
  public static StringUtils[] getFlags() {
    return flags;
  }
  
  static {
    // At class initialization flags is still null, so this always installs a five-element array of
    // null entries.
    if (getFlags() == null)
      setFlags(new StringUtils[5]); 
  }
}
