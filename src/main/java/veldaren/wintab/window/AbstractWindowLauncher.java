/*
 * Opens, reuses and restores desktop windows that hold tabs of one view class, given at
 * construction. A content request enters through placeContent. It first looks for an open tab of
 * that class to bring forward and hand the request to. Otherwise it picks a free or matching
 * desktop slot and creates or reuses a frame there. Saved window configurations come back through
 * restoreWindow, which rebuilds the frame from its first saved content and then decides whether to
 * center it, show it now or queue the showing. Each method reads the shared static markers array
 * at entry and branches on whether it is null; the static initializer makes it non-null, and the
 * non-null branches are the ones described here.
 */
package veldaren.wintab.window;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.Window2;

import cybezo.tickbytick.TickByTickContractSource;

import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;
import belvalio.chart.CriteriaKey;
import belvalio.chart.EdtTask;

import veldaren.wintab.WintabTab;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabContentHolder;
import veldaren.wintab.WintabHandle;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.ClearingHandler;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.cheatsheet.BaseParser;
import trader.common.StructureEventHandler;
import trader.common.WindowRegistry;
import trader.common.DesktopConfig;
import trader.common.factory.BotAction;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.constrained.ConstrainedFrameOption;
import trader.constrained.ConstrainedWindowLauncher;
import trader.constrained.FrameState;
import trader.tab.Tab;
import trader.tab.PlacementStrategy;
import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

public abstract class AbstractWindowLauncher<T extends AbstractWintabView> extends ConstrainedWindowLauncher {
   private static final Logger logger = LogManager.getLogger(AbstractWindowLauncher.class);
   private final String name;
   /**
    * Last event handed to placeContent, recorded whether the request ends in an existing tab or a
    * new window.
    */
   private EdtTask content;
   /**
    * Contract source of the most recent createWindowInSlot call; it is INIT when the window came
    * through createWindowForTab.
    */
   private TickByTickContractSource.ContractSource contractSource;
   /**
    * View class looked up in containers by accepts, findTab and getTabs.
    */
   private final Class<T> tabClass;

   @Override
   public String getName() {
      return this.name;
   }

   public EdtTask getContent() {
      return this.content;
   }

   /**
    * Frame state and frame option reach findSlot only when an event explicitly asks for a new
    * window.
    */
   protected abstract FrameState getFrameState();

   protected abstract ConstrainedFrameOption getFrameOption();

   /**
    * Supplies the tab for a frame built in an empty slot, whereas createSlotLayout builds the tab
    * from saved content during a restore.
    */
   protected abstract PercentLookupImpl getSlotLayout();

   protected abstract PercentLookupImpl createSlotLayout(AbstractContent content);

   protected boolean isRestorable() {
      return true;
   }

   public Class<T> getTabClass() {
      return this.tabClass;
   }

   public TickByTickContractSource.ContractSource getContractSource() {
      return this.contractSource;
   }

   public AbstractWindowLauncher(String name, Class<T> tabClass) {
      this.name = name;
      this.tabClass = tabClass;
   }

   /**
    * The flags go to the ConstrainedWindowLauncher constructor; the two-argument form uses its
    * no-argument constructor instead.
    */
   public AbstractWindowLauncher(String name, Class<T> tabClass, int flags) {
      super(flags);
      this.name = name;
      this.tabClass = tabClass;
   }

   @Override
   protected boolean accepts(Window2 container) {
      // A container is accepted only if it is an ActivatableContainer that already holds a tab of
      // tabClass; any other window type is rejected before the cast.
      String[] guard = getMarkers();
      boolean accepted = container instanceof ActivatableContainer;
      if (guard != null) {
         if (!accepted) {
            return false;
         }

         accepted = ((ActivatableContainer) container).hasTabOf(this.tabClass);
      }

      if (guard == null) {
         return accepted;
      } else {
         return accepted ? true : false;
      }
   }

   protected void placeContent(EdtTask event, SelectionContext params) {
      // Stored before the lookup, so getContent reflects this request on both the reuse and the
      // new-window path.
      this.content = event;
      String[] guard = getMarkers();
      if (guard != null) {
         // If an existing tab takes the event, the request ends here and no window is opened.
         if (this.activateExisting(event, params)) {
            return;
         }
      }

      this.openNewWindow(event, params);
   }

