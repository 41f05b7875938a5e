package lannovio;

import trader.common.ContractHolder;

/**
 * A window of the book collection: the book it shows, who owns it, and how it is closed.
 */
public interface BookHolder extends ContractHolder
{
   /** Who opened a book window; the primary owner's books stay when the others are closed. */
   interface Owner
   {
      boolean isPrimary();
   }

   BookWindow getBook();

   /**
    * The window that opened this one. Book holders are windows, so this is the window's own
    * owner, which is also an Owner.
    */
   <W extends java.awt.Window & Owner> W getOwner();

   /** Closes the window; confirmed tells whether the user already agreed to close it. */
   void destroyWindow(boolean confirmed);
}
