/*
 * List model behind the FYI sidecar window that holds no items itself and forwards item retrieval
 * and listener registration to the FyiRepository singleton. Delete, rename, edit and add are all
 * refused, and lookup by id, the default item and the selected item all answer FyiItem.EMPTY.
 * performAction runs CtciLoginThread actions either directly or through the read-only guard.
 */
package feature.fyi;

import java.util.List;

import feature.common.db.StateListener;
import feature.sidecar.ListBaseAction;
import feature.sidecar.ListBaseModel;
import feature.sidecar.ListBaseSidecarWindow;

import jclient.readonly.ReadOnlyGuard;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FYIManager extends ListBaseModel<ListBaseSidecarWindow<FyiItem, String>, FyiItem, String> {
   private static final Logger LOG = LogManager.getLogger(FYIManager.class);

   public static FyiRepository getManager() {
      return FyiRepository.getInstance();
   }

   @Override
   public Tag getDescriptionTag() {
      return Tags.FYI_DESCRIPTION;
   }

   @Override
   public boolean canDelete() {
      return false;
   }

   @Override
   public boolean canRename() {
      return false;
   }

   /**
    * Lookup by id is not supported: it logs an error and returns the empty placeholder rather than
    * null.
    */
   @Override
   public FyiItem getItem(String id) {
      LOG.error("Not supported for FYI manager");
      return FyiItem.EMPTY;
   }

   @Override
   public List<? extends FyiItem> getItems() {
      return getManager().getItems();
   }

   @Override
   public void addListener(StateListener<FyiItem> listener) {
      getManager().addListener(listener);
   }

   @Override
   public void removeListener(StateListener<FyiItem> listener) {
      getManager().removeListener(listener);
   }

   @Override
   public Tag getNameTag() {
      return Tags.FYI_NAME;
   }

   @Override
   public boolean canEdit() {
      return false;
   }

   @Override
   public boolean canAdd() {
      return false;
   }

   @Override
   public FyiItem getDefaultItem() {
      return FyiItem.EMPTY;
   }

   @Override
   public FyiItem getSelectedItem() {
      return FyiItem.EMPTY;
   }

   @Override
   public void performAction(ListBaseAction<FyiItem, String> action) {
      // With a non-zero mode only CtciLoginThread actions go further; anything else is logged and
      // dropped. Those allowed in read-only mode run at once, the rest go through ReadOnlyGuard
      // together with the action's description.
      int mode = Scheduler.getMode();
      if (mode != 0 && !(action instanceof CtciLoginThread)) {
         LOG.error("Unknow action type");
         return;
      }

      CtciLoginThread execAction = (CtciLoginThread) action;
      if (mode != 0 && execAction.isAllowedInReadOnly()) {
         execAction.run();
      } else {
         ReadOnlyGuard.runIfAllowed(execAction.getDescription(), execAction);
      }

      if (mode == 0) {
         LOG.error("Unknow action type");
      }
   }

}
