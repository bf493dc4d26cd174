/*
 * Declares two Dagger modules that register ScenarioViewModel in maps keyed lazily by its class.
 * KeyModule contributes a constant flag, and BindsModule binds the view model as a ViewModel.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScenarioViewModel_HiltModules {
  private ScenarioViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScenarioViewModel.class)
    public static boolean provide() {
      // The value is the constant true, and the map key is the view model class.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScenarioViewModel.class)
    public abstract ViewModel binds(ScenarioViewModel vm);
  }
}
