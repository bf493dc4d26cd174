package app.selderix.android.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Declares two Dagger modules that register PublicCreatorProfileViewModel in maps keyed lazily by
 * its class. KeyModule contributes a constant true flag, and BindsModule exposes the view model as
 * a ViewModel.
 */
public final class PublicCreatorProfileViewModel_HiltModules {
  private PublicCreatorProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PublicCreatorProfileViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * BindsModule is abstract and has a private constructor, so Dagger uses only its binds
     * declaration.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PublicCreatorProfileViewModel.class)
    public abstract ViewModel binds(PublicCreatorProfileViewModel vm);
  }
}
