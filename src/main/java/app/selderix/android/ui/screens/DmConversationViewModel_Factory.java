/*
 * Builds a DmConversationViewModel from a SavedStateHandle, a SocialRepository and a
 * UserPreferencesRepository, each reached through a Dagger Provider. create stores the three
 * providers. get resolves them in that order on every call and passes the values to newInstance,
 * which invokes the view model constructor, so each get yields a new view model.
 */
package app.selderix.android.ui.screens;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DmConversationViewModel_Factory implements Factory<DmConversationViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<SocialRepository> socialRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private DmConversationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SocialRepository> socialRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.socialRepositoryProvider = socialRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
  }

  /**
   * Nothing is cached between calls, so each view model receives whatever SavedStateHandle its
   * provider returns at that moment.
   */
  @Override
  public DmConversationViewModel get() {
    return newInstance(savedStateHandleProvider.get(), socialRepositoryProvider.get(), userPrefsProvider.get());
  }

  public static DmConversationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SocialRepository> socialRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider) {
    return new DmConversationViewModel_Factory(savedStateHandleProvider, socialRepositoryProvider, userPrefsProvider);
  }

  /**
   * Builds the view model straight from resolved values, in the same order the constructor
   * expects.
   */
  public static DmConversationViewModel newInstance(SavedStateHandle savedStateHandle,
      SocialRepository socialRepository, UserPreferencesRepository userPrefs) {
    return new DmConversationViewModel(savedStateHandle, socialRepository, userPrefs);
  }
}
