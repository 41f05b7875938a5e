package feature.details.order.ui;

/** A row that places its parts into a form's columns itself. */
public interface RowLayout {

    void addTo(LayoutSink layoutSink);
}
