/*
 * Adapts the FYI model for the sidecar's list view. Items are filtered from the model on each
 * call, read state drives highlighting, and the selected item is the only one shown expanded. The
 * tab registers with the model when the first view listener arrives and deregisters when the last
 * one leaves, so it hears the model only while something watches it. Model state events are
 * rewrapped with this tab as their source before they go to the listeners.
 */
package feature.fyi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.common.db.ChangeEvent2;
import feature.common.db.ListChangeEvent;
import feature.common.db.ListChangeListener;
import feature.common.db.StateListener;
import feature.sidecar.ListBaseAction;
import feature.sidecar.ListBaseModel;
import feature.sidecar.ListBaseSidecarWindow;
import feature.sidecar.ListTab;
import feature.sidecar.SidecarView;

import trader.common.tag.Tag;

/**
 * The one tab of the FYI sidecar: the shown items of the model, unread ones highlighted. While it
 * has listeners it listens to the model and passes its changes on.
 */
final class FyiListTab implements ListTab<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String>, StateListener<FyiItem> {
   private final ListBaseModel<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> model;
   /**
    * Copy-on-write lets stateChanged iterate while a listener adds or removes itself in response,
    * without a ConcurrentModificationException.
    */
   private final List<ListChangeListener<FyiItem>> listeners = new CopyOnWriteArrayList<>();
   /**
    * Null until the first selection; read by getSelectedItem and isExpanded without locking.
    */
   private volatile FyiItem selected;
   private boolean standalone = true;

   FyiListTab(ListBaseModel<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> model) {
      this.model = model;
   }

   @Override
   public Tag getTitle() {
      return this.model.getNameTag();
   }

   @Override
   public List<? extends FyiItem> getItems() {
      // A new list on each call, so callers may keep or change it. For example, a model holding
      // [EMPTY, a visible, b dismissed] yields [a].
      List<FyiItem> shown = new ArrayList<>();
      for (FyiItem item : this.model.getItems()) {
         if (item.isVisible() && !item.isEmpty()) {
            shown.add(item);
         }
      }
      return shown;
   }

   @Override
   public Tag getEmptyMessage() {
      return this.model.getDescriptionTag();
   }

   @Override
   public FyiItem getSelectedItem() {
      return this.selected;
   }

   @Override
   public boolean showsToolbar() {
      return false;
   }

   @Override
   public boolean showsActions() {
      return false;
   }

   @Override
   public boolean showsOptions() {
      return false;
   }

   @Override
   public boolean isSearchable() {
      return false;
   }

   @Override
   public boolean isIndented() {
      return false;
   }

   @Override
   public boolean isHighlightSimulated() {
      return false;
   }

   @Override
   public boolean isHighlighted(FyiItem item) {
      return !item.isRead();
   }

   @Override
   public boolean isExpanded(FyiItem item) {
      // FyiItem equality compares ids, so a newer copy of the selected item also shows expanded.
      // With no selection, equals(null) is false and nothing expands.
      return item.equals(this.selected);
   }

   @Override
   public boolean isDefaultPage() {
      return true;
   }

   @Override
   public void setStandalone(boolean standalone) {
      this.standalone = standalone;
   }

   /** Whether the tab is shown alone rather than as one of several. */
   boolean isStandalone() {
      return this.standalone;
   }

   /** Item actions go through the model, which checks them; any other action runs at once. */
   @Override
   @SuppressWarnings("unchecked")
   public void execute(Runnable action) {
      // Only item actions pass through the model's read-only check; plain runnables skip it.
      if (action instanceof ListBaseAction) {
         this.model.performAction((ListBaseAction<FyiItem, String>) action);
      } else {
         action.run();
      }
   }

   /** The chosen item becomes the selected one and counts as read. */
   @Override
   public void notifySelection(FyiItem item, SidecarView<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> source) {
      this.selected = item;
      // A null choice clears the selection without marking anything read.
      if (item != null) {
         item.setRead(true);
      }
   }

   @Override
   public void addListener(ListChangeListener<FyiItem> listener) {
      // Checked before adding, so the model registration happens once, on the first listener.
      if (this.listeners.isEmpty()) {
         this.model.addListener(this);
      }
      this.listeners.add(listener);
   }

   @Override
   public void removeListener(ListChangeListener<FyiItem> listener) {
      this.listeners.remove(listener);
      // Deregistration from the model follows only when the last listener has left.
      if (this.listeners.isEmpty()) {
         this.model.removeListener(this);
      }
   }

   @Override
   public void stateChanged(ChangeEvent2<FyiItem> event) {
      // A batch change keeps its list of values and a single change its one value; either way the
      // tab becomes the event's source.
      ListChangeEvent<FyiItem> change = event.getValues() != null
            ? new ListChangeEvent<>(event.getType(), event.getValues(), this)
            : new ListChangeEvent<>(event.getType(), event.getValue(), this);
      for (ListChangeListener<FyiItem> listener : this.listeners) {
         listener.onListChanged(change);
      }
   }
}
