package feature.spreadscanner.filter;

/**
 * An editor of the filter told to start editing.
 */
interface EditListener {

   /** Starts editing, e.g. by focusing the editor's field and selecting its text. */
   void onEdit();
}
