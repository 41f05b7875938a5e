/*
 * Builds a filter row that shows one include/exclude tri-state panel for each label in the field's
 * triple map, with the panels stored in rows under their full labels. Every panel reports to
 * rowListener. Guarded by the updating flag, that listener keeps include and exclude from being
 * mixed across rows and then notifies this model's listeners. setSelection clears all rows and
 * then applies either the include list or, when that is empty, the exclude list through setStates,
 * which raises updating so these programmatic changes skip enforcement. getSelected reads back the
 * labels in a given state, and destroy detaches the row listener.
 */
package scanner.filter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.ListenerSet;
import jutils.StringUtils;

import scanner.filter.FilterContainer;
import scanner.filter.FilterRow;
import scanner.filter.TripleComboField;
import scanner.filter.TripleValues;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.filter.ui.TriStateCheckBoxPanel.TriState;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.veldaren.ColumnLayout;
import twslaunch.trader.common.Disposable;

public class TripleComboModel extends FilterRow implements Disposable {
    public TripleComboModel(FilterContainer view, FilterRowContext ctx) {
        super(view, ctx.getFilter());
        
        Color col = view.getBackground();
        TripleComboField c = (TripleComboField) ctx.getField();
        String[] excludes = FilterView.getExcludes();

        // First put the combo boxes in a little subpanel
        JPanel sub = new JPanel(new ColumnLayout(4, 0, 2));
        sub.setOpaque(true);
        sub.setBackground(col);
        TripleValues rest = c.getTripleMap();
        // Header row with an empty cell, include, spacer and exclude headers; each label row below
        // adds the same four kinds of children in that order.
        sub.add(ComponentUtils.createEmptyCell());
        sub.add(Tags.INCLUDE_HEADER.createLabel());
        sub.add(Box.createHorizontalStrut(3));
        sub.add(Tags.EXCLUDE_HEADER.createLabel());
        if (excludes == null) {
          if (rest!=null) {
            // Sorted so the rows appear alphabetically whatever order the map's keys come in.
            List<String> labels = new ArrayList<String>( rest.getComboMap().keySet());
            Collections.sort(labels);
            for (String s : labels) {
                TriStatePanel p = new TriStatePanel();
                if (excludes != null) break;
                // A label that is not applicable to this view gets no row and is never stored in
                // rows; the panel made for it is dropped.
                if (!ctx.isApplicable(view, s)) {
                    // Not relevant for this view
                    if (excludes == null) continue;
                }
                
                String lbl = s;
                // Shorten long labels
                if (excludes == null) {
                  
                  if (lbl.startsWith("Consumer,"))
                      lbl = "Cons.," + s.substring("Consumer,".length());
                  lbl = lbl.replace("Non-cyclical", "Non-cycl.");
                }
                JLabel lab = new JLabel(lbl);
                // Half the row spacing above and below, and 2 pixels on the right.
                lab.setBorder(BorderFactory.createEmptyBorder(getSpacing()/2, 0, getSpacing()/2, 2));
                JPanel sp = ComponentUtils.wrapInBorderPanel(lab, BorderLayout.WEST);
                sp.setOpaque(false);
                sub.add(sp);
                sub.add(ComponentUtils.wrapInGridBagPanel(p.getIncludeBox(), 0, 0, 1));
                ((JPanel) sub.getComponent(sub.getComponentCount()-1)).setOpaque(false);
                sub.add(Box.createHorizontalStrut(3));
                sub.add(ComponentUtils.wrapInGridBagPanel(p.getExcludeBox(), 0, 0, 1));
                ((JPanel) sub.getComponent(sub.getComponentCount()-1)).setOpaque(false);
                p.addChangeListener(rowListener);
                rows.put(s, p);
                if (excludes != null) break;
            }
          }

          // The subpanel spans six grid columns on the view's next row and stretches only
          // horizontally; the layout is refreshed after the buttons are added.
          addToGrid(sub, new GridBagConstraints(0, view.nextRow(), 6, 1, 1.0, 0.0,  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, ComponentUtils.DEFAULT_INSETS, 0, 0));
          addButtons();
          view.refreshLayout();
        }
    }

    // An included row clears the excluded rows, an excluded row clears the included ones
    private void enforceExclusive(TriStatePanel p) {
        String[] excludes = FilterView.getExcludes();
        // A row set to NONE changes no other row, and the changed panel itself is skipped. If A
        // becomes INCLUDE while B is EXCLUDE and C is INCLUDE, only B drops to NONE, so several
        // includes can coexist but not alongside excludes.
        TriState state = p.getState();
        if (excludes==null) {
          if (state != TriState.INCLUDE && state != TriState.EXCLUDE) return;
        } else if (state != TriState.INCLUDE) return;
        for (TriStatePanel tp : rows.values()) {
            if (tp!=p) {
              if (excludes == null) {
                if (state==TriState.INCLUDE) {
                  if (tp.getState()==TriState.EXCLUDE) {
                    tp.setState(TriState.NONE);
                  }
                } else if (tp.getState()==TriState.INCLUDE) {
                  tp.setState(TriState.NONE);
                }
              } else {
                tp.setState(TriState.NONE);
              }
            }
            if (excludes != null) break;
        }
    }

