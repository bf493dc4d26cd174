/*
 * Builds ScenarioViewModel for Dagger from seven providers: the saved state handle, the scenario,
 * character, chat message and LLM repositories, the memory builder and a Context. create()
 * captures the providers. Each get() reads every provider once, in constructor order, and forwards
 * the values to newInstance(), which calls the constructor. The parameter order in the
 * constructor, create(), get() and newInstance() must stay aligned with the view model
 * constructor.
 */
package app.selderix.android.ui.screens;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;
import app.selderix.android.data.repository.LlmRepository;
import app.selderix.android.data.repository.ScenarioRepository;
import app.selderix.android.domain.usecase.SelderixMemoryBuilder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScenarioViewModel_Factory implements Factory<ScenarioViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ScenarioRepository> scenarioRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  private final Provider<LlmRepository> llmRepositoryProvider;

  private final Provider<SelderixMemoryBuilder> memoryBuilderProvider;

  /**
   * Supplies the Context passed as the constructor's last argument. Which context it yields
   * depends on the binding feeding this provider, not on this class.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Private, so instances come only through create().
   */
  private ScenarioViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScenarioRepository> scenarioRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<LlmRepository> llmRepositoryProvider,
      Provider<SelderixMemoryBuilder> memoryBuilderProvider, Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.scenarioRepositoryProvider = scenarioRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
    this.llmRepositoryProvider = llmRepositoryProvider;
    this.memoryBuilderProvider = memoryBuilderProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ScenarioViewModel get() {
    // Providers are read left to right, so any provider that builds objects does so in this order.
    // Every call constructs a new view model, so state is not shared between calls except through
    // the objects the providers return.
    return newInstance(savedStateHandleProvider.get(), scenarioRepositoryProvider.get(), characterRepositoryProvider.get(), chatMessageRepositoryProvider.get(), llmRepositoryProvider.get(), memoryBuilderProvider.get(), appContextProvider.get());
  }

  public static ScenarioViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ScenarioRepository> scenarioRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<LlmRepository> llmRepositoryProvider,
      Provider<SelderixMemoryBuilder> memoryBuilderProvider, Provider<Context> appContextProvider) {
    // Builds a new factory on every call and reads no provider until get() runs.
    return new ScenarioViewModel_Factory(savedStateHandleProvider, scenarioRepositoryProvider, characterRepositoryProvider, chatMessageRepositoryProvider, llmRepositoryProvider, memoryBuilderProvider, appContextProvider);
  }

  /**
   * A static path that bypasses providers. Its seven parameters match the constructor's order one
   * to one, so callers with ready dependencies can construct the view model directly.
   */
  public static ScenarioViewModel newInstance(SavedStateHandle savedStateHandle,
      ScenarioRepository scenarioRepository, CharacterRepository characterRepository,
      ChatMessageRepository chatMessageRepository, LlmRepository llmRepository,
      SelderixMemoryBuilder memoryBuilder, Context appContext) {
    return new ScenarioViewModel(savedStateHandle, scenarioRepository, characterRepository, chatMessageRepository, llmRepository, memoryBuilder, appContext);
  }
}
