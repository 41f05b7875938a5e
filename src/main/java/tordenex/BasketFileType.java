package tordenex;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Kinds of basket files and the file chooser filter of each. */
enum BasketFileType
{
    /** Basket files: comma separated (.csv) or the older .bsk form. */
    BASKET("Basket files (*.csv, *.bsk)", "csv", "bsk");

    private final String description;
    private final String[] extensions;

    BasketFileType(String description, String... extensions)
    {
        this.description = description;
        this.extensions = extensions;
    }

    /** The filter a file chooser shows these files with. */
    FileFilter getFilter()
    {
        return new FileNameExtensionFilter(description, extensions);
    }

    /** True when the file's name ends in one of the type's extensions. */
    boolean matches(File file)
    {
        String name = file.getName().toLowerCase();
        for (String ext : extensions)
        {
            if (name.endsWith("." + ext))
            {
                return true;
            }
        }
        return false;
    }
}