   private void openNewWindow(EdtTask event, SelectionContext params) {
      String[] guard = getMarkers();
      WindowGroup group = params.getGroup();
      if (guard != null) {
         // An invalid group from the selection falls back to GROUP_NONE, and that group is what
         // the created window receives.
         group = WindowGroup.isValid(group) ? params.getGroup() : WindowGroup.GROUP_NONE;
      }

      WindowGroup windowGroup = group;
      TabHost host = params.getTabHost();
      // The default event states no preference and goes straight to a free slot; any other event
      // is decided by its NEW_WINDOW flag.
      boolean newWindow = EdtTask.DEFAULT.matches(event);
      DesktopConfig slot;
      chosen: {
         if (guard != null) {
            if (newWindow) {
               slot = this.getPages().getFreeSlot();
               break chosen;
            }

            newWindow = event.get(CriteriaKey.NEW_WINDOW).booleanValue();
         }

         if (newWindow) {
            // Only an explicit new-window request asks findSlot, passing the group, frame state,
            // frame option and tab host; every other case uses getFreeSlot.
            slot = this.findSlot(windowGroup, this.getFrameState(), this.getFrameOption(), host);
            if (guard == null) {
               slot = this.getPages().getFreeSlot();
            }
         } else {
            slot = this.getPages().getFreeSlot();
         }
      }

      // With a slot, the window is created, titled and grouped, and the method returns. Without
      // one it falls through to the warning, which formats the page limit as text, so a limit of 8
      // becomes the argument "8".
      if (slot != null) {
         ActivatableContainer window = this.createWindowForTab(slot, event, host);
         this.applyTitle(window, params);
         window.setGroup(windowGroup);
         if (guard != null) {
            return;
         }
      }

      StringUtils.showWarning(this.getDesktop().getMainFrame(), Tags.WINDOW_LIMIT_REACHED.format(new String[]{"" + this.getPages().getLimit()}), this.name);
      logger.info("No WindowSlot available for {}: group={}", this.name, windowGroup);
   }

   protected void applyTitle(ActivatableContainer window, SelectionContext params) {
      String[] guard = getMarkers();
      Tab tab = window.getSelectedTab();
      String title;
      if (guard != null) {
         // A window with no selected tab is bound with a null title instead of failing on
         // getTitle.
         if (tab == null) {
            title = null;
         } else {
            tab = window.getSelectedTab();
            title = tab.getTitle();
         }
      } else {
         title = tab.getTitle();
      }

      String windowTitle = title;
      BaseParser.bind(window, windowTitle);
   }

   protected ActivatableContainer createWindow(DesktopConfig desktop, EdtTask event, TickByTickContractSource.ContractSource source) {
      // Opens a window with the default tab host and lets the caller choose the contract source;
      // createWindowForTab does the reverse and fixes the source to INIT.
      return this.createWindowInSlot(desktop, event, TabHost.DEFAULT, source);
   }

   protected ActivatableContainer createWindowForTab(DesktopConfig desktop, EdtTask event, TabHost host) {
      return this.createWindowInSlot(desktop, event, host, TickByTickContractSource.ContractSource.INIT);
   }

   protected ActivatableContainer createWindowInSlot(DesktopConfig desktop, EdtTask event, TabHost host, TickByTickContractSource.ContractSource contractSource) {
      String[] guard = getMarkers();
      // Recorded before anything else, so getContractSource reports it even when an existing frame
      // is reused.
      this.contractSource = contractSource;
      ActivatableContainer window;
      created: {
         if (guard != null) {
            // An empty slot gets a new frame built from getSlotLayout; an occupied slot has its
            // frame reused.
            if (desktop.isEmpty()) {
               PercentLookupImpl layout = this.getSlotLayout();
               WintabTab tab = layout.getTab();
               LauncherTab handler = this.toTabHandler(tab);
               ClearingHandler clearingHandler = tab.getClearingHandler();
               Dimension size;
               if (guard != null) {
                  // The preferred size comes from the tab's clearing handler, or stays null when
                  // the tab has none.
                  if (clearingHandler == null) {
                     size = null;
                  } else {
                     clearingHandler = tab.getClearingHandler();
                     size = clearingHandler.getSize();
                  }
               } else {
                  size = clearingHandler.getSize();
               }

               Dimension preferredSize = size;
               String title = this.name;
               Tab firstTab = (Tab) tab;
               Owner owner = new Owner(this, handler, tab, event, layout, host);
               LauncherTab actionSource = handler;
               WindowAction action;
               if (guard != null) {
                  // Tabs that are not a LauncherTab provide no window action.
                  if (actionSource == null) {
                     action = null;
                  } else {
                     actionSource = handler;
                     action = actionSource.getAction();
                  }
               } else {
                  action = actionSource.getAction();
               }

               // The launcher name becomes the frame title and the layout's tab becomes its first
               // tab; the action is null when the tab is not a LauncherTab.
               window = this.createFrame(desktop, title, firstTab, owner, action, preferredSize);
               break created;
            }
         }

         // For a reused frame, content is applied to its tab of tabClass on the EDT. The frame is
         // activated through the host even when no such tab is found.
         window = (ActivatableContainer) desktop.getFrame();
         AbstractWintabView view = this.findTab(window);
         if (view != null) {
            LauncherTab handler = this.toTabHandler((WintabTab) view);
            StringUtils.runOnEdt((Runnable) () -> this.applyContentToTab(event, view, handler));
         }

         host.activate(window, false);
      }

      ActivatableContainer result = window;
      if (guard == null) {
         StringUtils.setBusy(StringUtils.isEdt());
      }

      return result;
   }

