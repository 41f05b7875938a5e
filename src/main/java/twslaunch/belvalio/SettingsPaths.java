package twslaunch.belvalio;

import java.io.File;

import belvalio.Settings;

/** Paths of files in the settings folder. */
public final class SettingsPaths
{
  private SettingsPaths()
  {
  }

  /** The file name resolved against the settings folder. */
  public static String resolve(String fileName)
  {
    return new File(Settings.getDirectory(), FileNameUtils.toFileName(fileName)).getPath();
  }
}
