package feature.configure.data_holders.avgprice;

import java.text.DecimalFormat;

/**
 * Gives the format average prices are written with in each place they are shown.
 */
public interface AveragePriceFormats {

    /** A format of its own for the caller, so it may be used on any thread. */
    DecimalFormat getFormat(AveragePriceFormaterMgr$TYPE type);
}
