/*
 * Reads a combo transfer file line by line into a FileRecord and yields a map from PositionDetail
 * to FlippedExecution. The record store, storage key, file date and readiness all come from the
 * owning ComboTransferStorage. Each non-comment line is parsed as a ProxyMessage and wrapped by
 * message type before the record accepts it. While reading progresses the owner is blocked and its
 * keys are cleared; a successful read unblocks it, resets its transfers, and clears its active
 * entries and keys.
 */
package jalrotor.trades;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import feature.filestorage.ReadMode;

import talrenex.FlippedExecution;
import talrenex.ParsedExecution;
import talrenex.PositionDetail;
import talrenex.RecordStore;

import jfix.ProxyMessage;

import jutils.StringUtils;

class ComboTransferFileHandler extends ContractGroup<Map<PositionDetail, FlippedExecution>,FileRecord>
{
    /**
     * Owning storage; it supplies the record store, key, date and loaded flag, and it is blocked
     * during reading and unblocked after a successful read.
     */
    final ComboTransferStorage manager;

    private ComboTransferFileHandler(ComboTransferStorage s)
    {
        super();
        manager=s;
    }

    @Override
    protected RecordStore getConnection()
    {
        return ComboTransferStorage.getTransferStore(manager);
    }

    @Override
    protected boolean isReady()
    {
        return manager.isLoaded();
    }

    @Override
    protected String getStorageKey()
    {
        return ComboTransferStorage.getComboId(manager);
    }

    @Override
    protected Date getFileDate()
    {
        return ComboTransferStorage.getDate(manager);
    }

    @Override
    protected FileRecord createRecord(ReadMode mode)
    {
        // The mode is cast to SeriesEntry, so any other ReadMode fails with ClassCastException.
        return new FileRecord(manager,(SeriesEntry)mode);
    }

    @Override
    protected Map<PositionDetail, FlippedExecution> buildResult(FileRecord q)
    {
        Map<PositionDetail,FlippedExecution> p=q.getData();
        // A record with no data yields a fresh empty map, so this method never returns null.
        return p==null ? new HashMap<>() : p;
    }

    /**
     * @return true for a blank line or when a rejected record leaves the record state invalid
     */
    @Override
    public boolean readLine(FileRecord q, boolean e, String line)
    {
        if(StringUtils.isBlank(line))
        {
            ComboTransferStorage.getLog().info("File is corrupted");
            return true;
        }
        if(line.startsWith("#"))
        {
            return false;
        }
        ProxyMessage fields=new ProxyMessage(line);
        // Field 6040 holds the integer message type that picks the wrapper handed to the record;
        // unknown types are logged and count as a rejection.
        int messageType=fields.getInt(6040);
        boolean success;
        switch(messageType)
        {
            case 146:
                success=q.accept(new ParsedExecution(fields));
                break;
            case 60:
                success=q.accept(new jfix.FieldMapMessage(fields.getFieldMap()));
                break;
            case 151:
                success=q.accept(fields);
                break;
            case 105:
                success=q.accept(new jfix.ParsedMessage(fields));
                break;
            case 90:
            case 137:
                success=q.accept(new talrenex.FieldMapExecution(fields.getFieldMap()));
                break;
            default:
                success=false;
                ComboTransferStorage.getLog().info("Record of '{}' is ignored: {}",ComboTransferStorage.getTransferStore(manager),fields);
        }
        e=false;
        // A rejected line returns true only if it left the record invalid; an accepted line
        // returns false.
        if(!success)
        {
            e=!q.isValid();
        }
        return e;
    }

    @Override
    protected void onReadComplete(FileRecord q, boolean success)
    {
        super.onReadComplete(q,success);
        if(success)
        {
            manager.setBlocked(false);
            ComboTransferStorage.resetTransfers(manager,null);
            manager.clearActive();
            ComboTransferStorage.clearKeysOf(manager);
        }
    }

    @Override
    protected void onFileMissing()
    {

    }

    @Override
    protected void onProgress(FileRecord q, long offset)
    {
        manager.setBlocked(true);
        ComboTransferStorage.clearKeysOf(manager);
    }
}
