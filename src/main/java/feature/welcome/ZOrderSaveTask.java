/*
 * Saves the current window stacking to the layout settings as a list of window ids. Windows shown
 * as internal frames are skipped. OkAction windows use their frame id and all others use
 * Flags.windowId, and popup ids are placed after every desktop id.
 */
package feature.welcome;

import feature.desktop.OkAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.ClientApplication;

import veldaren.plaf.CacheFactory;

import jutils.ClientUtils;
import jutils.TextUtils;

import twslaunch.jclient.IToFrontAsGroupWindow;

class ZOrderSaveTask implements Runnable {

    ZOrderSaveTask(Flags owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List desktop = new ArrayList();
        List popups = new ArrayList();
        for (Iterator it = Flags.windows(owner).iterator(); it.hasNext();) {
            IToFrontAsGroupWindow window = (IToFrontAsGroupWindow) it.next();

            // windows shown as internal frames are skipped
            if (window.internalFrame() != null)
                continue;

            String id = (window instanceof OkAction)
                    ? ((OkAction) window).getFrameId()
                    : Flags.windowId(window);
            // Popups are collected separately so they come after all desktop windows, whatever the
            // iteration order.
            if (window instanceof PopupWindow)
                popups.add(id);
            else
                desktop.add(id);
        }
        String desktopList = ClientUtils.join(desktop);
        String popupList = ClientUtils.join(popups);
        // Without popups the value is just the desktop list, which avoids a trailing comma; for
        // example, desktop list D and popup list P give D,P.
        String value = (popupList.length() <= 0)
                ? desktopList
                : TextUtils.concat(new Object[] {desktopList, ",", popupList});

        CacheFactory.getInstance().log(false, new Object[] {"saving z-order: ", value });

        ClientApplication.instance().layoutSettings().setZOrder(value);
    }

    final Flags owner;

}