   protected ActivatableContainer findWindow(EdtTask event) {
      String[] guard = getMarkers();
      // The window is the container of the tab that findOrCreateSlot returns for this launcher and
      // event, or null when it returns none.
      Tab tab = this.findOrCreateSlot(new FinancialValue(this, event));
      Tab found = tab;
      if (guard != null) {
         if (found == null) {
            return null;
         }

         found = tab;
      }

      return found.getContainer();
   }

   @SuppressWarnings("unchecked")
   private T findTab(ActivatableContainer window) {
      return this.findTabOf(window, this.tabClass);
   }

   private List<T> getTabs() {
      return this.findTabs(this.tabClass);
   }

   protected boolean activateExisting(EdtTask event, SelectionContext params) {
      String[] guard = getMarkers();
      // Returns true only when an open tab was brought forward; an empty tab list, or no tab that
      // matches, gives false.
      boolean activated = false;
      List<T> tabs = this.getTabs();
      boolean result = tabs.isEmpty();
      if (guard != null) {
         if (!result) {
            // The window tied to this event is used to decide among tabs that sit outside the
            // requested group.
            ActivatableContainer current = this.findWindow(event);
            WindowGroup group = params.getGroup();
            if (guard != null) {
               // Here an invalid group means no group at all, unlike openNewWindow, which falls
               // back to GROUP_NONE.
               group = WindowGroup.isValid(group) ? params.getGroup() : null;
            }

            WindowGroup windowGroup = group;
            for (AbstractWintabView view : tabs) {
               WindowGroup viewGroup = windowGroup;
               matched: {
                  AbstractWintabView target;
                  found: {
                     if (guard != null) {
                        // A standalone launcher with no requested group takes the first tab as it
                        // is.
                        if (viewGroup == null && this.isStandalone()) {
                           view.updateDesktopState();
                           target = view;
                           break found;
                        }

                        viewGroup = windowGroup;
                     }

                     // Groups are compared by reference. With no group requested on a
                     // non-standalone launcher, a tab in group A still matches, but only when its
                     // window is the one findWindow returned. When a group is requested, or the
                     // launcher is standalone, a tab in another group is skipped.
                     if (viewGroup != view.getContainer().getGroup()) {
                        if (this.isStandalone() || windowGroup != null) {
                           break matched;
                        }

                        target = view;
                        if (guard != null) {
                           if (target.getWindow() != current) {
                              break matched;
                           }

                           view.updateDesktopState();
                           target = view;
                        }
                     } else {
                        view.updateDesktopState();
                        target = view;
                     }
                  }

                  WintabHandle handle = (WintabHandle) target.getFacade().getHandle();
                  Object value = handle;
                  applied: {
                     if (guard != null) {
                        // A content-holding handle accepts the event only if it already holds
                        // equal content, and its contract is then left alone. A holder with no
                        // content or different content is passed over for the next tab.
                        if (value instanceof WintabContentHolder) {
                           WintabContentHolder holder = (WintabContentHolder) handle;
                           EdtTask holderContent = holder.getContent();
                           if (guard != null) {
                              if (holderContent == null) {
                                 continue;
                              }

                              holderContent = holder.getContent();
                           }

                           if (!holderContent.equals(event) && guard != null) {
                              continue;
                           }

                           if (guard != null) {
                              break applied;
                           }
                        }

                        // Any other handle takes the event's contract, unless that contract is the
                        // NONE value.
                        value = event.get(CriteriaKey.CONTRACT);
                     }

                     Contract2 contract = (Contract2) value;
                     if (!Contract2.isNone(contract)) {
                        handle.setContract(contract);
                     }
                  }

                  // The first matching tab ends the search and its window is raised and activated
                  // through the selection's tab host. activated is set even when the tab has no
                  // container, so the request still counts as handled.
                  ActivatableContainer window = view.getContainer();
                  if (guard != null) {
                     if (window != null) {
                        window.toFront();
                        params.getTabHost().activate(window, false);
                     }

                     activated = true;
                  }

                  if (guard != null) {
                     break;
                  }
               }

               if (guard == null) {
                  break;
               }
            }
         }

         result = activated;
      }

      return result;
   }

