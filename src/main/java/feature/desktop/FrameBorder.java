/*
 * Paints a desktop frame's border as concentric one-pixel rings out to the thickness read from the
 * frame's BladeRootPaneUI: first in a fill colour, then with the inner rings repainted in a border
 * colour. The colours depend on whether the frame is active, floating, has sidecars, is focused,
 * is over its drag area, and is rounded with a locked desktop, and are looked up in UIManager or
 * ColorTransforms. Under the modern look (ModernLookAndFeel.computeV2Active) the rings are rounded
 * and a gradient top highlight may be added; otherwise square rings and an inner shadow are drawn.
 * The steps described here are those taken when DockableWindow.getFlags() returns non-null.
 */
package feature.desktop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.UIManager;
import javax.swing.border.Border;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

/**
 * Border drawn around a desktop frame; its colours reflect the frame's
 * active, sidecar and selection state.
 */
final class FrameBorder implements Border {
    final DesktopFrame frame;
    /**
     * Built once from thickness and returned by every getBorderInsets call.
     */
    private final Insets borderInsets;
    private final int thickness;

    public FrameBorder(DesktopFrame frame) {
        this.frame = frame;
        // The frame's root pane UI must be a BladeRootPaneUI, or this cast throws
        // ClassCastException; thickness is read only here, at construction.
        this.thickness = ((BladeRootPaneUI) frame.getRootPane().getUI()).getThickness();
        this.borderInsets = new Insets(this.thickness, this.thickness, this.thickness, this.thickness);
    }

    @Override
    public boolean isBorderOpaque() {
        // Tells Swing that this border fills its own area.
        return true;
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) graphics;
        StringUtils[] flags = DockableWindow.getFlags();
        // The colour, stroke and antialiasing hint are saved so they can be put back before
        // returning, because the Graphics is shared with the rest of the component's painting.
        Color g2OrigColor = g2d.getColor();
        Stroke g2OrigStroke = g2d.getStroke();
        Object g2OldAA = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean active = DesktopFrame.isActive(this.frame);
        Color fillColor;
        // Fill colour: red when active; otherwise the sidecar background for a floating frame,
        // else the anchor-window background; active is reused to hold the floating test.
        if (flags != null) {
            if (active) {
                fillColor = Color.RED;
            } else {
                active = DesktopFrame.isFloating(this.frame);
                fillColor = active
                        ? UIManager.getColor("ModernSidecar.background")
                        : ColorTransforms.lookup("MosaicUIColors.anchorWindowBg");
            }
        } else {
            fillColor = active
                    ? UIManager.getColor("ModernSidecar.background")
                    : ColorTransforms.lookup("MosaicUIColors.anchorWindowBg");
        }

