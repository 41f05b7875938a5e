/*
 * Builds the sound table's column layout from five columns, added in this order: enable, event
 * type, file, repeat and play. Each column goes through addColumn, which gives it the client
 * context.
 */
package feature.configure.data_holders.sound;

import feature.configure.data_holders.sound.columns.SoundEventBaseColumn;
import feature.configure.data_holders.sound.columns.SoundEventEnableColumn;
import feature.configure.data_holders.sound.columns.SoundEventFileColumn;
import feature.configure.data_holders.sound.columns.SoundEventPlayColumn;
import feature.configure.data_holders.sound.columns.SoundEventRepeatColumn;
import feature.configure.data_holders.sound.columns.SoundEventTypeColumn;
import feature.font.FontType;

import jclient.ClientContext;

import jtable.basic.ColumnLayout2;

/**
 * The columns of the sound table: on/off, event, sound file or type, repetition and play.
 */
class FinancialValue extends ColumnLayout2 {

    FinancialValue(ClientContext control, FontType fontType) {
        addColumn(new SoundEventEnableColumn(fontType), control);
        addColumn(new SoundEventTypeColumn(), control);
        addColumn(new SoundEventFileColumn(), control);
        addColumn(new SoundEventRepeatColumn(), control);
        addColumn(new SoundEventPlayColumn(), control);
    }

    /**
     * The context is set before the column is added, so the column already has it once the layout
     * holds it.
     */
    private void addColumn(SoundEventBaseColumn column, ClientContext control) {
        column.setControl(control);
        add(column);
    }
}
