/*
 * Injects SelderixFirebaseMessagingService's fields from a service component. onCreate calls
 * inject() before super.onCreate, so fields are set before the Firebase service starts. inject()
 * gets the component through a ServiceComponentManager built lazily under a lock, and it runs at
 * most once per instance.
 */
package app.selderix.android;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base Hilt's Gradle plugin generates for @AndroidEntryPoint(FirebaseMessagingService.class):
 * onCreate injects the service's fields from the ServiceC component before the service starts.
 */
public abstract class Hilt_SelderixFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile and double-checked in componentManager(), so concurrent callers share one manager and
   * see it fully built.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Must precede super.onCreate, because the subclass's callbacks read authRepository, which is
    // set here.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SelderixFirebaseMessagingService_GeneratedInjector) this.generatedComponent()).injectSelderixFirebaseMessagingService(UnsafeCasts.<SelderixFirebaseMessagingService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
