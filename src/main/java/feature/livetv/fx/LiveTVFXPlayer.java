/*
 * Hosts a JavaFX MediaView inside a Swing panel (the PlayerPanel), with an optional closed-caption
 * view overlaid and positioned by PlayerLayoutManager. The constructor arranges the Swing children
 * and then schedules FX scene setup. The manager later supplies a MediaPlayer through
 * setMediaPlayer, which builds a MediaView, watches its bounds and places it in the FX root group.
 * Resizes and bound changes are funnelled into two DelayedTasks with a delay of 100, which refresh
 * m_mediaViewBounds, the preferred size and the layout. destroy sets an atomic flag that several
 * FX-thread callbacks check before acting. Many steps run only when FxPlayerManager.flag() is
 * non-null.
 */
package feature.livetv.fx;

import feature.font.FontType;
import feature.livetv.ILiveTVPlayer;
import feature.livetv.ClosedCaptionsView;
import feature.livetv.PlayerContextChange;
import feature.livetv.Tabable;
import feature.livetv.ValueListener;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.paint.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.StatusPanel;
import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

/**
 * LiveTV中的播放器实现
 */
public class LiveTVFXPlayer extends JPanel implements ILiveTVPlayer {
    private static Logger logger = LogManager.getLogger(LiveTVFXPlayer.class);
    /**
     * Shared zero size; getPreferredSize copies it before adding insets, so that method never
     * alters the constant itself.
     */
    private static final Dimension EMPTY_SIZE = new Dimension(0,0);
    private static final int CAPTION_OFFSET_X = 20;
    private static final int CAPTION_GAP_Y = 5;

    /**
     * 关联管理器
     */
    private final FxPlayerManager m_manager;

    /**
     * 关联Tab
     *
     * 可能为null
     */
    private final Tabable m_tabable;

    /**
     * 显示的JFX面板
     */
    private final PlayerPanel m_fxPanel = new PlayerPanel(this);

    /**
     * 字幕视图
     */
    private final ClosedCaptionsView m_closedCaptionsView = new ClosedCaptionsView();

