package feature.configure.data_holders;

/**
 * A cell component of a grid that knows where it stands, so borders can be drawn by position.
 */
interface SizeProvider {

   /** Row of the cell in its grid. */
   int getRow();

   /** Column of the cell in its grid. */
   int getColumn();
}
