package feature.fyi;

import java.util.List;

/**
 * What the FYI message side hands the session's notifications to: arriving items, types, alerts
 * and configurations, and the texts to show the user.
 */
public interface FyiService {

   /** Takes in items from the server; known ids are merged, new ones added. */
   void addItems(List<FyiItem> items);

   /** The stored item with the id, or null. */
   FyiItem getItemById(String guid);

   /** The stored item at the position, or null. */
   FyiItem findItemByIndex(Integer index);

   /** The type with the code, or null. */
   FyiType getType(String type);

   /** Every known type. */
   List<FyiType> getTypes();

   /** Takes in the types the server offers. */
   void markTypesRead(List<FyiType> types);

   /** Takes in the user's configuration of known types. */
   void updateConfigurations(List<FyiType> types);

   /** Takes in alerts; known ids are merged, new ones added. */
   void updateAlerts(List<FyiAlert> alerts);

   /** Shows a text from the server to the user. */
   void showMessage(String msg);

   /** Posts a popup notification for one item; suppressed ones are posted silently. */
   void showNotification(String uid, String idText, boolean supress, String link);
}
