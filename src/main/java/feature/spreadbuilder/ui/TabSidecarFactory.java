/*
 * Keeps the context, font, placement and disposable it is built with, and hands them unchanged to
 * a new LastOrderSidecarHolder on every attach call. One factory can therefore open several
 * sidecars that share the same spread context and disposable.
 */
package feature.spreadbuilder.ui;

import feature.font.FontType;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Disposable;

/** Opens a last-order sidecar beside a page's container; closing it also disposes the disposable. */
class TabSidecarFactory {
    final SpreadContext context;
    final FontType fontType;
    final SidecarPlacement placement;
    final Disposable disposable;

    TabSidecarFactory(SpreadContext context, FontType fontType, SidecarPlacement placement, Disposable disposable) {
        this.context = context;
        this.fontType = fontType;
        this.placement = placement;
        this.disposable = disposable;
    }

    SidecarHolder attach(SidecarType type, ActivatableContainer container, SidecarRegistry registry) {
        SidecarHolder holder = new LastOrderSidecarHolder(type, context, fontType, placement, disposable);
        // The holder is opened here, before it is returned, with the same type it was built with.
        holder.open(type, container, registry);
        return holder;
    }
}
