/*
 * Builds ChatsViewModel instances from three providers: a ChatMessageDao plus the message and
 * character repositories. create wraps the providers in a new factory. get pulls one value from
 * each and passes them to newInstance, which calls the constructor.
 */
package app.selderix.android.ui.screens;

import app.selderix.android.data.local.ChatMessageDao;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatsViewModel_Factory implements Factory<ChatsViewModel> {
  private final Provider<ChatMessageDao> chatMessageDaoProvider;

  private final Provider<ChatMessageRepository> chatMessageRepositoryProvider;

  private final Provider<CharacterRepository> characterRepositoryProvider;

  /**
   * Private, so instances come only from create; the providers are stored without checks.
   */
  private ChatsViewModel_Factory(Provider<ChatMessageDao> chatMessageDaoProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    this.chatMessageDaoProvider = chatMessageDaoProvider;
    this.chatMessageRepositoryProvider = chatMessageRepositoryProvider;
    this.characterRepositoryProvider = characterRepositoryProvider;
  }

  @Override
  public ChatsViewModel get() {
    // The arguments are evaluated left to right, so the DAO is fetched first, and a throwing
    // provider stops construction before the later ones run. Every call yields a new
    // ChatsViewModel.
    return newInstance(chatMessageDaoProvider.get(), chatMessageRepositoryProvider.get(), characterRepositoryProvider.get());
  }

  public static ChatsViewModel_Factory create(
      Provider<ChatMessageDao> chatMessageDaoProvider,
      Provider<ChatMessageRepository> chatMessageRepositoryProvider,
      Provider<CharacterRepository> characterRepositoryProvider) {
    return new ChatsViewModel_Factory(chatMessageDaoProvider, chatMessageRepositoryProvider, characterRepositoryProvider);
  }

  /**
   * Takes the DAO directly alongside ChatMessageRepository, and the order here must match the
   * ChatsViewModel constructor.
   */
  public static ChatsViewModel newInstance(ChatMessageDao chatMessageDao,
      ChatMessageRepository chatMessageRepository, CharacterRepository characterRepository) {
    return new ChatsViewModel(chatMessageDao, chatMessageRepository, characterRepository);
  }
}
