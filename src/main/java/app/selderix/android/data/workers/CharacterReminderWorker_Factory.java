/*
 * Builds CharacterReminderWorker by pairing the runtime Context and WorkerParameters with three
 * repositories taken from Dagger providers. The assisted factory implementation calls get, which
 * resolves each provider and passes everything to newInstance. The constructor is private, so the
 * static create is the only way to obtain this factory.
 */
package app.selderix.android.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;

import dagger.internal.Provider;

public final class CharacterReminderWorker_Factory {
  /**
   * The providers are stored here and called only when get runs, so no repository is resolved
   * while the factory is being wired.
   */
  private final Provider<UserPreferencesRepository> userPrefsProvider;

  private final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  private CharacterReminderWorker_Factory(Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    this.userPrefsProvider = userPrefsProvider;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
  }

  /**
   * Providers are resolved on every call, in the order user preferences, chat messages,
   * characters. Each provider alone decides whether workers share a repository instance or each
   * gets a fresh one.
   */
  public CharacterReminderWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, userPrefsProvider.get(), chatMessageRepositoryProvider.get(), characterRepositoryProvider.get());
  }

  /**
   * Stores the three providers without calling them.
   */
  public static CharacterReminderWorker_Factory create(
      Provider<UserPreferencesRepository> userPrefsProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    return new CharacterReminderWorker_Factory(userPrefsProvider, chatMessageRepositoryProvider, characterRepositoryProvider);
  }

  /**
   * Calls the constructor directly, with no providers involved; the arguments follow the
   * CharacterReminderWorker constructor's parameter order.
   */
  public static CharacterReminderWorker newInstance(Context context, WorkerParameters params,
      UserPreferencesRepository userPrefs, ChatMessageRepository chatMessageRepository,
      CharacterRepository characterRepository) {
    return new CharacterReminderWorker(context, params, userPrefs, chatMessageRepository, characterRepository);
  }
}
