/*
 * Undoes the container branch of attachCallback: destroy removes the handler's MenuOwner item from
 * the handler's popup container.
 */
package feature.selector.menu;

import twslaunch.trader.common.Disposable;

class ContainerItemRemover implements Disposable {

    final MenuPopupHandler controller;

    ContainerItemRemover(MenuPopupHandler entry) {
        this.controller = entry;
    }

    @Override
    public void destroy() {
        this.controller.getContainer().remove(this.controller.getItemCallback());
    }
}
