package feature.selector;

/**
 * A change of selector categories, sent by the NodeSelector to the DateFormatContext listeners
 * registered for a category.
 */
public class PricingLoader {
   /** A category was turned on. */
   public static final int ENABLED = 1001;
   /** A category was turned off. */
   public static final int DISABLED = 1002;
   /** A category was selected again while already on. */
   public static final int RESELECTED = 1003;
   /** Only the selection state was refreshed; filters need no change. */
   public static final int REFRESHED = 1004;

   private final NodeSelector source;
   private final int type;
   private final SelectorKind kind;

   public PricingLoader(NodeSelector source, int type, SelectorKind kind) {
      this.source = source;
      this.type = type;
      this.kind = kind;
   }

   /** The selector whose categories changed. */
   public NodeSelector getSource() {
      return source;
   }

   /** One of ENABLED, DISABLED, RESELECTED or REFRESHED. */
   public int getType() {
      return type;
   }

   /** The category that changed. */
   public SelectorKind getKind() {
      return kind;
   }

   @Override
   public String toString() {
      return "PricingLoader[" + type + " " + (kind == null ? null : kind.getId()) + "]";
   }
}
