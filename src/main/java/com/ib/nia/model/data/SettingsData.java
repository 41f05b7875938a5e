package com.ib.nia.model.data;

/**
 * The settings an option right model is priced with, kept with the model.
 */
public class SettingsData {
}
