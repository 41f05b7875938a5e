package jclient.action.ui2menu;

/** Brings the items of a menu in line with the state of its page before the menu lets them go. */
abstract class MenuUpdater {

   abstract void update();
}
