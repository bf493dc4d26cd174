/*
 * Registers DmConversationViewModel in two Dagger map multibindings keyed by its class.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * the constant true.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DmConversationViewModel_HiltModules {
  private DmConversationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DmConversationViewModel.class)
    public abstract ViewModel binds(DmConversationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true, so this map's entries are told apart only by their class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DmConversationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
