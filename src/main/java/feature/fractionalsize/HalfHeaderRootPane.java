package feature.fractionalsize;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarRootPane;

/**
 * The root pane of the fractional size popup: a sidecar root pane whose header strip is half the
 * usual height, since it carries no title.
 */
class HalfHeaderRootPane extends SidecarRootPane
{
    HalfHeaderRootPane(SidecarDialog dialog)
    {
        super(dialog);
    }

    @Override
    public int getHeaderHeight()
    {
        return super.getHeaderHeight() / 2;
    }
}
