/*
 * Registers CharacterListViewModel in two class-keyed Dagger maps. BindsModule maps the key to the
 * view model as a ViewModel, and KeyModule maps the same key to the constant true.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CharacterListViewModel_HiltModules {
  private CharacterListViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CharacterListViewModel.class)
    public abstract ViewModel binds(CharacterListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CharacterListViewModel.class)
    public static boolean provide() {
      // The value never changes, so an entry in this map says nothing beyond its key.
      return true;
    }
  }
}
