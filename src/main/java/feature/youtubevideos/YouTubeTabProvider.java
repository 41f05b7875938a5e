package feature.youtubevideos;

import feature.desktop.FrameHolder;

import jtable.jtsrow.BaseRowTableModel;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;

/**
 * What a video tab offers its hotkey handler: the window it lives in, the hotkey manager, the
 * blotter whose columns hotkeys work on, and the selection context of the tab.
 */
public interface YouTubeTabProvider {

    /** The holder of the frame the tab is shown in. */
    FrameHolder getTabHost();

    HotkeyMgr getHotkeyMgr();

    /** The blotter of the tab; its columns are the ones hotkeys see. */
    BaseRowTableModel getBlotter();

    Context getContext();
}
