package app.selderix.android;

public interface SelderixApplication_GeneratedInjector {
  /**
   * The application component implements this to set SelderixApplication's injected members.
   */
  void injectSelderixApplication(SelderixApplication selderixApplication);
}
