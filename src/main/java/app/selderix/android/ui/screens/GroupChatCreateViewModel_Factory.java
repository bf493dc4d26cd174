/*
 * Builds a GroupChatCreateViewModel from a GroupChatRepository and a CharacterRepository supplied
 * by Dagger Providers. create stores both providers, and each get resolves them in order and
 * passes them to newInstance, which calls the constructor.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.GroupChatRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupChatCreateViewModel_Factory implements Factory<GroupChatCreateViewModel> {
  /**
   * In this class, repositoryProvider carries the GroupChatRepository and charRepositoryProvider
   * carries the CharacterRepository. get and newInstance keep that pairing.
   */
  private final Provider<GroupChatRepository> repositoryProvider;

  private final Provider<CharacterRepository> charRepositoryProvider;

  private GroupChatCreateViewModel_Factory(Provider<GroupChatRepository> repositoryProvider,
      Provider<CharacterRepository> charRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.charRepositoryProvider = charRepositoryProvider;
  }

  /**
   * Resolves both providers on every call, so each returned view model is a new object.
   */
  @Override
  public GroupChatCreateViewModel get() {
    return newInstance(repositoryProvider.get(), charRepositoryProvider.get());
  }

  public static GroupChatCreateViewModel_Factory create(
      Provider<GroupChatRepository> repositoryProvider,
      Provider<CharacterRepository> charRepositoryProvider) {
    return new GroupChatCreateViewModel_Factory(repositoryProvider, charRepositoryProvider);
  }

  public static GroupChatCreateViewModel newInstance(GroupChatRepository repository,
      CharacterRepository charRepository) {
    return new GroupChatCreateViewModel(repository, charRepository);
  }
}
