/*
 * Builds CharacterListViewModel instances from five injected providers. create wraps the providers
 * in a new factory. Each get call takes one value from every provider in constructor order and
 * hands them to newInstance, which calls the constructor directly. newInstance can also be called
 * on its own with dependencies already in hand, skipping the providers.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;
import app.selderix.android.data.repository.GroupChatRepository;
import app.selderix.android.data.repository.ScenarioRepository;
import app.selderix.android.domain.usecase.CharacterExportImportUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds no state beyond the five providers fixed at construction, so one factory can serve any
 * number of get calls.
 */
public final class CharacterListViewModel_Factory implements Factory<CharacterListViewModel> {
  private final Provider<CharacterRepository> repositoryProvider;

  private final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  private final Provider<ScenarioRepository> scenarioRepositoryProvider;

  private final Provider<GroupChatRepository> groupChatRepositoryProvider;

  private final Provider<CharacterExportImportUseCase> exportImportProvider;

  /**
   * Private, so instances come only from create; providers are stored as given with no null check,
   * so a null provider surfaces only as a NullPointerException when get calls it.
   */
  private CharacterListViewModel_Factory(Provider<CharacterRepository> repositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<ScenarioRepository> scenarioRepositoryProvider,
      Provider<GroupChatRepository> groupChatRepositoryProvider,
      Provider<CharacterExportImportUseCase> exportImportProvider) {
    this.repositoryProvider = repositoryProvider;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
    this.scenarioRepositoryProvider = scenarioRepositoryProvider;
    this.groupChatRepositoryProvider = groupChatRepositoryProvider;
    this.exportImportProvider = exportImportProvider;
  }

  @Override
  public CharacterListViewModel get() {
    // Every call asks each provider for a value again and returns a new view model. Whether the
    // dependencies are shared between calls depends on how each provider is bound, not on this
    // factory.
    return newInstance(repositoryProvider.get(), chatMessageRepositoryProvider.get(), scenarioRepositoryProvider.get(), groupChatRepositoryProvider.get(), exportImportProvider.get());
  }

  public static CharacterListViewModel_Factory create(
      Provider<CharacterRepository> repositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<ScenarioRepository> scenarioRepositoryProvider,
      Provider<GroupChatRepository> groupChatRepositoryProvider,
      Provider<CharacterExportImportUseCase> exportImportProvider) {
    return new CharacterListViewModel_Factory(repositoryProvider, chatMessageRepositoryProvider, scenarioRepositoryProvider, groupChatRepositoryProvider, exportImportProvider);
  }

  /**
   * Both get and outside callers build the view model through here, so its parameter order must
   * track the CharacterListViewModel constructor.
   */
  public static CharacterListViewModel newInstance(CharacterRepository repository,
      ChatMessageRepository chatMessageRepository, ScenarioRepository scenarioRepository,
      GroupChatRepository groupChatRepository, CharacterExportImportUseCase exportImport) {
    return new CharacterListViewModel(repository, chatMessageRepository, scenarioRepository, groupChatRepository, exportImport);
  }
}