   @Override
   public void handleChange(int count, boolean changed) {
      this.restoreWindows(count, this.name, new TypeSelectAction(this));
   }

   private void restoreWindow(DesktopConfig slot, WindowConfiguration configuration) {
      // Exceptions from the validity check, the content count or the disposal check are rethrown
      // unchanged and land in the outer catch, which logs them and abandons the restore.
      String[] guard = getMarkers();
      try {
         boolean valid;
         try {
            // An invalid configuration is dropped. For a valid one, keepBounds starts false and
            // only the content's hasBounds can set it.
            valid = configuration.isValid();
            if (guard != null) {
               if (!valid) {
                  return;
               }

               valid = false;
            }
         } catch (Exception e) {
            throw wrapException(e);
         }

         boolean keepBounds = valid;
         try {
            // Only the first content is restored; any count other than one is logged as a warning.
            if (guard != null && configuration.getContentCount() != 1) {
               logger.warn("Multiple contents detected, only first one is restored");
            }
         } catch (Exception e) {
            throw wrapException(e);
         }

         AbstractContent content = configuration.getContent(0);
         ActivatableContainer window = null;
         int created = 1;
         creation: {
            boolean flag;
            try {
               // Disposed content leaves window null, so the method returns without restoring
               // anything.
               flag = content.isDisposed();
               if (guard != null) {
                  if (flag) {
                     break creation;
                  }

                  flag = content.hasBounds();
               }

               if (guard == null) {
                  keepBounds = flag;
               } else if (flag) {
                  keepBounds = true;
               }
            } catch (Exception e) {
               throw wrapException(e);
            }

            try {
               // If the constructor fails, window stays null and the method returns. A failure
               // after that is logged and recorded as created = 0, which skips placement and
               // showing and only runs a PositionEntry on the EDT.
               window = new SummaryModel(this, this.getDesktop(), slot, this.name);
               window.setAutoActivate(false);
               window.setWindowState(configuration.getWindowState());
               this.initRestoredWindow(window, content);
            } catch (Exception e) {
               logger.error(e.getMessage(), e);
               created = 0;
            }
         }

         if (window == null) {
            return;
         }

         showing: {
            shown: {
               ActivatableContainer target;
               validated: {
                  boolean visible;
                  checked: {
                     arranged: {
                        ActivatableContainer placed;
                        centered: {
                           // state starts as the creation result and is then replaced by the
                           // on-screen check, 1 when the frame is on screen and 0 when it is not.
                           int state = created;
                           evaluated: {
                              if (guard == null) {
                                 break evaluated;
                              }

                              if (state > 0) {
                                 placed = window;
                                 if (guard != null) {
                                    state = StructureEventHandler.isOnScreen(placed) ? 1 : 0;
                                    break evaluated;
                                 }

                                 break centered;
                              }

                              break showing;
                           }

                           kept: {
                              // Centering happens when the frame is off screen or the content had
                              // no stored bounds; only an on-screen frame with bounds keeps its
                              // position.
                              if (state == 0) {
                                 break kept;
                              }

                              visible = keepBounds;
                              if (guard != null) {
                                 if (!visible) {
                                    break kept;
                                 }

                                 break arranged;
                              }

                              break checked;
                           }

                           placed = window;
                        }

                        // Windows without usable stored bounds get a fresh placement
                        placed.getPlacement().center(true, true);
                     }

                     try {
                        // Settings and finishRestore run for every created window, centered or
                        // not, before its visibility is read.
                        window.applySettings();
                        window.finishRestore();
                        target = window;
                        if (guard == null) {
                           break validated;
                        }

                        visible = target.isVisible();
                     } catch (Exception e) {
                        throw wrapException(e);
                     }
                  }

                  try {
                     // An already visible frame is only validated and repainted; a hidden one goes
                     // on to the show logic below.
                     if (!visible) {
                        break shown;
                     }

                     window.validate();
                     target = window;
                  } catch (Exception e) {
                     throw wrapException(e);
                  }
               }

               target.repaint();
               if (guard != null) {
                  return;
               }
            }

            // If the session is ready, the frame is shown at once. Otherwise it is flagged as
            // pending and a PromoAction for it is added to the desktop's pending queue.
            boolean ready = this.getDesktop().getSession().getState().isReady();
            queued: {
               deferred: {
                  if (guard == null) {
                     break deferred;
                  }

                  if (ready) {
                     window.setVisible(true);
                     if (guard != null) {
                        break queued;
                     }
                  }

                  window.setPendingShow(true);
               }

               this.getDesktop().getPendingQueue().add(new PromoAction(this, window));
            }

            if (guard != null) {
               return;
            }
         }

         // Reached only when window setup failed after the frame was constructed.
         StringUtils.runOnEdt(new PositionEntry(this, window));
      } catch (Exception e) {
         logger.error("Exception occurred", e);
      }
   }

