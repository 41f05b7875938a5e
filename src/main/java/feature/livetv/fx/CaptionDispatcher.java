/*
 * Pushes one caption string into the players held by its owner's manager; when
 * FxPlayerManager.flag() is null, the loop stops after the first player in the array.
 */
package feature.livetv.fx;

/**
 * 显示字幕.
 */
class CaptionDispatcher implements Runnable {

    final String text;
    final Owner owner;

    CaptionDispatcher(Owner owner, String text){
        this.owner = owner;
        this.text = text;
    }

    /**
     * 向所有播放器设置字幕文字
     */
    @Override
    public void run() {
        LiveTVFXPlayer[] players = owner.manager.getPlayers();
        String debugFlag = FxPlayerManager.flag();
        for (LiveTVFXPlayer liveTVFXPlayer : players) {
            liveTVFXPlayer.setCaptionText(text);
            if(debugFlag == null) {
                break;
            }
        }
    }
}
