/*
 * Records one Swing component as a search result for its owner's target, or carries the search on
 * to the owner's parent when nothing is recorded. The component's type picks one SearchDBRow
 * record method, and each is passed the owner's target and observer. A ParentPredicate component
 * is first checked against the searched text. If no record is made, the owner's parent is searched
 * with the owner's query, unless that parent was already visited. In that case the observer is
 * told the search completed.
 */
package feature.search.recorder;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

import pelbetec.RowSorter;

import jutils.StringUtils;

import trader.common.action.FinancialValueComponent;
import trader.common.buttons.ParentPredicate;
import trader.configuration.data.button.ConfigurableButton;

/**
 * Each task is bound to one component and one owner, both fixed at construction.
 */
class ComponentRecorderTask implements Runnable {
  final JComponent component;
  final RecorderSearch owner;

  ComponentRecorderTask(RecorderSearch owner1, JComponent component1) {
    owner = owner1;
    component = component1;
  }

  @Override
  public void run() {
    // When findIds returns null the checks run in this order: non-popup MenuElement,
    // SearchableComponent, RowSorter, FinancialValueComponent, JToolBar or JPopupMenu, ParentPredicate,
    // then a plain component. A component of several types is handled by the first match only.
    int[] ids = RecorderUtil.findIds();
    boolean recorded = false;
    int[] checkIds = ids;
    // matches holds the result of the latest type test and is reused, so each branch acts on the
    // type tested just before it.
    boolean matches = component instanceof MenuElement;
    block1:
    {
      if (checkIds == null) {
        if (matches) {
          matches = component instanceof JPopupMenu;
          if (checkIds == null) {
            if (!matches) {
              // A non-popup menu element is recorded as a menu; a JPopupMenu falls through to the
              // container branch further down.
              recorded = SearchDBRow.recordMenu(owner.target, (MenuElement) component,
                  RecorderSearch.getObserver(owner), true);
              if (checkIds == null) {
                break block1;
              }
            }
            matches = component instanceof SearchableComponent;
          }
        } else {
          matches = component instanceof SearchableComponent;
        }
      }
      if (checkIds == null) {
        if (matches) {
          recorded = SearchDBRow.recordComponent(owner.target, component,
              RecorderSearch.getObserver(owner));
          if (checkIds == null) {
            break block1;
          }
        }
        matches = (Object) component instanceof RowSorter;
      }
      if (checkIds == null) {
        if (matches) {
          recorded = SearchDBRow.recordHotkey(owner.target, (RowSorter) (Object) component,
              RecorderSearch.getObserver(owner), true);
          if (checkIds == null) {
            break block1;
          }
        }
        matches = component instanceof FinancialValueComponent;
      }
      if (checkIds == null) {
        if (matches) {
          recorded = SearchDBRow.recordAction(owner.target, (FinancialValueComponent) component,
              RecorderSearch.getObserver(owner), true);
          if (checkIds == null) {
            break block1;
          }
        }
        matches = component instanceof JToolBar;
      }
      JComponent current;
      ComponentRecorderTask task;
      block2:
      {
        boolean candidate;
        block3:
        {
          block4:
          {
            if (checkIds == null) {
              if (!matches) {
                candidate = component instanceof JPopupMenu;
                if (checkIds != null) {
                  break block3;
                }
                if (!candidate) {
                  break block4;
                }
              }
              // Toolbars and popup menus are recorded as containers, and the result is stored in
              // matches before it becomes recorded.
              matches = SearchDBRow.recordContainer(owner.target, component,
                  RecorderSearch.getObserver(owner));
            }
            recorded = matches;
            if (checkIds == null) {
              break block1;
            }
          }
          current = component;
          if (checkIds != null) {
            break block2;
          }
          // Reached only for a component that is none of the earlier types.
          candidate = current instanceof ParentPredicate;
        }
        if (candidate) {
          ParentPredicate parentPredicate = (ParentPredicate) component;
          // Only when this lookup finds nothing for the searched text and scope are the
          // predicate's configured buttons searched.
          Component match = RecorderUtil.findComponent(
              component, owner.target.getText(), owner.target.getScope());
          if (checkIds == null) {
            boolean buttonRecorded;
            block5:
            {
              if (match == null) {
                // Select the first configured button whose name matches the searched text
                for (Iterator<ConfigurableButton> iterator =
                    parentPredicate.getModel().getButtons().iterator(); iterator.hasNext(); ) {
                  ConfigurableButton configurablebutton =
                      iterator.next();
                  buttonRecorded = StringUtils.isEqual(
                      owner.target.getText(), configurablebutton.getAction().getName());
                  if (checkIds != null) {
                    break block5;
                  }
                  if (checkIds == null) {
                    if (!buttonRecorded) {
                      continue;
                    }
                    // Only the first matching button is selected and the model updated; if no
                    // button matches, update is never called.
                    parentPredicate.getModel().getSelectedButtons().add(configurablebutton);
                  }
                  parentPredicate.getModel().update();
                  if (checkIds == null) {
                    break;
                  }
                }
              }
              // The predicate component is recorded whether or not a button matched, and this
              // result alone decides the parent fallback.
              buttonRecorded = SearchDBRow.recordComponent(owner.target, component,
                  RecorderSearch.getObserver(owner));
            }
            recorded = buttonRecorded;
          }
          if (checkIds == null) {
            break block1;
          }
        }
        task = this;
        if (checkIds != null) {
          recorded = SearchDBRow.recordComponent(task.owner.target, component,
              RecorderSearch.getObserver(owner));
          break block1;
        }
        current = task.component;
      }
      // Any other non-null component is recorded as plain; a null component matches no type and
      // records nothing, so the search moves to the parent.
      if (current != null) {
        task = this;
        recorded = SearchDBRow.recordComponent(task.owner.target, component,
            RecorderSearch.getObserver(owner));
      }
    }
    boolean done = recorded;
    if (checkIds == null) {
      block7:
      {
        if (!done) {
          // Nothing recorded here: continue the search in the parent
          ArParent parent =
              RecorderSearch.getParent(owner);
          RecorderSearch owner2 = owner;
          if (checkIds == null) {
            // If the parent equals the visited parent, the run stops climbing and falls through to
            // onCompleted instead of searching the same parent again.
            if (parent == RecorderSearch.getVisitedParent(
                owner2)) {
              break block7;
            }
            // The parent is stored as visited before it is searched, so a later failure that
            // yields the same parent completes rather than searching it twice.
            RecorderSearch.setVisitedParent(owner,
                RecorderSearch.getParent(owner));
            parent = RecorderSearch.getVisitedParent(owner);
            owner2 = owner;
          }
          parent.search(RecorderSearch.getQuery(owner2), owner);
          if (checkIds == null) {
            // Returning here skips onCompleted for this run.
            return;
          }
        }
      }
      done = recorded;
    }
    // onCompleted is called only when nothing was recorded and the parent was already visited; a
    // successful record does not call it here.
    if (!done) {
      RecorderSearch.getObserver(owner).onCompleted();
    }
  }
}