   private void initRestoredWindow(ActivatableContainer window, AbstractContent content) {
      // Builds the tab from saved content, adds it and applies its frame settings before initTabs.
      // The handler is attached and the title set only afterwards, since applyTitle reads the
      // selected tab. A tab that is not a LauncherTab gets no window action and no attach.
      WintabTab tab = this.createSlotLayout(content).getTab();
      String[] guard = getMarkers();
      LauncherTab handler = this.toTabHandler(tab);
      if (guard != null) {
         if (handler != null) {
            window.setWindowAction(handler.getAction());
         }

         window.addTab((Tab) tab, PlacementStrategy.DEFAULT);
      }

      window.applySettings(tab.getFrameSettings());
      window.initTabs();
      if (guard != null) {
         if (handler != null) {
            handler.attach(window);
         }

         this.applyTitle(window, (SelectionContext) null);
      }
   }

   @Override
   protected DesktopConfig findDefaultSlot() {
      // Picks the slot whose frame has the lowest-indexed view as its first tab. Frames that are
      // not ActivatableContainers, frames with no tabs, and frames whose first tab is not an
      // AbstractWintabView are logged and skipped.
      String[] guard = getMarkers();
      List list = new ArrayList<>(1);
      WindowRegistry windows = this.getPages().iterator();

      // Finds the window whose first tab has the lowest index
      while (windows.hasNext()) {
         Window2 frame = windows.next().getFrame();
         Window2 candidate = frame;
         checkedWindow: {
            if (guard != null) {
               if (!(candidate instanceof ActivatableContainer)) {
                  logger.warn("Unexpected window:{}", frame);
                  break checkedWindow;
               }

               candidate = frame;
            }

            ActivatableContainer window = (ActivatableContainer) candidate;
            ActivatableContainer container = window;
            checkedTabs: {
               if (guard != null) {
                  if (container.getTabCount() <= 0) {
                     logger.warn("Window has no tabs:{}", window);
                     break checkedTabs;
                  }

                  container = window;
               }

               Tab tab = container.getTab(0);
               Tab firstTab = tab;
               checkedTab: {
                  if (guard != null) {
                     if (!(firstTab instanceof AbstractWintabView)) {
                        logger.warn("Unexpected tab:{}", tab);
                        break checkedTab;
                     }

                     firstTab = tab;
                  }

                  AbstractWintabView view = (AbstractWintabView) firstTab;
                  // The list holds at most one view, the best so far. The first candidate is
                  // stored, and later ones replace it only with a strictly lower index, so for
                  // first-tab indexes 3, 1, 1 the second window's view is kept.
                  int order = list.isEmpty() ? 1 : 0;
                  compared: {
                     if (guard != null) {
                        if (order != 0) {
                           list.add(view);
                           if (guard != null) {
                              break compared;
                           }
                        }

                        AbstractWintabView best = (AbstractWintabView) list.get(0);
                        if (guard == null) {
                           break compared;
                        }

                        order = best.getIndex();
                     }

                     if (order > view.getIndex()) {
                        list.set(0, view);
                     }
                  }

                  if (guard == null) {
                     logger.warn("Unexpected tab:{}", tab);
                  }
               }

               if (guard == null) {
                  logger.warn("Window has no tabs:{}", window);
               }
            }

            if (guard == null) {
               logger.warn("Unexpected window:{}", frame);
            }
         }

         if (guard == null) {
            break;
         }
      }

      DesktopConfig found = null;
      Object first = list;
      search: {
         if (guard != null) {
            if (((List) first).isEmpty()) {
               break search;
            }

            first = list.get(0);
         }

         ActivatableContainer window = ((AbstractWintabView) first).getContainer();
         WindowRegistry slots = this.getPages().iterator();
         // Looks up the slot that owns the best view's container; with no candidate view, or no
         // owning slot, the result stays null.
         while (slots.hasNext()) {
            DesktopConfig slot = DesktopConfig.of(slots.next());
            DesktopConfig candidate = slot;
            if (guard != null) {
               if (candidate.getFrame() != window) {
                  continue;
               }

               candidate = slot;
            }

            found = candidate;
            break;
         }
      }

      DesktopConfig result = found;
      if (guard != null) {
         if (result != null) {
            List slots = new ArrayList<>();
            slots.add(found);
            // The found slot goes in a one-element list to BotAction with this launcher's slot
            // kind, and what that call creates is returned.
            found = BotAction.getInstance().create(this.getSlotKind(), slots);
         }

         result = found;
      }

      // Off the EDT, the shared markers array is replaced by a new four-element array. It stays
      // non-null, so later calls on every launcher keep taking the same branches.
      if (!StringUtils.isEdt()) {
         setMarkers(new String[4]);
      }

      return result;
   }

