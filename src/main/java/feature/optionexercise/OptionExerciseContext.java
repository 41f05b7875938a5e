package feature.optionexercise;

import feature.optionexercise.data.OptionExerciseModel;

import belvalio.AbstractContent;

import jclient.Permissions;

import jtable.row.JtsTableLayout;

import veldaren.wintab.TabletRegistry;

import trader.common.hotkey.HotkeyHandler;
import trader.tab.Tab;

/**
 * What the panels of an option exercise window share: the window's state, its tab and content,
 * the events of its table, its hotkeys and the permissions exercising needs.
 */
public interface OptionExerciseContext {

    OptionExerciseModel getState();

    /** The tab the window's panels sit in. */
    Tab getTab();

    /** Where the table's listeners register for its events. */
    TabletRegistry getTableEvents();

    Permissions getPermissions();

    HotkeyHandler getHotkeyHandler();

    /** The window's saved content, made on first use. */
    AbstractContent getOrMakeContent();

    /** The layout of the window's table. */
    JtsTableLayout getTableSettings();
}
