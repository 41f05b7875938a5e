package tordenex;

import java.io.File;
import java.io.FileFilter;

/** Keeps the recent files that are basket files still on disk, for the panel's file combo. */
class BasketFileFilter implements FileFilter
{
    final BasketPanel owner;

    BasketFileFilter(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File file)
    {
        return file != null && file.isFile() && BasketFileType.BASKET.matches(file);
    }
}
