package feature.configure.data_holders.sound;

import feature.font.FontType;

import jclient.ClientContext;

import jtable.basic.TableView;

/**
 * The table of sound events, one row per event, over a sound table model.
 */
public class SoundManagerTable extends TableView<SoundRow> {

    private final SoundTableModel dataModel;

    private SoundManagerTable(SoundTableModel model) {
        super(model, model.getColumnModel());
        this.dataModel = model;
        setRowHeight(Math.max(getRowHeight(), 22));
    }

    /** A table over a new model of the stored sound rows. */
    public static SoundManagerTable createTable(ClientContext control, boolean offLine, FontType fontType) {
        return new SoundManagerTable(new SoundTableModel(control, offLine, fontType));
    }

    public SoundTableModel getDataModel() {
        return dataModel;
    }
}
