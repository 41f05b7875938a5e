package feature.blotter;

import jclient.BlotterComponent;

import jcolumn.Layout;

/** The services the session's blotters share: the order lookups and the applying of layouts. */
public class BlotterServices {

    private final BlotterManager blotterManager = new BlotterManager();
    private final LayoutApplier layoutApplier = new LayoutApplier();
    private final BlotterConfig config = new BlotterConfig();

    /** Keeps the pending order lookups and questions of the blotters. */
    public BlotterManager getBlotterManager() {
        return blotterManager;
    }

    /** The blotter settings of the session, such as the receipt time format. */
    public BlotterConfig getConfig() {
        return config;
    }

    public LayoutApplier getLayoutApplier() {
        return layoutApplier;
    }

    /** Puts a column layout on a blotter's table model. */
    public static class LayoutApplier {

        /**
         * The model takes the layout when it shows another one; its columns and rows are
         * refreshed either way.
         */
        public void apply(BlotterComponent model, Layout layout) {
            if (model == null || layout == null) {
                return;
            }
            if (model.getLayout() != layout) {
                model.setColumnLayout(layout);
            }
            model.fireTableStructureChanged();
        }
    }
}
