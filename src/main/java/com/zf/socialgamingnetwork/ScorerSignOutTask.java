package com.zf.socialgamingnetwork;

/**
 *
 * Runnable that notifies the native side that sign-out has happened.
 */
class ScorerSignOutTask implements Runnable {
  /**
   * Reference to the main integration object.
   */
  final ZGooglePlayServices services;

  /**
   * Constructor.
   *
   */
  ScorerSignOutTask(ZGooglePlayServices services) {
    this.services = services;
  }

  @Override
  public void run() {
    // This only forwards to the native side and changes no Java state.
    this.services.nativeScorerSignedOut();
  }

}
