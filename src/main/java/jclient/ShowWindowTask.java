/*
 * Runnable that restores the owner's saved window positions and, when asked, raises the window to
 * the front afterwards.
 */
package jclient;

class ShowWindowTask implements Runnable
{
        final boolean bringToFront;
        final Client owner;

        ShowWindowTask(Client owner, boolean bringToFront)
        {
            this.owner = owner;
            this.bringToFront = bringToFront;
        }

        @Override
        public void run()
        {
            Client.loadWindowPositions(owner);
            if (bringToFront)
            {
                owner.toFront();
            }
        }
}
