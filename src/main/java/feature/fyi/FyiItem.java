package feature.fyi;

import feature.sidecar.ListItem;

/**
 * One FYI notification: its id, the headline it is listed by, its text, the link it opens, when
 * it arrived, and whether the user has read it and it is still shown.
 */
public class FyiItem implements ListItem<String> {

   /** The item standing for "no item", e.g. while nothing is selected. */
   public static final FyiItem EMPTY = new FyiItem("", "", "", null, 0L);

   private final String id;
   private volatile String name;
   private volatile String description;
   private volatile String link;
   private volatile long time;
   private volatile boolean read;
   private volatile boolean visible = true;
   private volatile boolean selected;

   public FyiItem(String id, String name, String description, String link, long time) {
      this.id = id;
      this.name = name;
      this.description = description;
      this.link = link;
      this.time = time;
   }

   @Override
   public String getId() {
      return this.id;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getDescription() {
      return this.description;
   }

   /** The headline the item is listed and notified by: its name. */
   public String getHeadline() {
      return this.name;
   }

   /** The link the item opens; null when it has none. */
   public String getLink() {
      return this.link;
   }

   /** When the item arrived, in milliseconds since the epoch. */
   public long getTime() {
      return this.time;
   }

   public boolean isRead() {
      return this.read;
   }

   public void setRead(boolean read) {
      this.read = read;
   }

   /** Whether the item is shown; an item the user dismissed stays in the store but is hidden. */
   public boolean isVisible() {
      return this.visible;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   /** Whether this is the item the user opened last. */
   public boolean isSelected() {
      return this.selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isEmpty() {
      return this.id.isEmpty();
   }

   /** Takes over the state of a newer copy of the same item. */
   public void update(FyiItem other) {
      this.name = other.name;
      this.description = other.description;
      this.link = other.link;
      this.time = other.time;
      this.read = other.read;
      this.visible = other.visible;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof FyiItem && ((FyiItem) o).id.equals(this.id);
   }

   @Override
   public int hashCode() {
      return this.id.hashCode();
   }

   @Override
   public String toString() {
      return this.name;
   }
}