    /**
     * 子组件可能重叠, 不使用优化绘制.
     */
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }

    /**
     * MediaView对象, 空白表示未初始化好
     */
    private MediaView m_mediaView;

    /**
     * 状态信息界面
     */
    private JComponent m_stateComponent;

    /**
     * 播放错误信息组件
     */
    private JComponent m_errorComponent;

    /**
     * 是否已经销毁
     */
    private final AtomicBoolean m_destroyed = new AtomicBoolean();

    /**
     * FX构建的UI
     */
    private Group m_fxRoot;

    /**
     * MediaView的尺寸
     */
    private Bounds m_mediaViewBounds;

    /**
     * 是否正在观看
     */
    private final AtomicBoolean m_observing = new AtomicBoolean();

    /**
     * 是否已经加入到视图中
     */
    private final AtomicBoolean m_addedToView = new AtomicBoolean();

    /**
     * 监听配置变化
     */
    private final ValueListener<PlayerContextChange> m_controlChangeListener = new PlayerControlListener(this);

    /**
     * 监听 MediaPlayer bound变化
     */
    private final ChangeListener<Bounds> m_viewBoundsListener = new PlayerBoundsListener(this);

    /**
     * 推迟更新布局任务
     */
    private DelayedTask m_updateLayoutSnoozer = DelayedTask.create(100, new LayoutUpdateTask(this));

    /**
     * 不频繁更新MediaView的尺寸
     */
    private DelayedTask m_viewBoundsSnoozer = DelayedTask.create(100, new ViewBoundsTask(this));

    /**
     * 获取关联Tab
     */
    public Tabable getTabable() {
        return m_tabable;
    }

    /**
     * 是否正在观看
     */
    public boolean isObserving() {
        return m_observing.get();
    }

    /**
     * 是否已经加入到视图中
     */
    public boolean isAddedToView() {
        return m_addedToView.get();
    }

    /**
     * 是否已经销毁
     */
    @Override
    public boolean isDestroyed() {
        return m_destroyed.get();
    }

    /**
     * 隐藏字幕是否开启
     */
    public boolean isClosedCaptionsEnabled() {
        // When FxPlayerManager.flag() is non-null, a null tab yields false before the options are
        // read. In both modes the result is the tab's closed-captions option as stored.
        String debugFlag = FxPlayerManager.flag();
        if(debugFlag!=null) {
            if(m_tabable==null) {
                return false;
            }
        }
        boolean result = m_tabable.getContext().getOptions().isClosedCaptionsOn();
        if(debugFlag==null) {
            return result;
        }

        if(result) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持硬字幕
     */
    public boolean isSubtitlesEnabled() {
        String debugFlag = FxPlayerManager.flag();
        if(debugFlag!=null) {
            if(m_tabable==null) {
                return false;
            }
        }
        boolean result = m_tabable.getContext().getOptions().isSubtitlesOn();
        if(debugFlag==null) {
            return result;
        }

        if(result) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要显示字幕
     */
    boolean shouldShowCaptions() {
        // With a non-null flag, captions show only when they are allowed, hard subtitles are off,
        // and closed captions are on. For example, allowed=true with subtitles=true returns false,
        // so burned-in subtitles win over the overlay. With a null flag, the result is the
        // captions-allowed option alone.
        String debugFlag = FxPlayerManager.flag();
        if(debugFlag!=null) {
            if(m_tabable==null) {
                return false;
            }
        }
        boolean result = m_tabable.getContext().getOptions().isCaptionsAllowed(); // 字幕允许
        if(debugFlag!=null) {
            if(!result) {
                return false;
            }
            result = isSubtitlesEnabled(); // 硬字幕开启
        }
        if(debugFlag!=null) {
            if(result) {
                return false;
            }
            result = isClosedCaptionsEnabled(); // 软字幕开启
        }
        if(debugFlag==null) {
            return result;
        }

        if(result) {
            return true;
        }
        return false;
    }

    /**
     * 管理器是否在播放
     */
    private boolean isManagerPlaying() {
        // A null manager counts as not playing.
        return m_manager!=null && FxPlayerManager.State.PLAYING == m_manager.getState();
    }

    /**
     * @param manager 管理器
     */
    public LiveTVFXPlayer(FxPlayerManager manager, Tabable tabable) {
        String debugFlag = FxPlayerManager.flag();
        m_manager = manager;
        m_tabable = tabable;
        setBackground(ColorTransforms.colorOf("MosaicUIColors.background"));
        m_fxPanel.setBackground(ColorTransforms.colorOf("MosaicUIColors.background"));
        JPanel player = this;
        // PlayerLayoutManager computes every child's bounds, so the add order below only sets
        // stacking. Swing paints lower-index children on top, so the caption view, added first,
        // overlays the FX panel.
        setLayout(new PlayerLayoutManager(this));

        boolean showCaptions = shouldShowCaptions();
        boolean implicitExit = showCaptions;
        if(debugFlag!=null) {
            if( showCaptions ){
                player.add(m_closedCaptionsView);
            }
            player.add(m_fxPanel);
            implicitExit = false;
        }
        // Passing false keeps the JavaFX runtime alive after its last window closes. With a
        // non-null flag the value is always false here; otherwise it equals showCaptions.
        Platform.setImplicitExit(implicitExit);

        //调整好AWT组件关系后再发起FX初始化操作
        PlayerStates.runOnFxThread(new FixRequestEntry(this));
        // destroy removes this exact listener instance from the same event source, so the field
        // must stay the one registered here.
        tabable.getContext().getEvents().addListener(m_controlChangeListener);
        if(StringUtils.isDebugEnabled()) {
            FxPlayerManager.logEvent("Dvsygc");
        }
    }

    /**
     * 刷新Media的边界. 在FX线程中调用.
     */
    private void updateMediaBounds() {
        // Runs only through the refreshMediaBounds wrapper. With a non-null flag, it stops early
        // when the player is destroyed, or when the view, player or media is missing, or when the
        // media width is 0. The height then becomes the size that must be non-zero. New local
        // bounds are stored and pushed into the preferred size only in that mode.
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            if(m_destroyed.get()) {
                return;
            }
        }
        MediaView fxView = m_mediaView;
        MediaPlayer player;
        if(debugFlag!=null) {
            player = (fxView==null? null: fxView.getMediaPlayer());
        }
        else {
            player = fxView.getMediaPlayer();
        }
        if(debugFlag!=null) {
            if(player==null) {
                return;
            }
        }
        Media media = player.getMedia();
        if(debugFlag!=null) {
            if (media==null) {
                return;
            }
        }
        int width = media.getWidth();
        int height = media.getHeight();
        int checkedSize = width;
        if(debugFlag!=null) {
            if(width==0) {
                return;
            }
            checkedSize = height;
        }
        if(checkedSize!=0) {
            Bounds boundsInLocal = fxView.getBoundsInLocal();
            if(debugFlag!=null) {
                // Example: local bounds of 640x360 are stored and trigger a layout. A later
                // callback reporting the same 640x360 returns here without another layout.
                if(StringUtils.boundsEqual(boundsInLocal, m_mediaViewBounds)){
                    return;
                }
                m_mediaViewBounds = boundsInLocal;
                updatePreferredSize();
            }
        }
    }

    /**
     * 展示位置被调整
     */
    @Override
    public void setBounds(int x, int y, int w, int h) {
        String debugFlag = FxPlayerManager.flag();

        super.setBounds(x, y, w, h);
        if(debugFlag!=null) {
            if(m_destroyed.get()) {
                return; // after dispose
            }
            // After disposal nothing is sent to FX. Otherwise the new width and height are handed
            // to the FX thread, where MediaSizeUpdater applies them to the MediaView's fit size.
            PlayerStates.runOnFxThread(new MediaSizeUpdater(this, w, h));
        }
    }

    /**
     * 加入到界面
     */
    @Override
    public void addNotify() {
        // The flag changes before the superclass call, so anything reached during that call
        // already sees the new attachment state.
        m_addedToView.set(true);
        super.addNotify();
    }

    /**
     * 从界面删除
     */
    @Override
    public void removeNotify() {
        m_addedToView.set(false);
        super.removeNotify();
    }

    /**
     * 获取播放器面板的首选大小
     */
    @Override
    public Dimension getPreferredSize() {
        Bounds bounds = m_mediaViewBounds;
        //java.fx为null时返回空 无图片显示
        Dimension r = (bounds == null) ? new Dimension(EMPTY_SIZE) : new Dimension((int)bounds.getWidth(),(int)bounds.getHeight());
        Insets i = getInsets();
        r.width  += i.left + i.right;
        r.height += i.top + i.bottom;
        return r;
    }

    /**
     * 设置字体
     */
    @Override
    public void setFontType(FontType fontType) {
        m_closedCaptionsView.setFontType(FontType.LIVE_TV);
    }

    /**
     * 设置正在观察
     */
    @Override
    public void setObserving(boolean observing) {
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            // getAndSet returns the previous value. An unchanged value (true to true) skips the
            // manager refresh; a real change (false to true) refreshes its state.
            if(m_observing.getAndSet(observing)==observing) {
                return;
            }
        }
        m_manager.refreshState();
    }

    /**
     * 更新字幕界面
     */
    void updateCaptionsView() {
        String debugFlag = FxPlayerManager.flag();

        boolean shouldShowCaptions = shouldShowCaptions();
        // A rebuild is needed when the wanted visibility disagrees with the current attachment.
        // For example, showing is wanted but the caption view has no parent, or hiding is wanted
        // but it is still attached.
        boolean shouldRebuild = shouldShowCaptions == (m_closedCaptionsView.getParent() == null);
        if(shouldRebuild) {
            removeAll();
            if(debugFlag!=null) {
                if (shouldShowCaptions) {
                    add(m_closedCaptionsView);
                }
                add(m_fxPanel);
                revalidate();
            }
            repaint();
        }
        if(shouldShowCaptions==false) {
            // Hidden captions drop any pending text, so no earlier caption remains in the view.
            m_closedCaptionsView.setText(null);
        }
    }

    /**
     * 在FX线程中调用. 构建视图组件.
     */
    private void buildFxUi() {
        StringUtils.debug("LiveTVFXPlayer: buildFXUI");
        // The black-filled Scene wraps a fresh Group. setMediaPlayer and removeMediaView attach
        // the MediaView to this group, so they rely on this having run first.
        m_fxRoot = new Group();
        Scene scene = new Scene(m_fxRoot, Color.BLACK);
        m_fxPanel.setScene(scene);
    }

    /**
     * 更新首选大小
     */
    void updatePreferredSize() {
        Bounds bounds = m_mediaViewBounds;
        String debugFlag = FxPlayerManager.flag();

        invalidate();
        if(debugFlag!=null) {
            if(m_fxPanel!=null) {
                if(bounds != null) {
                    // The FX panel's preferred size tracks the MediaView bounds, truncated to
                    // whole pixels. PlayerLayoutManager falls back to this size when the panel
                    // offers no display image. Null bounds give zero size.
                    m_fxPanel.setPreferredSize(new Dimension((int)bounds.getWidth(), (int)bounds.getHeight()));
                }
                else {
                    m_fxPanel.setPreferredSize(EMPTY_SIZE);
                }
            }
        }
        // Calling doLayout runs PlayerLayoutManager immediately rather than waiting for a later
        // validation pass.
        doLayout();
    }

    /**
     * 更新播放器界面.
     */
    void updateState() {
        String debugFlag = FxPlayerManager.flag();

        FxPlayerManager.State currentState = m_manager.getState();
        boolean stateUiVisible;
        if(debugFlag!=null) {
            switch(currentState) {
            case PLAYING:
                // With a non-null flag, the status overlay is built only while PLAYING and only
                // when hard subtitles are off. Every other state clears it.
                stateUiVisible = isSubtitlesEnabled() == false;
                break;
            default:
                stateUiVisible = false;
            }
            if(stateUiVisible) {
                StatusPanel statusPanel = new StatusPanel(Tags.statusText.getText());
                ComponentUtils.applyFont(m_tabable.getAppearance().font(), statusPanel);
                // The vertical glue above and below centres the StatusPanel vertically. The panel
                // is made non-opaque so the video stays visible around it.
                JPanel panel = new JPanel();
                panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
                panel.add(Box.createVerticalGlue());
                panel.add(statusPanel);
                panel.add(Box.createVerticalGlue());
                panel.setOpaque(false);
                m_stateComponent = panel;
            }
            else {
                m_stateComponent = null;
            }
        }
        else {
            m_stateComponent = null;
        }
        // The caption children are settled before updatePreferredSize runs doLayout, so the layout
        // sees the current set of components.
        m_viewBoundsSnoozer.trigger();
        updateCaptionsView();
        m_tabable.getPlayback().refresh();
        updatePreferredSize();
        repaint();
    }

    /**
     * 在FX UI线程中设置播放器
     */
    void setMediaPlayer(MediaPlayer mediaPlayer) {
        String debugFlag = FxPlayerManager.flag();
        MediaView mediaView = m_mediaView;

        if (mediaPlayer!=null && !m_destroyed.get()) {
            MediaPlayer playing = null;
            if(debugFlag!=null) {
                // Handing over the same MediaPlayer again changes nothing. Any other player causes
                // the old view to be detached, with its listener removed, its node dropped and its
                // stored bounds cleared.
                if (mediaView!=null) {
                    playing = mediaView.getMediaPlayer();
                    if(debugFlag!=null) {
                        if (playing==mediaPlayer) {
                            return;
                        }
                    }
                    removeMediaView(mediaView);
                }
                // Each new player gets a fresh MediaView. The snapshot is cleared and the bounds
                // listener attached before the player is set, so the first bounds change is
                // observed. preserveRatio keeps the aspect ratio when the fit size is applied.
                mediaView = new MediaView();
                m_mediaView = mediaView;
                m_fxPanel.clearSnapshot();
                m_mediaView.boundsInLocalProperty().addListener(m_viewBoundsListener);
                mediaView.setPreserveRatio(true);
            }
            mediaView.setMediaPlayer(mediaPlayer);
            if (debugFlag!=null) {
                // The new view becomes the only child of the root group, if that group has been
                // built. Its fit size starts at the Swing panel's current width and height.
                if(m_fxRoot!=null) {
                    m_fxRoot.getChildren().clear();
                    m_fxRoot.getChildren().add(mediaView);
                }
                mediaView.setFitWidth(getWidth());
                mediaView.setFitHeight(getHeight());
                StringUtils.runLater(new MouseHandler(this));
            }
        }
        else {
            // Reached for a null player or after destroy. Only the bounds listener is removed; the
            // view itself stays where it is.
            if(debugFlag!=null) {
                if(m_mediaView==null) {
                    return;
                }
            }
            mediaView.boundsInLocalProperty().removeListener(m_viewBoundsListener);
        }
    }

    /**
     * 设置字幕文字
     */
    void setCaptionText(String captionText){
        // CaptionDispatcher calls this for each player it reaches.
        m_closedCaptionsView.setText(captionText);
    }

    /**
     * 删除MediaView
     */
    void removeMediaView(MediaView view) {
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            if(view==null) {
                return;
            }
        }
        view.boundsInLocalProperty().removeListener(m_viewBoundsListener);
        m_fxRoot.getChildren().remove(view);
        // Clearing the stored bounds makes getPreferredSize report only the insets until a new
        // view reports its bounds.
        m_mediaViewBounds = null;
    }

    /**
     * 销毁播放器
     */
    @Override
    public void destroy(){
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            // getAndSet(true) makes only the first call proceed. Both snoozers are cancelled so
            // that no delayed layout or bounds task runs against a disposed player.
            if( m_destroyed.getAndSet(true)) {
                return;
            }
            m_updateLayoutSnoozer.cancel();
            m_viewBoundsSnoozer.cancel();
        }
        m_tabable.getContext().getEvents().removeListener(m_controlChangeListener);
        m_manager.removePlayer(this);

        MediaView mediaView = m_mediaView;
        // The field is cleared before the FX-thread removal is queued, so isEmpty and
        // MediaSizeUpdater already see no view while the old one is being detached.
        m_mediaView = null;
        PlayerStates.runOnFxThread(new RemoveMediaViewTask(this, mediaView));
    }

    /**
     * 获取工具提示文字
     */
    @Override
    public String getToolTipText() {
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            // With a non-null flag, a missing manager gives null, and Swing shows no tooltip for
            // null text.
            if(m_manager==null) {
                return null;
            }
        }
        return m_manager.getDescription();
    }

    /**
     * 获取状态消息面板
     */
    @Override
    public JComponent getStateComponent() {
        return m_stateComponent;
    }

    /**
     * Returns the embedded FX panel, the same component PlayerLayoutManager sizes and centres.
     */
    @Override
    public JComponent getPlayerPanel() {
        return m_fxPanel;
    }

    /**
     * 获取关联的原生组件
     */
    @Override
    public JComponent asComponent() {
        return this;
    }

    /**
     * 获取最后发现的播放错误
     */
    @Override
    public JComponent getErrorComponent() {
        return m_errorComponent;
    }

    /**
     * 设置错误信息提示
     */
    void setErrorComponent(JComponent errorComponent) {
        String debugFlag = FxPlayerManager.flag();

        if(debugFlag!=null) {
            // With a non-null flag, handing over the same component again skips the full
            // updateState refresh.
            if(m_errorComponent==errorComponent) {
                return;
            }
            m_errorComponent = errorComponent;
        }
        updateState();
    }

    /**
     * 获取管理器
     */
    static FxPlayerManager getManager(LiveTVFXPlayer player) {
        // These static accessors let the package's helper Runnables and listeners reach private
        // fields and methods without widening their visibility.
        return player.m_manager;
    }

    /**
     * 获取销毁标志
     */
    static AtomicBoolean destroyedFlag(LiveTVFXPlayer player) {
        return player.m_destroyed;
    }

    /**
     * 获取MediaView尺寸延迟更新任务
     */
    static DelayedTask getViewBoundsSnoozer(LiveTVFXPlayer player) {
        return player.m_viewBoundsSnoozer;
    }

    /**
     * 刷新Media的边界
     */
    static void refreshMediaBounds(LiveTVFXPlayer player) {
        player.updateMediaBounds();
    }

    /**
     * 在FX线程中调用. 构建UI元素
     */
    static void rebuildFxUi(LiveTVFXPlayer player) {
        player.buildFxUi();
    }

    /**
     * 获取MediaView
     */
    static MediaView getMediaView(LiveTVFXPlayer player) {
        return player.m_mediaView;
    }

    static PlayerPanel getFxPanel(LiveTVFXPlayer player) {
        return player.m_fxPanel;
    }

    /**
     * 获取字幕显示视图
     */
    static ClosedCaptionsView getClosedCaptionsView(LiveTVFXPlayer player) {
        return player.m_closedCaptionsView;
    }

    /**
     * 获取已播放MediaView的边界
     */
    static Bounds getMediaViewBounds(LiveTVFXPlayer player) {
        return player.m_mediaViewBounds;
    }

    /**
     * 获取当前类的日志记录器
     */
    static Logger getLogger() {
        return logger;
    }

    static boolean isPlayingFor(LiveTVFXPlayer player) {
        return player.isManagerPlaying();
    }

    static DelayedTask getLayoutUpdater(LiveTVFXPlayer player) {
        return player.m_updateLayoutSnoozer;
    }

    /** No media view yet: nothing shown. */
    boolean isEmpty() {
        return m_mediaView == null;
    }

}
