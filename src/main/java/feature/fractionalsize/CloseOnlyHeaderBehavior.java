package feature.fractionalsize;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.sidecar.SidecarBehavior;

/**
 * The header strip of the fractional size popup: no title, only the close button, with a narrow
 * padding so the popup's message sits close under it.
 */
class CloseOnlyHeaderBehavior extends SidecarBehavior
{
    @Override
    protected Border createBorder()
    {
        return new EmptyBorder(0, 4, 2, 6);
    }
}
