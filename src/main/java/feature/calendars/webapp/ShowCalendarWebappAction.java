/*
 * Hotkey and menu action that opens the calendar web app or brings an open one forward. Each
 * opening path goes through openCalendarWebapp, which defers showInWindow to a later run.
 * showInWindow looks for an open CalendarWebappTab, picks the content, fills its contract and
 * filters from the current selection, and then builds a new window or selects the existing tab.
 * restoreCalendarWebapp rebuilds a tab from a saved JSON state; the action is enabled and visible
 * only while the client's features report the calendar available.
 */
package feature.calendars.webapp;

import java.awt.Component;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.InstrumentType;

import pelbetec.ActionException;
import pelbetec.FocusUtils;
import pelbetec.HotkeyAction;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.group.GroupManager;

import trader.common.DesktopConfig;
import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabPredicate;

public class ShowCalendarWebappAction extends HotkeyAction implements HotkeyTarget {
   final static private Logger LOG = LogManager.getLogger(ShowCalendarWebappAction.class);

   public static final ActionDescriptor ACTION = new ActionDescriptor(ShowCalendarWebappAction.class, Tags.CALENDAR_WEBAPP);
   /** The shared action, e.g. for the menu item of popup menus. */
   public static final ShowCalendarWebappAction INSTANCE = new ShowCalendarWebappAction();

   public ShowCalendarWebappAction() {
      super(Tags.CALENDAR_WEBAPP, true, ApplicationMode.FINANCIAL_DATA);
   }

   @Override
   public void execute(ClientContext ctx, Component sourceComponent) throws ActionException {
      showCalendarWebapp(sourceComponent);
   }

   public static void showCalendarWebapp(Component sourceComponent) {
      // Opens with no mode, no filters and both switches off.
      openCalendarWebapp(sourceComponent, null, null, false, false);
   }

   public static void openCalendarWebapp(Component sourceComponent, String mode, String contractFilter, boolean instrumentMode, boolean dateMode) {
      // The arguments are passed on reordered: the caller's dateMode becomes showInWindow's
      // reload, and instrumentMode becomes its dateMode.
      StringUtils.runLater((Runnable) () -> showInWindow(sourceComponent, dateMode, mode, contractFilter, instrumentMode));
   }

   /** Opens the calendar from the session's main window, as openCalendarWebapp. */
   public static void show(ClientContext desktop, String mode, String contractFilter, boolean instrumentMode, boolean dateMode) {
      openCalendarWebapp(desktop.getMainFrame(), mode, contractFilter, instrumentMode, dateMode);
   }

   /** Opens the calendar from the window, as showCalendarWebapp. */
   public static void showCalendar(Component sourceComponent) {
      showCalendarWebapp(sourceComponent);
   }

   private static void applyCalendarSelection(String eventMode, String timeRange, CalendarWebappContent content) {
      int verbose = CalendarWebappTab.secondaryFlag();
      // Both filters are set together or not at all. With eventMode non-null they are set when
      // timeRange is non-null, or for any timeRange while secondaryFlag() is nonzero, so a null
      // date filter can then be stored.
      if (eventMode != null && (verbose != 0 || timeRange != null)) {
         content.setContractFilter(eventMode);
         content.setDateFilter(timeRange);
      }
   }


   public static void restoreCalendarWebapp(ActivatableContainer context, org.json.h root) {
      LOG.info("ShowCalendarWebappAction: restore calendar web app");
      CalendarWebappContent content = new CalendarWebappContent();
      // A null state leaves the content's JSON unset.
      if (root != null) {
         content.setJsonState(root);
      }
      CalendarWebappTab tab = content.createCalendarWindow();
      // The tab is initialized before it joins its container, and it is attached only after the
      // container is activated and refreshed; showInWindow keeps the same order.
      tab.initialize();
      context.addTab(tab, PlacementStrategy.DEFAULT);
      context.activate();
      context.getRefresher().refresh();
      tab.attachTo(context);
   }

   @Override
   public boolean isEnabledFor(SelectionGroup selectionGroup) {
      return isEnabledInMode();
   }

   @Override
   public boolean isVisibleFor(SelectionGroup selectionGroup) {
      return isEnabledInMode();
   }

   private static ClientContext getApplication() {
      return ClientContext.getInstance();
   }

   private static boolean isEnabledInMode() {
      return getApplication().getFeatures().isCalendarAvailable();
   }