   private void applyContent(EdtTask event, PercentLookupImpl layout) {
      String[] guard = getMarkers();
      // A content-holding handle stores the whole event and its contract is left untouched. Any
      // other handle gets the event's contract, or NONE when the event is null.
      WintabHandle handle = (WintabHandle) layout.getHandle();
      WintabHandle target = handle;
      holder: {
         if (guard != null) {
            if (!(target instanceof WintabContentHolder)) {
               break holder;
            }

            target = handle;
         }

         ((WintabContentHolder) target).setContent(event);
         if (guard != null) {
            return;
         }
      }

      Object value = event;
      Contract2 contract;
      if (guard != null) {
         if (value == null) {
            contract = Contract2.NONE;
         } else {
            value = event.get(CriteriaKey.CONTRACT);
            contract = (Contract2) value;
         }
      } else {
         contract = (Contract2) value;
      }

      Contract2 selected = contract;
      handle.setContract(selected);
   }

   /**
    * Returns null for tabs that are not a LauncherTab while markers are set. Callers
    * check for null before use.
    */
   private LauncherTab toTabHandler(WintabTab tab) {
      String[] guard = getMarkers();
      WintabTab candidate = tab;
      if (guard != null) {
         if (!(candidate instanceof LauncherTab)) {
            return null;
         }

         candidate = tab;
      }

      return (LauncherTab) candidate;
   }

   private void applyContentToTab(EdtTask event, AbstractWintabView view, LauncherTab handler) {
      String[] guard = getMarkers();
      // Content is applied before the handler is activated; a tab that is not a LauncherTab only
      // receives the content.
      this.applyContent(event, view.getFacade());
      LauncherTab target = handler;
      if (guard != null) {
         if (target == null) {
            return;
         }

         target = handler;
      }

      target.setActive(true);
   }

   /**
    * These static helpers let other classes in this package reach private members: applyContent,
    * restoreWindow, the name, the logger and getTag.
    */
   static void applyContentStatic(AbstractWindowLauncher launcher, EdtTask event, PercentLookupImpl layout) {
      launcher.applyContent(event, layout);
   }

   /** The open tabs of the launcher's tab class. */
   List<T> findOpenTabs() {
      return this.getTabs();
   }

   static String getNameOf(AbstractWindowLauncher launcher) {
      return launcher.name;
   }

   static Logger getLogger() {
      return logger;
   }

   static void restoreWindowOf(AbstractWindowLauncher launcher, DesktopConfig slot, WindowConfiguration configuration) {
      launcher.restoreWindow(slot, configuration);
   }

   static Tag getTagOf(AbstractWindowLauncher launcher) {
      return launcher.getTag();
   }

   /**
    * markers is static, so one value is shared by every launcher instance and read at the start of
    * each guarded method.
    */
   public static void setMarkers(String[] values) {
      markers = values;
   }

   public static String[] getMarkers() {
      return markers;
   }

   private static Exception wrapException(Exception ex) {
      // Returns the exception unchanged; in restoreWindow the rethrown exception is caught by the
      // outer handler and logged.
      return ex;
   }

   private static String[] markers;

   static {
      // Gives markers a non-null two-element array before any launcher method runs, so the
      // non-null branches are taken from the start.
      String[] initial = new String[2];
      setMarkers(initial);
   }
}
