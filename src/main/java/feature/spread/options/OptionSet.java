package feature.spread.options;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jalrorio.FilterColumn;
import jalrorio.RowBuilderContext;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;

/**
 * Lista zbiorow 'definitions' uzywana do filtrowania opcji
 * 
 */
public class OptionSet {

  /**
   * Insertion order is kept, and every loop below walks the definitions by index in that order.
   */
  private final ArrayList<OptionSetDefinition> options = new ArrayList<OptionSetDefinition>();
  
  public void add(OptionSetDefinition option) {
    options.add(option);
  }

  public OptionSetDefinition get(int idx) {
    return options.get(idx);
  }

  public int size() {
    return options.size();
  }

  /**
   * pobiera parametry ze zbioru cech
   * @param p_formPanel
   * @param p_os
   */
  public void applyAll(FormPanel p_formPanel, OptionFilters p_os) {
    for(int i = 0; i < size(); ++i) {
      get(i).collectFromForm(p_formPanel, p_os);
    }
  }
  /**
   * uzywamy referencji filtrow - zamiast pobierac z UI pobieramy z dla wybranego zbioru combo - props
   * @param p_rowBuilderContext
   * @param p_os
   * @throws ValidationException
   */
  public void applyFilters(RowBuilderContext p_rowBuilderContext, OptionFilters p_os) throws ValidationException {
    // Backups are taken before clearing. copy() makes a new list that holds the same entry
    // objects.
    XmlFilterList backupDropFilterValues = p_os.getDropFilterValues().copy();
    XmlFilterList backupDateSelectionValues = p_os.getDateSelectionValues().copy();
    XmlFilterList backupDropFilterLabels = p_os.getDropFilterLabels().copy();
    p_os.getDropFilterValues().clear();
    p_os.getDateSelectionValues().clear();
    p_os.getDropFilterLabels().clear();
    // Each definition adds its current selection into the freshly cleared lists.
    for(int i = 0; i < size(); ++i) {
      get(i).collectFromSelection(p_os);
    }
    // Each newly collected label gets its old value back when the backup held exactly one value.
    // Otherwise it gets the column's first choice.
    registerFilter(p_rowBuilderContext, p_os.getDropFilterLabels(), backupDropFilterLabels);
    // Entries whose ids were present before move to the front in their old order. Entries that are
    // new follow them.
    p_os.getDropFilterValues().mergeFrom(backupDropFilterValues);
    p_os.getDateSelectionValues().mergeFrom(backupDateSelectionValues);
  }

  private void registerFilter(RowBuilderContext p_rowBuilderContext, XmlFilterList list, XmlFilterList backup) {
    list.forEachEntry(new ComboLinker(this, backup, p_rowBuilderContext));
  }
  
  public void addListeners(ActionListener p_listener) {
    for(int i = 0; i < size(); ++i) {
      get(i).addActionListener(p_listener);
    }
  }
  
  private void removeListeners(ActionListener p_listener) {
    for(int i = 0; i < size(); ++i) {
      get(i).removeActionListener(p_listener);
    }
  }

  /**
   * After this the set is empty, so later loops do nothing until definitions are added again.
   */
  public void detachListeners(ActionListener p_listener) {
    removeListeners(p_listener);
    options.clear();
  }

  /**
   * The first definition with no marker and no selection throws. An empty set throws because MAIN
   * is missing. The return value tells whether any definition is SELECTED.
   */
  public boolean validateSelection() throws ValidationException {
    HashSet<PivotMarker> markers = new HashSet<PivotMarker>();
    for(int i = 0; i < size(); ++i) {
      OptionSetDefinition option  = get(i);
      
      PivotMarker marker = option.getMarker();
      // definicja bez znacznika musi miec wybrana wartosc
      if(marker == null && !option.hasSelection()) {
        throw new ValidationException(Tags.NO_SELECTION.format(new String[] {option.getName()}), option.getComponent());
      }
      // A null marker is stored too, since HashSet accepts null.
      markers.add(marker);
    }
    requireMarker(markers, PivotMarker.MAIN);
    return markers.contains(PivotMarker.SELECTED);
  }
  
