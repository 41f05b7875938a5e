/*
 * Keeps FYI items, types and alerts in stores keyed by id or type code, merges server updates into
 * them, and turns new items and notifications into taskbar notifications. Monitoring, selection,
 * subscription and disclaimer calls are forwarded to a state object built in the constructor over
 * the model, and the model also feeds unread-count listeners. Where an entry with the same key
 * already exists, an update is merged into it in place. The injected refresh, change or message
 * scheduler is then fired so that other code can react.
 */
package feature.fyi;

import feature.activityevent.ActivityEventScope;
import feature.common.db.AbstractDatabase;
import feature.common.db.ChangeEvent;
import feature.desktop.DesktopHost;
import feature.desktop.DesktopType;
import feature.fyi.lib.communication.FYIFields$ToolId;
import feature.fyi.lib.model.FyiModelListener;
import feature.fyi.lib.model.FyiRequest;
import feature.notification.NotificationManager;
import feature.search.recorder.RecorderUtil;
import feature.ssoserver.SsoAction;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.naming.NameNotFoundException;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.AppWindow;
import jclient.ClientContext;

import pelbetec.selection.SelectionGroup;

import jtoolbar.ToolbarButton;

import veldaren.ComponentWrapper;
import veldaren.attention.AttentionBridge;

import jutils.StringUtils;
import jutils.health.HealthCheck;
import jutils.thread.ResultHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FyiManager extends AbstractDatabase<FyiItem> implements FyiService {

   /**
    * Always an ActiveFyiState, because the constructor assigns one and the field is final.
    */
   private final FyiState state;

   private final FyiStore<FyiItem, String> items = FyiStore.createItemStore();
   private final FyiTypeStore<FyiType, String> types = FyiStore.createTypeStore();
   private final FyiStore<FyiAlert, String> alerts = FyiStore.createAlertStore();
   private static final KeyFunction<FyiItem, String> itemKeyFn = new ItemKeyFunction();
   private static final KeyFunction<FyiType, String> typeKeyFn = new TypeKeyFunction();
   private static final KeyFunction<FyiAlert, String> alertKeyFn = new AlertKeyFunction();
   /**
    * Injected schedulers: refreshTask fires after alerts merge, changeTask after a configuration
    * change, and messageTask carries message text to its listeners.
    */
   private final Scheduler<Void> dispatcher;
   private final Scheduler<Void> refreshTask;
   private final Scheduler<Void> changeTask;
   private final Scheduler<String> messageTask;
   private final FyiModel model;
   private static final Logger log = LogManager.getLogger(FyiManager.class);

   public FyiRequest buildRequest(final ClientContext ctx) {
      return this.model.buildRequest(ctx);
   }

   /**
    * The cast cannot fail, because the constructor always stores an ActiveFyiState.
    */
   public ActiveFyiState getActiveState() {
      return (ActiveFyiState) this.state;
   }

   public FyiManager(final Scheduler<Void> dispatcher, final Scheduler<Void> refreshTask, final Scheduler<Void> changeTask, final Scheduler<String> messageTask) {
      super();
      this.dispatcher = dispatcher;
      this.refreshTask = refreshTask;
      this.changeTask = changeTask;
      this.messageTask = messageTask;
      // The model must exist before the state, because the state wraps it and its listener
      // receives the same dispatcher.
      this.model = new FyiModel(this, this.dispatcher);
      this.state = new ActiveFyiState(this.model, new FyiStateListener(this, dispatcher));
   }

   /**
    * Merges by alert id, updating an existing instance in place so that references held elsewhere
    * stay current. The refresh fires even when the list is empty or nothing changed.
    */
   @Override
   public void updateAlerts(final List<FyiAlert> alerts) {
      for (final FyiAlert alert : alerts) {
         final FyiAlert current = this.alerts.get(alert.getId());
         if (current == null) {
            this.alerts.add(alert);
         } else {
            current.update(alert);
         }
      }

      this.refreshTask.fire();
   }

   @Override
   public void markTypesRead(final List<FyiType> types) {
      for (final FyiType type : types) {
         this.types.add(type);
      }
   }

   /**
    * Configurations for keys not already in the store are logged and dropped, not added.
    */
   @Override
   public void updateConfigurations(final List<FyiType> types) {
      boolean bChanged = false;
      for (final FyiType type : types) {
         final FyiType current = this.types.get(type.getKey());
         if (current == null) {
            logError("unknown configuration received");
         } else {
            // The non-short-circuit |= applies every update even after one reports a change, and
            // changeTask fires once at most, only if at least one reported a change.
            bChanged |= current.updateConfiguration(type);
         }
      }

      if (bChanged) {
         this.changeTask.fire();
      }
   }

   /**
    * Types missing from the store are skipped silently, but the state still receives the full
    * list, skipped entries included.
    */
   public void applyUpdates(final List<FyiUpdate> updates) {
      for (final FyiUpdate update : updates) {
         final FyiType type = this.types.get(update.getTypeId().getCode());
         if (type != null) {
            type.applyUpdate(update);
         }
      }

      this.state.applyUpdates(updates);
   }

   /**
    * Inserts items whose id is new and merges the rest in place. New items are announced in one
    * MASS_INSERT event, then notifications are posted for entries listed ahead of the previous
    * newest item.
    */
   @Override
   public void addItems(final List<FyiItem> items) {
      final List<FyiItem> entered = new ArrayList<>();

      // Captured before merging, so it marks where the previously known items begin in getAll.
      // When the store was empty it is null, and no notifications are posted.
      final FyiItem newest = this.items.getNewest();
      for (final FyiItem item : items) {
         final FyiItem current = this.items.get(item.getId());
         if (current == null) {
            this.items.add(item);
            entered.add(item);
         } else {
            current.update(item);
         }
      }

      if (!entered.isEmpty()) {
         this.fireChange(new ChangeEvent<FyiItem>(AbstractDatabase.ChangeStateType.MASS_INSERT, entered, null), true);
      }

      if (newest != null) {
         // notify about the items that came before the previously newest one
         for (final FyiItem item : this.items.getAll()) {
            // An identity comparison. Reaching the old newest item ends the whole method, so only
            // entries before it are notified.
            if (item == newest) {
               return;
            }

            final boolean isInternal = isInternalLink(item.getLink());
            // Notifies when the scope is anything but NEVER, or for internal links even when it is
            // NEVER.
            if (getClient().getSettings().getActivitySettings().getNotificationScope() != ActivityEventScope.NEVER || isInternal) {
               getNotifier().post((callback) -> sendItemTag(item, callback),
                  createOpenAction(item.getId(), isInternal));
            }
         }
      }
   }

   public void updateSelection() {
      final FyiItem sel = this.items.getSelected();
      // No selection is passed to the state as a null id.
      this.state.setSelectedItem(sel == null ? null : sel.getId());
   }

   public void addItem(final FyiItem item) {
      this.state.addItem(item);
   }

   public void removeItem(final FyiItem item) {
      this.state.removeItem(item);
   }

   /**
    * Mark disclaimer read.
    * <p>
    * Disclaimer was confirmed by user.
    */
   public void markDisclaimerRead(final FyiType type) {
      // Looks up the stored type by the argument's type code. The stored copy is flagged, while
      // the state receives the caller's object.
      FyiType itemType = this.types.get(type.getTypeId().getCode());
      if (itemType == null) {
         logWarn("fyi mgr database: disclaimerRead for unknown type " + type.getTypeId());
         return;
      }

      itemType.setDisclaimerRead(true);
      this.state.markDisclaimerRead(type);
   }

   public void updateSubscription(final FyiType type, final boolean subscribe) {
      FyiType itemType = this.types.get(type.getTypeId().getCode());
      if (itemType == null) {
         logWarn("fyi mgr database: update subscription for unknown type " + type.getTypeId());
         return;
      }

      // types with an SSO action are subscribed through that action
      if (StringUtils.isNotEmpty(itemType.getSsoAction())) {
         // The TreeSet sorts and de-duplicates the parameters before they are joined, so
         // ["b","a","a"] becomes the set {a, b}.
         final String parms = SsoAction.buildParameters(new TreeSet(Arrays.asList(itemType.getSsoParameters())));
         logDebug("committing FYI SsoAction " + itemType.getSsoAction() + " parameters: " + parms);
         SsoAction commitAction = new SsoAction(itemType.getSsoAction(), "AM.LOGIN", true);
         commitAction.commit(parms, new FyiCommitCallback(this));
         return;
      }

      itemType.setSubscribed(subscribe);
      this.state.updateSubscription(type, subscribe);
   }

   public void stopMonitoring() {
      this.state.stop();
   }

   public void resumeMonitoring() {
      this.state.resume();
   }

   public void pauseMonitoring() {
      this.state.pause();
   }

   public void startMonitoring() {
      this.state.start();
   }

   public boolean isEnabled() {
      return this.state.isEnabled();
   }

   public boolean isLoaded() {
      return this.model.isLoaded();
   }

   public void addModelListener(final FyiModelListener listener) {
      this.model.addListener(listener);
   }

   public void removeModelListener(final FyiModelListener listener) {
      this.model.removeListener(listener);
   }

   public boolean isActive() {
      return this.state.isActive();
   }

   public int getPendingCount() {
      return this.state.getPendingCount();
   }

   /**
    * Created lazily by scheduler(). It stays null until the first call.
    */
   private Scheduler<Integer> unreadCounts;

   /** Tells its listeners, on the EDT, each new number of unread notifications the server reports. */
   public synchronized Scheduler<Integer> scheduler() {
      if (this.unreadCounts == null) {
         final Scheduler<Integer> counts = new Scheduler<>();
         this.model.addListener(new FyiModelListener() {
            @Override
            public void modelLoaded() {
            }

            @Override
            public void unreadCountChanged(final int count) {
               StringUtils.invokeOnEdt(() -> counts.publish(count));
            }
         });
         this.unreadCounts = counts;
      }
      return this.unreadCounts;
   }

   @Override
   public void showNotification(final String uid, final String idText, final boolean supress, final String link) {
      final boolean isInternal = isInternalLink(link);
      boolean shouldNotifyInTaskBar;
      if (getClient().getSettings().getActivitySettings().getNotificationScope() == ActivityEventScope.NEVER) {
         shouldNotifyInTaskBar = isInternal;
      } else {
         shouldNotifyInTaskBar = true;
      }

      if (shouldNotifyInTaskBar) {
         Tag m = supress ? Tags.FYI_NOTIFICATION_SILENT : Tags.FYI_NOTIFICATION;
         getNotifier().post((callback) -> sendTagged(m, uid, callback),
            createOpenAction(idText, isInternal));
      }
   }

   private static void sendItemTag(final FyiItem i, final ResultHandler callback) {
      // The notification text is the FYI_NOTIFICATION tag formatted with the item's headline as
      // its single argument.
      callback.handle(Tags.FYI_NOTIFICATION.format(new String[]{i.getHeadline()}));
   }

   private static void sendTagged(final Tag tag, final String uid, final ResultHandler callback) {
      callback.handle(tag.format(new String[]{uid}));
   }

   private static Runnable createOpenAction(final String idText, final boolean isInternal) {
      return new FyiOpenAction(idText, isInternal);
   }

   /**
    * Restores and raises the main window, then runs the action. On a detached or floating desktop
    * it may first animate from the notification popup to the FYI component.
    */
   private static void runWhenWindowVisible(final String uid, final Runnable action) {
      final AppWindow wnd = getClient().getMainWindow();
      // restore the window if it is iconified and bring it to front
      if ((wnd.getExtendedState() & Frame.ICONIFIED) != 0) {
         // Clears only the ICONIFIED bit, so other bits such as MAXIMIZED_BOTH survive the
         // restore.
         wnd.setExtendedState(wnd.getExtendedState() & ~Frame.ICONIFIED);
      }
      wnd.toFront();

      if (!wnd.isDesktop()) {
         action.run();
         return;
      }

      final DesktopType type = ((DesktopHost) wnd).getDesktopType();
      // Any other desktop type, like a non-desktop window, runs the action at once without
      // animation.
      if (type != DesktopType.DETACHED && type != DesktopType.FLOATING) {
         action.run();
         return;
      }

      // On detached or floating desktops the primary selection-group frame is restored too, when
      // it exists and is iconified.
      final JFrame rec = getClient().getWindowManager().getFrameRegistry().findFrame(SelectionGroup.PRIMARY);
      if (rec != null && (rec.getExtendedState() & Frame.ICONIFIED) != 0) {
         rec.setExtendedState(rec.getExtendedState() & ~Frame.ICONIFIED);
      }

      final Component src = getNotifier().getPopup().getView().getComponent();
      final Component dstRec = RecorderUtil.findComponent(getClient().getWorkspace(), "FYI",
         null);

      // animate from the notification to the target; the attention action runs the action afterwards
      if (HealthCheck.isHealthy() && src != null
         && (dstRec instanceof ComponentWrapper
         || dstRec instanceof ToolbarButton)
         && AttentionRules.isAttentionAllowed(dstRec, uid)) {
         // getLocation is relative to the parent, so the point is converted to screen coordinates
         // to give the animation's start rectangle.
         final Point p = src.getLocation();
         SwingUtilities.convertPointToScreen(p, src.getParent());
         // AttentionAction is passed the action, so here it is not run directly; the animation
         // path hands it over instead.
         AttentionBridge.animate(dstRec, new Rectangle((int) p.getX(),
            (int) p.getY(), src.getWidth(), src.getHeight()), new AttentionAction(dstRec,
            uid, action), true, true, 25);
      } else {
         // run the action immediately
         action.run();
      }

   }

   private boolean isInternalLink(final String href) {
      if (getClient().getFeatures().isInternalLinksEnabled()
         && StringUtils.isNotEmpty(href)
         && (href.contains("tws://" + FYIFields$ToolId.FYIFAQ) || href.contains("tws://"
         + FYIFields$ToolId.IBOTTICKET))) {
         return true;
      }

      return false;
   }

   @Override
   public FyiType getType(final String type) {
      return this.types.get(type);
   }

   @Override
   public List<FyiType> getTypes() {
      return this.types.getAll();
   }

   /**
    * Returns list of non-hidden items.
    * <p>
    * Returns a list of visible items.
    *
    * @return List of visible items
    */
   public List<FyiItem> getItems() {
      // Returns a new filtered list. Hidden items stay in the store and can still be found by id.
      return this.items.getAll().stream().filter(item -> isItemVisible(item)).collect(Collectors.toList());
   }

   private static boolean isItemVisible(final FyiItem item) {
      return item.isVisible();
   }

   @Override
   public FyiItem getItemById(final String guid) {
      return this.items.get(guid);
   }

   @Override
   public FyiItem findItemByIndex(final Integer index) {
      return null;
   }

   public FyiItem getItem(final String str) {
      return this.items.get(str);
   }

   public Scheduler<Void> getRefreshTask() {
      return this.refreshTask;
   }

   public List<FyiAlert> getAlerts() {
      return this.alerts.getAll();
   }

   @Override
   public void showMessage(final String msg) {
      this.messageTask.fire(msg);
   }

   private static void logException(final String msg, final Throwable thr) {
      log.error(msg, thr);
   }

   private static void logError(final String err) {
      log.error(err);
   }

   private static void logWarn(final String warn) {
      log.warn(warn);
   }

   private static void logDebug(final String dbg) {
      log.debug(dbg);
   }

   /**
    * Looks the bean up by name on each call. When it is not bound, it logs the failure and returns
    * null.
    */
   private static NotificationManager getNotifier() {
      try {
         return (NotificationManager) getClient().getBeanRegistry().lookup("JtsNotificationMgr");
      } catch (NameNotFoundException e) {
         logException("Could nto resolve notification mgr bean", e);
         return null;
      }
   }

   private static ClientContext getClient() {
      return ClientContext.getInstance();
   }

}
