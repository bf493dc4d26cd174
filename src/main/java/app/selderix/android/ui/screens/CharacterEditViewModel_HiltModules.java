/*
 * Enters CharacterEditViewModel into two Dagger maps under a lazy class key. The binds module maps
 * the key to the view model's binding as a ViewModel, and the key module maps the same key to
 * true. Private constructors mean these holders are not instantiated.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CharacterEditViewModel_HiltModules {
  private CharacterEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CharacterEditViewModel.class)
    public abstract ViewModel binds(CharacterEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CharacterEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
