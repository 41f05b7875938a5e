package veldaren;

import java.awt.Container;

import belvalio.WindowGroup;
import trader.common.WindowGroupPopup;
import trader.common.tag.Tag;

/**
 * Window group menu with an optional entry for {@link WindowGroup#GROUP_NONE}.
 */
final class WindowGroupMenu extends WindowGroupPopup {

   final boolean includeNone;

   WindowGroupMenu(Container invoker, WindowGroup initial, Tag action, boolean saveDefault,
				   boolean checkable, boolean includeNone) {
      // The superclass builds its items when the menu first opens, so the value is set in time.
      super(invoker, initial, action, saveDefault, checkable);
      this.includeNone = includeNone;
   }

   @Override
   protected void addGroupItems() {
      // When included, the none entry comes first; groups 1 to 7 always follow in that order.
      if (includeNone)
         getMenu().add(createItem(WindowGroup.GROUP_NONE));
      getMenu().add(createItem(WindowGroup.GROUP_1));
      getMenu().add(createItem(WindowGroup.GROUP_2));
      getMenu().add(createItem(WindowGroup.GROUP_3));
      getMenu().add(createItem(WindowGroup.GROUP_4));
      getMenu().add(createItem(WindowGroup.GROUP_5));
      getMenu().add(createItem(WindowGroup.GROUP_6));
      getMenu().add(createItem(WindowGroup.GROUP_7));
   }

}
