package com.ib.nia.model.data;

/**
 * Option sensitivities and the fair value they were taken at. Models write them through the
 * setters; readers use the getters.
 */
public interface Greeks {

  double getDelta();

  double getGamma();

  double getVega();

  double getTheta();

  double getRho();

  double getFairValue();

  void setDelta(double delta);

  void setGamma(double gamma);

  void setVega(double vega);

  void setTheta(double theta);

  void setRho(double rho);

  void setFairValue(double fairValue);
}
