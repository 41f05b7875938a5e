/*
 * Abstract base for pricing models: each keeps a fixed model type and writes it into Properties
 * under "modeltype", and all models share one static string array, which gets four empty slots
 * when the class loads.
 */
package com.ib.nia.model;

import java.util.Properties;

public abstract class ModelBase
{
   public static final String MODEL_TYPE_KEY = "modeltype";
   public static final int MODE_PRICE = 0;
   public static final int MODE_GREEKS = 1;

   /**
    * Can be replaced through setSharedArgs, including with null.
    */
   private static String[] sharedArgs;
   static { if (sharedArgs == null) { setSharedArgs(new String[4]); } }

   private final ModelCalculator.ModelType modelType;

   public abstract String toXml();

   public abstract void applyMode(int mode);

   public ModelBase(ModelCalculator.ModelType modelType)
   {
      this.modelType = modelType;
   }

   public ModelCalculator.ModelType getModelType() { return modelType; }

   protected void storeProperties(Properties props)
   {
      // Throws NullPointerException if the model was constructed with a null type.
      props.setProperty(MODEL_TYPE_KEY, modelType.toString());
   }

   public static void setSharedArgs(String[] args) { sharedArgs = args; }

   public static String[] getSharedArgs() { return sharedArgs; }
}