   private static void showInWindow(Component sourceComponent, boolean reload, String mode, String contractFilter, boolean dateMode) {
      LOG.info("ShowCalendarWebappAction: open calendar web app");
      int verbose = CalendarWebappTab.secondaryFlag();
      Tab gte = getApplication().getTabManager().findTab((TabPredicate) CalendarWebappTab.class::isInstance);
      SelectionContext context = HotkeyAction.getSelectionContext(sourceComponent);
      Contract2 cont= GroupManager.getInstance().getContract(context.getGroup());
      // lastDs stays null throughout, so the match test below compares the selected contract with
      // null.
      Contract2 lastDs = null;
      List<Contract2> cts = HotkeyAction.getSelectedContracts(sourceComponent, false);

      // reuse the open calendar's content unless it already shows a contract and nothing is selected
      CalendarWebappContent saved;
      if (gte != null && gte.getContent() instanceof CalendarWebappContent) {
         saved = (CalendarWebappContent) gte.getContent();
         // If nothing is selected and a contract is already shown, a zero secondaryFlag() swaps in
         // empty content; otherwise the same content is set again. In both cases the tab reloads.
         if (cts.isEmpty() && saved.getDataSource() != null) {
            if (verbose == 0) {
               saved = new CalendarWebappContent();
            }
            ((CalendarWebappTab) gte).setContent(saved);
            ((CalendarWebappTab) gte).reload();
         }
      } else {
         saved = new CalendarWebappContent();
      }

      // Starts as whether the source component is detached; with a zero flag it is later replaced
      // by the dateMode argument.
      boolean reloadSubscribed = FocusUtils.isDetached(sourceComponent);
      if (verbose == 0) {
         // A contract is taken from the selection only when exactly one is selected, the source
         // isn't detached and reload is off. The group's contract is preferred when it is
         // non-empty and the match test fails.
         if (!reloadSubscribed && cts.size() == 1 && !reload) {
            Contract2 tSc;
            if (!Contract2.isEmpty(cont) && !Contract2.matches(lastDs, cts.get(0))) {
               tSc = cont;
            } else {
               tSc = cts.get(0);
            }
            // Only standard, non-placeholder instruments become the data source; otherwise the
            // content keeps the one it had.
            if (tSc.getInstrumentKind() == InstrumentType.STANDARD && !tSc.isPlaceholder()) {
               saved.setDataSource(tSc);
            }
         }
         applyCalendarSelection(mode, contractFilter, saved);
         reloadSubscribed = dateMode;
      }

      if (verbose == 0) {
         // When dateMode is set, a standard, non-placeholder group contract overrides the contract
         // chosen from the selection.
         if (reloadSubscribed
                 && !Contract2.isEmpty(cont)
                 && cont.getInstrumentKind() == InstrumentType.STANDARD
                 && !cont.isPlaceholder()) {
            saved.setDataSource(cont);
         }
      } else if (!reloadSubscribed && !cont.isPlaceholder()) {
         saved.setDataSource(cont);
      }

      if (verbose == 0) {
         if (gte == null) {
            DesktopConfig wpo = getApplication().getTabManager().getDesktopConfig();
            // Without a desktop config nothing opens, and a config that isn't enabled opens
            // nothing either.
            if (wpo == null) {
               return;
            }
            if (wpo.isEnabled()) {
               // The new window gets a tab for the content and is shown, refreshed and raised
               // before the tab is attached.
               CalendarWebappWindow cws = new CalendarWebappWindow(getApplication(), wpo, context.getGroup());
               CalendarWebappTab gts = saved.createCalendarWindow();
               gts.initialize();
               cws.addTab(gts, PlacementStrategy.DEFAULT);
               context.desktop().addWindow(cws, true);
               cws.setVisible(true);
               cws.getRefresher().refresh();
               cws.toFront();
               gts.attachTo(cws);
            }
            return;
         }
         gte.select();
      }
      // With no open calendar tab there is nothing to configure.
      if (!(gte instanceof CalendarWebappTab)) {
         return;
      }

      CalendarWebappTab tab = (CalendarWebappTab) gte;
      // Filters go onto the tab's current content; the tab then rereads them and takes focus.
      applyCalendarSelection(mode, contractFilter, tab.getContent());
      tab.updateFilters();
      tab.focusView();
   }

}
