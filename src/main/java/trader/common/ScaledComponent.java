/*
 * Wraps a component in a ScalablePanel that scales only the width and tells its ScaleSource to
 * refresh after each scale. Scaling stays off unless the three-argument constructor enables it. An
 * optional callback runs when the panel becomes ready.
 */
package trader.common;

import java.awt.Dimension;

import javax.swing.JComponent;

import feature.ui.ScalablePanel;

class ScaledComponent extends ScalablePanel {

    final ScaleSource source;

    private Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public ScaledComponent(ScaleSource source, JComponent c) {
        this(source, c, false);
    }

    public ScaledComponent(ScaleSource source, JComponent c,boolean bscale) {
        super(c);
        this.source = source;
        setScaleEnabled(bscale);
    }

    @Override
    public Dimension scaledSize(double  scale) {
        // The height stays at the base height; for example, a 200x30 base at scale 1.5 gives
        // 300x30, and the int cast drops any fraction.
        return new Dimension((int)(baseSize().width*scale), baseSize().height);
    }

    @Override
    protected void onScale(double sc) {
        super.onScale(sc);
        ScaleSource.refresh(source);
    }

    @Override
    protected void onReady() {
        // The callback runs before super.onReady and only when markers() is non-null.
        if(InitListener.markers() != null) {
            if (callback != null) {
                callback.run();
            }
        }
        super.onReady();
    }

}
