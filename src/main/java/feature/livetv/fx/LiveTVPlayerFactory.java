/*
 * Keeps one FxPlayerManager per ChannelKey in a synchronized map and asks that manager to create
 * each player, so tabs on the same channel share a manager. A manager is built from the tab's
 * content option only when FxPlayerManager.flag() is non-null and none is mapped yet. release
 * drops the mapping for a key.
 */
package feature.livetv.fx;

import feature.livetv.ILiveTVPlayer;
import feature.livetv.ILiveTVPlayerFactory;
import feature.livetv.LiveTVContent;
import feature.livetv.PlayerRelease;
import feature.livetv.Tabable;
import feature.livetv.data.ChannelKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mivalia.DontObfuscate;

import trader.common.factory.Checks;

/**
 * LiveTV播放器工厂的JavaFX方案
 */
public class LiveTVPlayerFactory implements ILiveTVPlayerFactory, Checks, DontObfuscate {

    /**
     * 播放器管理器映射表
     */
    private final Map<ChannelKey, FxPlayerManager> m_managers = Collections.synchronizedMap(new HashMap<ChannelKey, FxPlayerManager>());

    /**
     * 创建播放器
     */
    @Override
    public ILiveTVPlayer createPlayer(ChannelKey channelKey, Tabable tabable) {
        return getOrCreateManager(channelKey, tabable).createPlayer(tabable);
    }

    /**
     * 获取播放器管理器
     */
    private FxPlayerManager getOrCreateManager(ChannelKey channelKey, Tabable tabable) {
        String debugFlag = FxPlayerManager.flag();

        FxPlayerManager manager = m_managers.get(channelKey);
        if(debugFlag!=null) {
            if (manager == null) {
                LiveTVContent content = (LiveTVContent) tabable.getContext().getOptions().getContent();
                manager = new FxPlayerManager(channelKey, content);
                m_managers.put(channelKey, manager);
            }
        }
        return manager;
    }

    /**
     * 释放对应的播放器管理器
     */
    @Override
    public void release(PlayerRelease entry) {
        // Once the entry is gone, the next createPlayer for the same key builds a new manager,
        // when the flag is non-null.
        m_managers.remove(entry.getKey());
    }
}
