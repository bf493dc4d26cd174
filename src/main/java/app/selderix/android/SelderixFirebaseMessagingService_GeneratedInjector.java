/*
 * Declares the hook that ServiceC implements to inject a SelderixFirebaseMessagingService's
 * fields.
 */
package app.selderix.android;

public interface SelderixFirebaseMessagingService_GeneratedInjector {
  void injectSelderixFirebaseMessagingService(
      SelderixFirebaseMessagingService selderixFirebaseMessagingService);
}