  private void requireMarker(Set<PivotMarker> flags, PivotMarker flag) throws ValidationException {
    if(!flags.contains(flag)) {
      throw new ValidationException(Tags.MARKER_REQUIRED.format(new String[] {flag.getLabel()}));
    }
  }
    
  public boolean hasSelected() {
    //atleast one
    for(int i = 0; i < size(); ++i) {
      if(get(i).getMarker() == PivotMarker.SELECTED) {
        return true;
      }
    }
    return false;
  }
    
  /**
   * The columns are returned in definition order. The list is empty when nothing is SELECTED.
   */
  public ArrayList<FilterColumn> getSelected() {
    ArrayList<FilterColumn> col = new ArrayList<FilterColumn>(); 
    for(int i = 0; i < size(); ++i) {
      if(get(i).getMarker() == PivotMarker.SELECTED) {
        col.add(get(i).getColumn());
      }
    }
    return col;
  }

  /**
   * Lays the definitions out in the form, one labelled row each in definition order. A column for
   * which the filters keep values shows those values selected again.
   */
  public void layoutRows(FormPanel p_formPanel, OptionFilters p_os) {
    for(int i = 0; i < size(); ++i) {
      OptionSetDefinition option = get(i);
      FilterColumn column = option.getColumn();
      if(column != null && p_os != null && p_os.getDropFilterValues().hasEntryFor(column)) {
        p_os.getDropFilterValues().applyTo(column);
      }
      java.awt.Component component = option.getComponent();
      javax.swing.JComponent field;
      if(component instanceof javax.swing.JComponent) {
        field = (javax.swing.JComponent) component;
      } else {
        field = new javax.swing.JPanel(new java.awt.BorderLayout());
        if(component != null) {
          field.add(component, java.awt.BorderLayout.CENTER);
        }
      }
      p_formPanel.addRow(option.getName(), field);
    }
  }

  /**
   * The filter columns of the definitions, in definition order; definitions without a column are
   * left out.
   */
  public ArrayList<FilterColumn> getRows() {
    ArrayList<FilterColumn> rows = new ArrayList<FilterColumn>();
    for(int i = 0; i < size(); ++i) {
      FilterColumn column = get(i).getColumn();
      if(column != null) {
        rows.add(column);
      }
    }
    return rows;
  }

  /**
   * True when every definition has a role in the pivot, so no value filter is left whose chosen
   * values could multiply the combinations. An empty set is fixed too.
   */
  public boolean isSelectionFixed() {
    for(int i = 0; i < size(); ++i) {
      if(get(i).getMarker() == null || get(i).getMarker() == PivotMarker.NONE) {
        return false;
      }
    }
    return true;
  }

  /** True when a definition is SELECTED, so its legs are picked on the initial selection page. */
  public boolean needsInitialSelection() {
    return hasSelected();
  }

  /** True when a definition lays out the rows or columns of the pivot (ROW or COLUMN). */
  public boolean needsPivotFilters() {
    for(int i = 0; i < size(); ++i) {
      PivotMarker marker = get(i).getMarker();
      if(marker == PivotMarker.ROW || marker == PivotMarker.COLUMN) {
        return true;
      }
    }
    return false;
  }

  /**
   * This is true when MAIN or COMPARE is used more than once. Any number of SELECTED markers is
   * allowed.
   */
  public boolean hasConflict() {
    boolean main = false;
    boolean comp = false;
    
    for(int i = 0; i < size(); ++i) {
      PivotMarker flag = get(i).getMarker();
      if(flag == PivotMarker.MAIN) {
        if(main) {
          return true;
        }
        main = true;
      }
      if(flag == PivotMarker.COMPARE) {
        if(comp) {
          return true;
        }
        comp = true;
      }
    }
    return false;
  }
}
