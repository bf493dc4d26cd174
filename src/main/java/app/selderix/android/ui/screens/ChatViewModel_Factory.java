/*
 * Builds ChatViewModel instances from ten injected providers: a SavedStateHandle, several
 * repositories, a memory builder, a remote character cache and a Context. create stores the
 * providers in a new factory. get draws one value from each provider and passes them, in
 * constructor order, to newInstance, which calls the ChatViewModel constructor. newInstance also
 * serves callers that already hold every dependency.
 */
package app.selderix.android.ui.screens;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;
import app.selderix.android.data.repository.LlmRepository;
import app.selderix.android.data.repository.MemoryRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;
import app.selderix.android.domain.usecase.SelderixMemoryBuilder;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Keeps no state besides the ten final provider fields, which are set once in the constructor, so
 * repeated get calls read the same providers.
 */
public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  private final Provider<LlmRepository> llmRepositoryProvider;

  private final Provider<SelderixMemoryBuilder> memoryBuilderProvider;

  private final Provider<MemoryRepository> memoryRepositoryProvider;

  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

  private final Provider<SocialRepository> socialRepositoryProvider;

  /**
   * The Context is requested like any other dependency, so which Context arrives is decided by the
   * provider's binding, not here.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Private, so it is reachable only through create. Providers are stored as given with no null
   * check, so a null one shows up only as a NullPointerException once get calls it.
   */
  private ChatViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<LlmRepository> llmRepositoryProvider,
      Provider<SelderixMemoryBuilder> memoryBuilderProvider,
      Provider<MemoryRepository> memoryRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<SocialRepository> socialRepositoryProvider, Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
    this.llmRepositoryProvider = llmRepositoryProvider;
    this.memoryBuilderProvider = memoryBuilderProvider;
    this.memoryRepositoryProvider = memoryRepositoryProvider;
    this.userPrefsProvider = userPrefsProvider;
    this.remoteCharacterCacheProvider = remoteCharacterCacheProvider;
    this.socialRepositoryProvider = socialRepositoryProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ChatViewModel get() {
    // Java evaluates these arguments left to right, so the providers are called in constructor
    // order, starting with the SavedStateHandle. If one throws, construction stops there and the
    // later providers are never called.
    return newInstance(savedStateHandleProvider.get(), characterRepositoryProvider.get(), chatMessageRepositoryProvider.get(), llmRepositoryProvider.get(), memoryBuilderProvider.get(), memoryRepositoryProvider.get(), userPrefsProvider.get(), remoteCharacterCacheProvider.get(), socialRepositoryProvider.get(), appContextProvider.get());
  }

  /**
   * Returns a new factory on every call; unlike the KeyModule factories, no shared instance is
   * kept.
   */
  public static ChatViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<LlmRepository> llmRepositoryProvider,
      Provider<SelderixMemoryBuilder> memoryBuilderProvider,
      Provider<MemoryRepository> memoryRepositoryProvider,
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<RemoteCharacterCache> remoteCharacterCacheProvider,
      Provider<SocialRepository> socialRepositoryProvider,
      Provider<Context> appContextProvider) {
    return new ChatViewModel_Factory(savedStateHandleProvider, characterRepositoryProvider, chatMessageRepositoryProvider, llmRepositoryProvider, memoryBuilderProvider, memoryRepositoryProvider, userPrefsProvider, remoteCharacterCacheProvider, socialRepositoryProvider, appContextProvider);
  }

  /**
   * A change to the ChatViewModel constructor must be reflected in this signature, in get and in
   * create, because all construction funnels through here.
   */
  public static ChatViewModel newInstance(SavedStateHandle savedStateHandle,
      CharacterRepository characterRepository, ChatMessageRepository chatMessageRepository,
      LlmRepository llmRepository, SelderixMemoryBuilder memoryBuilder,
      MemoryRepository memoryRepository, UserPreferencesRepository userPrefs,
      RemoteCharacterCache remoteCharacterCache, SocialRepository socialRepository,
      Context appContext) {
    return new ChatViewModel(savedStateHandle, characterRepository, chatMessageRepository, llmRepository, memoryBuilder, memoryRepository, userPrefs, remoteCharacterCache, socialRepository, appContext);
  }
}
