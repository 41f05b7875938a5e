package feature.messages;

/**
 * A feature that names itself with a title, for the menus and dialogs that show it.
 */
public interface TitledFeature {

   /** The title shown for the feature. */
   String getTitle();
}