        g2d.setColor(fillColor);
        // The stroke is 5 wide for an active frame and 1 otherwise, so adjacent one-pixel-apart
        // rings overlap when the frame is active.
        g2d.setStroke(DesktopFrame.isActive(this.frame) ? new BasicStroke(5.0F) : new BasicStroke(1.0F));
        int inset = 0;
        // Draws one rectangle per ring, from the outside in; e.g. thickness 3 and width 100 give
        // widths 99, 97 and 95 at offsets 0, 1 and 2, which together fill the inset band.
        while (true) {
            if (inset < this.thickness) {
                graphics.drawRect(x + inset, y + inset, width - inset - inset - 1, height - inset - inset - 1);
                inset++;
                if (flags == null) {
                    break;
                }
                if (flags != null) {
                    continue;
                }
            }
            // after the loop, inset is reused as the modern-look flag
            inset = veldaren.plaf.mosaicv2.ModernLookAndFeel.computeV2Active() ? 1 : 0;
            break;
        }
        int highlight = inset;
        // Under the modern look the same rings are redrawn rounded with arc 12. The block leaves
        // highlight, later called selected, as 1 only when the frame is rounded and its desktop is
        // locked, and as 0 otherwise.
        selectedDone: {
            notSelected: {
                if (flags != null) {
                    if (highlight != 0) {
                        int ring = 0;
                        do {
                            if (ring >= this.thickness) {
                                break;
                            }
                            graphics.drawRoundRect(x + ring, y + ring, width - ring - ring - 1,
                                    height - ring - ring - 1, 12, 12);
                            ring++;
                            if (flags == null) {
                                break notSelected;
                            }
                        } while (flags != null);
                    }
                    highlight = this.frame.isRounded() ? 1 : 0;
                }
                if (flags != null) {
                    if (highlight == 0) {
                        break notSelected;
                    }
                    highlight = this.frame.getDesktop().isLocked() ? 1 : 0;
                }
                if (flags == null) {
                    break selectedDone;
                }
                if (highlight != 0) {
                    highlight = 1;
                    break selectedDone;
                }
            }
            highlight = 0;
        }
        int selected = highlight;
        // Only whether the frame's window has any sidecar matters, so the count is reduced to 0 or
        // 1.
        int sidecarCount = veldaren.sidecar.SidecarDialog.getSidecarsOf(this.frame.getWindow()).size();
        if (flags != null) {
            sidecarCount = sidecarCount > 0 ? 1 : 0;
        }
        int hasSidecars = sidecarCount;
        int state = DesktopFrame.isActive(this.frame) ? 1 : 0;
        Color borderColor;
        // Border colour precedence: red when active; then, with sidecars, the sidecar border
        // colour under the modern look or white otherwise; then the selected border colour if
        // selected, focused or over the drag area; else the unselected border colour.
        borderColorDone: {
            if (flags != null) {
                if (state != 0) {
                    borderColor = Color.RED;
                    if (flags != null) {
                        break borderColorDone;
                    }
                }
                state = hasSidecars;
            }
            if (flags != null) {
                if (state != 0) {
                    borderColor = inset != 0 ? UIManager.getColor("ModernSidecar.border") : Color.WHITE;
                    if (flags != null) {
                        break borderColorDone;
                    }
                }
                state = selected;
            }
            String colorKey;
            keyChosen: {
                if (flags != null) {
                    if (state != 0) {
                        colorKey = "RootPane.selectedBorderColor";
                        break keyChosen;
                    }
                    state = DesktopFrame.isFocused(this.frame) ? 1 : 0;
                }
                if (flags != null) {
                    if (state != 0) {
                        colorKey = "RootPane.selectedBorderColor";
                        break keyChosen;
                    }
                    state = ((JtsDragFriendlyFrameUI) this.frame.getUI()).isDragArea() ? 1 : 0;
                }
                if (state == 0) {
                    colorKey = "RootPane.unselectedBorderColor";
                } else {
                    colorKey = "RootPane.selectedBorderColor";
                }
            }
            borderColor = UIManager.getColor(colorKey);
        }
        g2d.setColor(borderColor);
        int startInset = inset;
        if (flags != null) {
            // Modern look: rings 1 to thickness−1 are redrawn rounded in the border colour,
            // leaving ring 0 in the fill colour.
            if (startInset != 0) {
                int ring = 1;
                while (ring < this.thickness) {
                    g2d.drawRoundRect(x + ring, y + ring, width - 2 * ring - 1, height - 2 * ring - 1, 12, 12);
                    ring++;
                    if (flags == null) {
                        return;
                    }
                    if (flags == null) {
                        break;
                    }
                }
                // Selected, focused or drag-area frames get no top highlight; the Graphics state
                // is restored and painting ends.
                int skipHighlight = selected;
                if (flags != null) {
                    if (skipHighlight != 0) {
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, g2OldAA);
                        g2d.setStroke(g2OrigStroke);
                        g2d.setColor(g2OrigColor);
                        return;
                    }
                    skipHighlight = DesktopFrame.isFocused(this.frame) ? 1 : 0;
                }
                if (flags != null) {
                    if (skipHighlight != 0) {
                        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, g2OldAA);
                        g2d.setStroke(g2OrigStroke);
                        g2d.setColor(g2OrigColor);
                        return;
                    }
                    skipHighlight = ((JtsDragFriendlyFrameUI) this.frame.getUI()).isDragArea() ? 1 : 0;
                }
                if (skipHighlight != 0) {
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, g2OldAA);
                    g2d.setStroke(g2OrigStroke);
                    g2d.setColor(g2OrigColor);
                    return;
                }
                // The highlight fades over six pixels from red (when active) or the blade top
                // highlight to the desktop border colour; this paint replaces the border colour
                // for the line and arcs below.
                g2d.setPaint(new GradientPaint(x, y,
                        DesktopFrame.isActive(this.frame) ? Color.RED
                                : UIManager.getColor("RootPane.bladeTopHighlight"),
                        x, y + 6, UIManager.getColor("DesktopBorderColor")));
                // A line along the inner top edge, stopping 6 pixels short of each side, joined by
                // two quarter arcs that round the top-left and top-right corners.
                g2d.drawLine(x + this.thickness + 6, y + this.thickness - 1, x + width - this.thickness - 6,
                        y + this.thickness - 1);
                g2d.drawArc(x + this.thickness, y + this.thickness - 1, 10, 10, 90, 90);
                g2d.drawArc(x + width - 12 - 1, y + this.thickness - 1, 9, 10, 0, 90);
                if (flags != null) {
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, g2OldAA);
                    g2d.setStroke(g2OrigStroke);
                    g2d.setColor(g2OrigColor);
                    return;
                }
            }
            // Without the modern look, the square rings start at 2, so rings 0 and 1 keep the fill
            // colour; e.g. thickness 4 redraws rings 2 and 3 in the border colour.
            startInset = 2;
        }

        int ring = startInset;
        while (ring < this.thickness) {
            g2d.drawRect(x + ring, y + ring, width - 2 * ring - 1, height - 2 * ring - 1);
            ring++;
            if (flags == null) {
                return;
            }
            if (flags == null) {
                break;
            }
        }

        // The inner shadow is drawn one pixel inside the outer edge, before the Graphics state is
        // restored.
        twslaunch.veldaren.plaf.ButtonPaintUtil.drawInnerShadow(g2d, x + 1, y + 1, width - 2, height - 2, 6);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, g2OldAA);
        g2d.setStroke(g2OrigStroke);
        g2d.setColor(g2OrigColor);
    }

    @Override
    public Insets getBorderInsets(Component component) {
        // Returns the instance built in the constructor rather than a copy, so a change made by
        // one caller would show in every later call.
        return this.borderInsets;
    }
}
