package feature.selector;

/**
 * Something the feature registry can switch on or off: a feature, a menu entry or a column.
 */
public interface SelectorKind {

   /** The stable name, also used as help tag. */
   String getId();

   /** The key under which the registry stores whether it is on. */
   String getKey();

   /** The text shown to the user. */
   String getLabel();

   /** The name the user knows it by; its label. */
   default String getName() {
      return getLabel();
   }

   /** The entries a menu offers to switch it on: its label. */
   default java.util.List<String> getChoices() {
      return java.util.Collections.singletonList(getLabel());
   }
}
