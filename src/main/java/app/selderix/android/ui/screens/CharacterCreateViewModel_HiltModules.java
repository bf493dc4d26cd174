/*
 * Enters CharacterCreateViewModel into two Dagger maps under a lazy class key. The binds module
 * maps the key to the view model's own binding as a ViewModel, and the key module maps the same
 * key to true. The private constructors mean none of these holders is instantiated.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CharacterCreateViewModel_HiltModules {
  private CharacterCreateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CharacterCreateViewModel.class)
    public abstract ViewModel binds(CharacterCreateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CharacterCreateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
