/*
 * Builds a GroupChatViewModel from nine dependencies, each reached through a Dagger Provider. They
 * are the saved state, the group chat, character, chat message, LLM and user-preference
 * repositories, a SelderixMemoryBuilder, the remote character cache and a Context. create stores
 * all nine providers in final fields. Every get call resolves them in constructor-parameter order
 * and passes the values to newInstance, which calls the GroupChatViewModel constructor. Each get
 * therefore produces a new view model, while the factory itself keeps no other state.
 */
package app.selderix.android.ui.screens;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;
import app.selderix.android.data.repository.GroupChatRepository;
import app.selderix.android.data.repository.LlmRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.UserPreferencesRepository;
import app.selderix.android.domain.usecase.SelderixMemoryBuilder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GroupChatViewModel_Factory implements Factory<GroupChatViewModel> {
  /**
   * Supplies the SavedStateHandle, which is the first constructor argument.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GroupChatRepository> groupChatRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  private final Provider<LlmRepository> llmRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  /**
   * Supplies the SelderixMemoryBuilder, the only dependency here taken from the domain use-case
   * package rather than the data repositories.
   */
  private final Provider<SelderixMemoryBuilder> memoryBuilderProvider;

  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  /**
   * The Context is passed through unchanged. Which Context this provider returns is decided
   * wherever the provider is bound, not here.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Private, so instances come only from create. It only stores the nine providers and calls none
   * of them, so nothing is resolved until get.
   */
  private GroupChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GroupChatRepository> groupChatRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<LlmRepository> llmRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<SelderixMemoryBuilder> memoryBuilderProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.groupChatRepositoryProvider = groupChatRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
    this.llmRepositoryProvider = llmRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.memoryBuilderProvider = memoryBuilderProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Arguments are evaluated left to right, so savedStateHandleProvider is asked first and
   * appContextProvider last. An exception from any provider stops the call before later providers
   * run and before the constructor is reached.
   */
  @Override
  public GroupChatViewModel get() {
    return newInstance(savedStateHandleProvider.get(), groupChatRepositoryProvider.get(), characterRepositoryProvider.get(), chatMessageRepositoryProvider.get(), llmRepositoryProvider.get(), userPrefsProvider.get(), memoryBuilderProvider.get(), remoteCharacterCacheProvider.get(), appContextProvider.get());
  }

  /**
   * The nine providers must be passed in the order the constructor declares. No null check is
   * made, so a null provider only fails when get calls it.
   */
  public static GroupChatViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GroupChatRepository> groupChatRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<LlmRepository> llmRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<SelderixMemoryBuilder> memoryBuilderProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<Context> appContextProvider) {
    return new GroupChatViewModel_Factory(savedStateHandleProvider, groupChatRepositoryProvider, characterRepositoryProvider, chatMessageRepositoryProvider, llmRepositoryProvider, userPrefsProvider, memoryBuilderProvider, remoteCharacterCacheProvider, appContextProvider);
  }

  /**
   * Lets a caller with already-resolved values build the view model directly. The argument order
   * mirrors the GroupChatViewModel constructor.
   */
  public static GroupChatViewModel newInstance(SavedStateHandle savedStateHandle,
      GroupChatRepository groupChatRepository, CharacterRepository characterRepository,
      ChatMessageRepository chatMessageRepository, LlmRepository llmRepository,
      UserPreferencesRepository userPrefs, SelderixMemoryBuilder memoryBuilder,
      RemoteCharacterCache remoteCharacterCache, Context appContext) {
    return new GroupChatViewModel(savedStateHandle, groupChatRepository, characterRepository, chatMessageRepository, llmRepository, userPrefs, memoryBuilder, remoteCharacterCache, appContext);
  }
}