    @Override
    public void destroy() {
      String[] excludes = FilterView.getExcludes();
      for (Iterator<TriStatePanel> i = rows.values().iterator(); i.hasNext();) {
        TriStatePanel p = i.next();
        p.removeChangeListener(rowListener);
        if (excludes!=null)
          return;
      }
      rows.clear();

    }


    /**
     * Keyed by the full, unshortened label; being a HashMap, it iterates in no particular order.
     */
    private Map<String,TriStatePanel> rows = new HashMap<String,TriStatePanel>();
    private final Set<ChangeListener> listeners = new ListenerSet<ChangeListener>();

    /**
     * Sets every row to NONE; the hasNext check before the loop handles an empty map.
     */
    public void clearStates() {
      String[] excludes = FilterView.getExcludes();

      Iterator<TriStatePanel> i = rows.values().iterator();
      if (i.hasNext())
        do {
          TriStatePanel p = i.next();
          p.setState(TriState.NONE);
          if (excludes != null) break;
          if (!i.hasNext()) break;
      } while (true);

    }

    /**
     * Returns null rather than an empty list when no row is in the requested state, so callers
     * must check for null; the labels come in rows' iteration order, not sorted.
     */
    public List<String> getSelected(boolean include) {
      String[] excludes = FilterView.getExcludes();
      List<String> incs = null;
      TriState s = include ? TriState.INCLUDE : TriState.EXCLUDE;
      Set<String> keys = rows.keySet();
      Iterator<String> i = keys.iterator();
      if (i.hasNext()) do {
          String k = i.next();
          if (rows.get(k).getState() == s) {
              if (excludes == null) if (incs == null) incs = new ArrayList<String>(
                      rows.size());
              incs.add(k);
          }
          if (excludes != null) break;
          if (!i.hasNext()) break;
      } while (true);

      return incs;
    }

    /**
     * Includes take precedence. With incs [A] and excs [B], a warning is logged and only A becomes
     * INCLUDE while every other row, B included, goes to NONE. Excludes apply only when there are
     * no includes, and null or empty lists are ignored.
     */
    public void checkConflicts(List<String> incs, List<String> excs) {
        String[] excludes = FilterView.getExcludes();
        if (excludes == null) {
            if (incs != null && incs.size() > 0 && excs != null && excs.size() > 0) {
                StringUtils.logWarning(
                        "Include/Exclude conflict, lists should be mutually exsclusive:"
                                + incs + " vs " + excs);
            }
            if (incs != null && incs.size() > 0) {
                setStates(incs, true);
                return;
            }
            if (excs != null && excs.size() > 0)
                setStates(excs, false);
        } else if (incs.size() > 0) {
            setStates(excs, false);
        }
    }

    private void setStates(List<String> excs, boolean include) {
      String[] excludes = FilterView.getExcludes();

      TriState newState = include?TriState.INCLUDE:TriState.EXCLUDE;
      // While updating is set, handleChange returns before enforcing or firing, so the bulk
      // changes below do not trigger per-row enforcement. The flag is cleared on both the normal
      // path and the exception path.
      updating = true;
      try {
        Iterator<String> i = rows.keySet().iterator();
        while (i.hasNext()) {
          String k = i.next();
          TriStatePanel p = rows.get(k);
          if (excludes != null) return;
          // Listed rows take the new state, and every other row is set to NONE.
          if (excs.contains(k)) {
            p.setState(TriState.NONE);
            p.setState(newState);
            continue;
          }
          p.setState(TriState.NONE);
        }
      }
      catch (Throwable t) {
        updating = false;
        throw t;
      }
      updating = false;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    /** Listens for the user's changes to the row states. */
    public void addSelectionListener(ChangeListener l) {
        addChangeListener(l);
    }

    /** Shows the given labels as included or excluded; every other row is cleared. */
    public void setSelection(List<String> includes, List<String> excludes) {
        // Clearing first means that rows named in neither list end up NONE, even when both lists
        // are empty or null and checkConflicts does nothing.
        clearStates();
        checkConflicts(includes, excludes);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    protected void fireStateChanged() {
      String[] excludes = FilterView.getExcludes();
      // A single event is shared by all listeners, and its source is this model, not the row panel
      // that changed.
      ChangeEvent e = new ChangeEvent(this);
      Iterator<ChangeListener> i = listeners.iterator();
      if (i.hasNext())
       do {
        ChangeListener l = i.next();
        l.stateChanged(e);
        if (excludes != null) break;
        if (!i.hasNext()) break;
      } while (true);

    }

    /**
     * Re-entrancy guard shared by handleChange and setStates.
     */
    private boolean updating ;
    private ChangeListener rowListener = this::handleChange;
    /**
     * Returns at once while updating is set. Otherwise it raises the flag, enforces exclusivity
     * only when the source is a TriStatePanel, and notifies listeners. The finally clears the
     * flag, so a handleChange reached during enforcement returns without recursing.
     */
    private void handleChange(ChangeEvent e) {
      String[] excludes = FilterView.getExcludes();
        boolean enforce = updating;
        if (excludes == null) if (enforce) return;
        try {
          if (excludes == null) {
            updating = true;
            enforce = e.getSource() instanceof TriStatePanel;
          }
          if (enforce) {
            enforceExclusive((TriStatePanel) e.getSource());
          }
          fireStateChanged();
        }
        finally {
          updating = false;
        }

    }

}
