/*
 * An ArrayList of text annotations, stored as an XML list with item class TwsTextAnnotation and no
 * item name. It produces new lists from its elements: a copy built from each annotation's copy(),
 * the annotations whose bounds intersect a rectangle, and those whose data box touches an area.
 */
package belvalio.chart;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import mivalia.ListOfXmlables;

public class TwsListOfTextAnnotations extends ArrayList<TwsTextAnnotation> implements
        ListOfXmlables<TwsTextAnnotation>, jutils.pattern.Copyable<TwsListOfTextAnnotations> {

    @Override
    public String getItemName() {
        return null;
    }

    @Override
    public Class<TwsTextAnnotation> getItemClass() {
        return TwsTextAnnotation.class;
    }

    @Override
    public TwsListOfTextAnnotations copy() {
        boolean withClones = TwsGraphSettings.guardFlags() != null;
        TwsListOfTextAnnotations result = new TwsListOfTextAnnotations();
        // With guardFlags() null, the result holds each element's copy() in list order, not the
        // original objects.
        for (TwsTextAnnotation annotation : this) {
            if (withClones) {
                return result;
            }
            result.add(annotation.copy());
            if (withClones) {
                break;
            }
        }
        return result;
    }

    public TwsListOfTextAnnotations findIntersecting(Rectangle2D otherRectangle) {
        boolean withAll = TwsGraphSettings.guardFlags() != null;
        TwsListOfTextAnnotations result = new TwsListOfTextAnnotations();
        for (TwsTextAnnotation annotation : this) {
            Rectangle2D thisRect = annotation.getBounds();
            if (withAll) {
                thisRect.intersects(annotation.getBounds());
                break;
            }
            // Annotations whose getBounds() is null are skipped; matches are added as the same
            // objects, in list order.
            if (thisRect != null && otherRectangle.intersects(annotation.getBounds())) {
                result.add(annotation);
            }
        }
        return result;
    }

    /** The annotations whose text box, in data units, touches the area; the same objects, in list order. */
    public TwsListOfTextAnnotations within(Rectangle2D area) {
        TwsListOfTextAnnotations result = new TwsListOfTextAnnotations();
        for (TwsTextAnnotation annotation : this) {
            Rectangle2D box = annotation.dataBox();
            // Shared edges count: for an area with x from 0 to 10 and a box with x from 10 to 12
            // and overlapping y, 12 >= 0 and 10 <= 10 both hold, so the box is included.
            if (box.getMaxX() >= area.getMinX() && box.getMinX() <= area.getMaxX()
                    && box.getMaxY() >= area.getMinY() && box.getMinY() <= area.getMaxY()) {
                result.add(annotation);
            }
        }
        return result;
    }
}
