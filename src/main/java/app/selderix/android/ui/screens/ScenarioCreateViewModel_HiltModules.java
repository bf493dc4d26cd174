/*
 * Declares two Dagger modules that register ScenarioCreateViewModel in maps keyed lazily by its
 * class. KeyModule adds a constant flag entry, and BindsModule binds the view model as a
 * ViewModel.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScenarioCreateViewModel_HiltModules {
  private ScenarioCreateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScenarioCreateViewModel.class)
    public static boolean provide() {
      // The value is the constant true, and the key is the view model class.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScenarioCreateViewModel.class)
    public abstract ViewModel binds(ScenarioCreateViewModel vm);
  }
}
