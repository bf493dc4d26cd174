/*
 * Builds and wires the app's object graph as a tree of Hilt components. A singleton root sits at
 * the top, and activity-retained, activity, view model, fragment, view, view-with-fragment and
 * service components are created beneath it through small builder classes that pass parent
 * references down. Constructors only assign providers; an object is built when some get() first
 * runs, which then pulls its constructor arguments from the root's memoizing providers down to the
 * context, database, DataStore and Retrofit. View models come from ViewModelCImpl, whose
 * id-switching provider makes a new instance per get() while sharing the root's repositories.
 * Application, activity and service injection all draw on those same root instances.
 */
package app.selderix.android;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selderix.android.data.local.CharacterDao;
import app.selderix.android.data.local.CharacterMemoryDao;
import app.selderix.android.data.local.ChatMessageDao;
import app.selderix.android.data.local.DataStoreModule_ProvideDataStoreFactory;
import app.selderix.android.data.local.DatabaseModule_ProvideCharacterDaoFactory;
import app.selderix.android.data.local.DatabaseModule_ProvideCharacterMemoryDaoFactory;
import app.selderix.android.data.local.DatabaseModule_ProvideChatMessageDaoFactory;
import app.selderix.android.data.local.DatabaseModule_ProvideDatabaseFactory;
import app.selderix.android.data.local.DatabaseModule_ProvideGroupChatDaoFactory;
import app.selderix.android.data.local.DatabaseModule_ProvideScenarioDaoFactory;
import app.selderix.android.data.local.GroupChatDao;
import app.selderix.android.data.local.SelderixDatabase;
import app.selderix.android.data.local.OfflineModelManager;
import app.selderix.android.data.local.ScenarioDao;
import app.selderix.android.data.local.SeedDataManager;
import app.selderix.android.data.remote.GroqApiService;
import app.selderix.android.data.remote.LocalLlmEngine;
import app.selderix.android.data.remote.ModerationApiService;
import app.selderix.android.data.remote.NetworkModule_ProvideConnectivityManagerFactory;
import app.selderix.android.data.remote.NetworkModule_ProvideGroqApiServiceFactory;
import app.selderix.android.data.remote.NetworkModule_ProvideModerationApiServiceFactory;
import app.selderix.android.data.remote.NetworkModule_ProvideOkHttpClientFactory;
import app.selderix.android.data.remote.NetworkModule_ProvideRetrofitFactory;
import app.selderix.android.data.remote.NetworkModule_ProvideSummarizeApiServiceFactory;
import app.selderix.android.data.remote.NetworkModule_ProvideTranslateApiServiceFactory;
import app.selderix.android.data.remote.SummarizeApiService;
import app.selderix.android.data.remote.TranslateApiService;
import app.selderix.android.data.repository.AuthRepository;
import app.selderix.android.data.repository.BillingRepository;
import app.selderix.android.data.repository.CharacterRepository;
import app.selderix.android.data.repository.ChatMessageRepository;
import app.selderix.android.data.repository.GroupChatRepository;
import app.selderix.android.data.repository.LlmRepository;
import app.selderix.android.data.repository.MemoryRepository;
import app.selderix.android.data.repository.RemoteCharacterCache;
import app.selderix.android.data.repository.ScenarioRepository;
import app.selderix.android.data.repository.SocialRepository;
import app.selderix.android.data.repository.StorageRepository;
import app.selderix.android.data.repository.UserPreferencesRepository;
import app.selderix.android.data.workers.CharacterReminderWorker;
import app.selderix.android.data.workers.CharacterReminderWorker_AssistedFactory;
import app.selderix.android.domain.usecase.CharacterExportImportUseCase;
import app.selderix.android.domain.usecase.SelderixMemoryBuilder;
import app.selderix.android.ui.screens.AuthViewModel;
import app.selderix.android.ui.screens.AuthViewModel_HiltModules;
import app.selderix.android.ui.screens.AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.CharacterCreateViewModel;
import app.selderix.android.ui.screens.CharacterCreateViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.CharacterCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.CharacterDetailViewModel;
import app.selderix.android.ui.screens.CharacterDetailViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.CharacterDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.CharacterEditViewModel;
import app.selderix.android.ui.screens.CharacterEditViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.CharacterEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.CharacterListViewModel;
import app.selderix.android.ui.screens.CharacterListViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.CharacterListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.ChatViewModel;
import app.selderix.android.ui.screens.ChatViewModel_HiltModules;
import app.selderix.android.ui.screens.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.ChatsViewModel;
import app.selderix.android.ui.screens.ChatsViewModel_HiltModules;
import app.selderix.android.ui.screens.ChatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.ChatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.CreatorProfileViewModel;
import app.selderix.android.ui.screens.CreatorProfileViewModel_HiltModules;
import app.selderix.android.ui.screens.CreatorProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.CreatorProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.DirectMessagesViewModel;
import app.selderix.android.ui.screens.DirectMessagesViewModel_HiltModules;
import app.selderix.android.ui.screens.DirectMessagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.DirectMessagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.DiscoverViewModel;
import app.selderix.android.ui.screens.DiscoverViewModel_HiltModules;
import app.selderix.android.ui.screens.DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.DmConversationViewModel;
import app.selderix.android.ui.screens.DmConversationViewModel_HiltModules;
import app.selderix.android.ui.screens.DmConversationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.DmConversationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.GroupChatCreateViewModel;
import app.selderix.android.ui.screens.GroupChatCreateViewModel_HiltModules;
import app.selderix.android.ui.screens.GroupChatCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.GroupChatCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.GroupChatViewModel;
import app.selderix.android.ui.screens.GroupChatViewModel_HiltModules;
import app.selderix.android.ui.screens.GroupChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.GroupChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.LeaderboardViewModel;
import app.selderix.android.ui.screens.LeaderboardViewModel_HiltModules;
import app.selderix.android.ui.screens.LeaderboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.LocalModelsViewModel;
import app.selderix.android.ui.screens.LocalModelsViewModel_HiltModules;
import app.selderix.android.ui.screens.LocalModelsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.LocalModelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.NotificationsViewModel;
import app.selderix.android.ui.screens.NotificationsViewModel_HiltModules;
import app.selderix.android.ui.screens.NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.PublicCreatorProfileViewModel;
import app.selderix.android.ui.screens.PublicCreatorProfileViewModel_HiltModules;
import app.selderix.android.ui.screens.PublicCreatorProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.PublicCreatorProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.ScenarioCreateViewModel;
import app.selderix.android.ui.screens.ScenarioCreateViewModel_HiltModules;
import app.selderix.android.ui.screens.ScenarioCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.ScenarioCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.ScenarioViewModel;
import app.selderix.android.ui.screens.ScenarioViewModel_HiltModules;
import app.selderix.android.ui.screens.ScenarioViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.ScenarioViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.SearchResultsViewModel;
import app.selderix.android.ui.screens.SearchResultsViewModel_HiltModules;
import app.selderix.android.ui.screens.SearchResultsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.SearchResultsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.SearchViewModel;
import app.selderix.android.ui.screens.SearchViewModel_HiltModules;
import app.selderix.android.ui.screens.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.SettingsViewModel;
import app.selderix.android.ui.screens.SettingsViewModel_HiltModules;
import app.selderix.android.ui.screens.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.SocialViewModel;
import app.selderix.android.ui.screens.SocialViewModel_HiltModules;
import app.selderix.android.ui.screens.SocialViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.SocialViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.SubscriptionViewModel;
import app.selderix.android.ui.screens.SubscriptionViewModel_HiltModules;
import app.selderix.android.ui.screens.SubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.SubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.selderix.android.ui.screens.onboarding.OnboardingViewModel;
import app.selderix.android.ui.screens.onboarding.OnboardingViewModel_HiltModules;
import app.selderix.android.ui.screens.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.selderix.android.ui.screens.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Only a holder for the component classes. The private constructor blocks instances, and builder()
 * is the sole public way in. The Builder it returns yields the root singleton component, and every
 * other component is reached from that root.
 */
public final class DaggerSelderixApplication_HiltComponents_SingletonC {
  private DaggerSelderixApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new Builder. Two builders share nothing, so building twice yields two
   * independent graphs, each with its own database, DataStore, network client and repositories.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Component for a view attached to a fragment. It records every parent in the chain, from the
   * root through the fragment, and declares no injection methods or providers of its own.
   */
  private static final class ViewWithFragmentCImpl extends SelderixApplication_HiltComponents.ViewWithFragmentC {
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Handed out by FragmentCImpl.viewWithFragmentComponentBuilder(). The four parents arrive fixed
   * from the fragment component, so the caller supplies only the View before calling build().
   */
  private static final class ViewWithFragmentCBuilder implements SelderixApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null View is rejected right here. build() separately rejects the case where view() was
      // never called, so this component is never created without a View.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Component that creates view models. Its constructor gives each of the 26 view model classes
   * its own SwitchingProvider, and getHiltViewModelMap exposes those providers keyed by class name
   * so a factory can pick the one it needs. The SavedStateHandle given to the builder is stored
   * once and passed to every view model this instance builds that asks for one.
   */
  private static final class ViewModelCImpl extends SelderixApplication_HiltComponents.ViewModelC {
    /**
     * Self-reference passed to each SwitchingProvider, so the view model cases can read
     * savedStateHandle from this component.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These fields hold plain SwitchingProviders with no DoubleCheck wrapper, so every get()
     * constructs a new view model. Only the repositories passed in are shared.
     */
    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<CharacterCreateViewModel> characterCreateViewModelProvider;

    private Provider<CharacterDetailViewModel> characterDetailViewModelProvider;

    private Provider<CharacterEditViewModel> characterEditViewModelProvider;

    private Provider<CharacterListViewModel> characterListViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<ChatsViewModel> chatsViewModelProvider;

    private Provider<CreatorProfileViewModel> creatorProfileViewModelProvider;

    private Provider<DirectMessagesViewModel> directMessagesViewModelProvider;

    private Provider<DiscoverViewModel> discoverViewModelProvider;

    private Provider<DmConversationViewModel> dmConversationViewModelProvider;

    private Provider<GroupChatCreateViewModel> groupChatCreateViewModelProvider;

    private Provider<GroupChatViewModel> groupChatViewModelProvider;

    private Provider<LeaderboardViewModel> leaderboardViewModelProvider;

    private Provider<LocalModelsViewModel> localModelsViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PublicCreatorProfileViewModel> publicCreatorProfileViewModelProvider;

    private Provider<ScenarioCreateViewModel> scenarioCreateViewModelProvider;

    private Provider<ScenarioViewModel> scenarioViewModelProvider;

    private Provider<SearchResultsViewModel> searchResultsViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SocialViewModel> socialViewModelProvider;

    private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    /**
     * The parent fields are assigned before initialize runs because each SwitchingProvider copies
     * singletonCImpl and activityRetainedCImpl when it is constructed. Running initialize first
     * would hand null parents to all 26 providers. savedStateHandle is read later, only inside
     * get().
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // The two initialize methods split one set of assignments between them. Both must finish
      // before getHiltViewModelMap is called, because ImmutableMap rejects null values and would
      // throw on any provider still unset.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Shared by every view model this component builds. Cases 2, 3, 5, 10, 12, 18, 20 and 21
     * receive it, and the other eighteen cases do not take it.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The last argument is the id that selects a case in SwitchingProvider.get(). Ids run 0
      // through 25 in the same alphabetical order as the fields. Adding a view model needs a new
      // id, a matching case and an entry in both this map and ActivityCImpl.getViewModelKeys.
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.characterCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.characterDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.characterEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.characterListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.chatsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.creatorProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.directMessagesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.discoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.dmConversationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.groupChatCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.groupChatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.leaderboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.localModelsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.publicCreatorProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.scenarioCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.scenarioViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.searchResultsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.socialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Id 25 is the highest one wired. An id with no matching case would make get() throw
      // AssertionError the first time it is used.
      this.subscriptionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
    }

    /**
     * Builds a new 26-entry map on every call. Keys are class-name strings that LazyClassKeyMap
     * matches against the requested ViewModel class, and values are the providers above. The raw
     * casts bypass generic checks, so only this list guarantees that each key is paired with the
     * provider for its own class.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(26).put(AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) authViewModelProvider)).put(CharacterCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) characterCreateViewModelProvider)).put(CharacterDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) characterDetailViewModelProvider)).put(CharacterEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) characterEditViewModelProvider)).put(CharacterListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) characterListViewModelProvider)).put(ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatViewModelProvider)).put(ChatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatsViewModelProvider)).put(CreatorProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) creatorProfileViewModelProvider)).put(DirectMessagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) directMessagesViewModelProvider)).put(DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) discoverViewModelProvider)).put(DmConversationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dmConversationViewModelProvider)).put(GroupChatCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) groupChatCreateViewModelProvider)).put(GroupChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) groupChatViewModelProvider)).put(LeaderboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) leaderboardViewModelProvider)).put(LocalModelsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) localModelsViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationsViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(PublicCreatorProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) publicCreatorProfileViewModelProvider)).put(ScenarioCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scenarioCreateViewModelProvider)).put(ScenarioViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scenarioViewModelProvider)).put(SearchResultsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchResultsViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SocialViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) socialViewModelProvider)).put(SubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) subscriptionViewModelProvider)).build());
    }

    /**
     * No view model here uses assisted injection, so this returns an empty immutable map. Any
     * lookup for an assisted factory therefore finds nothing.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One class stands in for all 26 view model providers: the int id picks which constructor call
     * get() makes. Arguments are fetched through the root's memoized providers, so view models
     * share repositories while each call still yields a new view model.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // An id with no case falls to default, which throws AssertionError carrying that id. The
        // constructor performs no range check.
        switch (id) {
          case 0: // app.selderix.android.ui.screens.AuthViewModel
          // Arguments are fetched in constructor parameter order. The first get() on a root
          // provider may build that object and its own dependencies right here, on the calling
          // thread.
          return (T) new AuthViewModel(singletonCImpl.authRepositoryProvider.get());

          case 1: // app.selderix.android.ui.screens.CharacterCreateViewModel
          return (T) new CharacterCreateViewModel(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 2: // app.selderix.android.ui.screens.CharacterDetailViewModel
          // CharacterDetailViewModel takes this component's SavedStateHandle first, then six root
          // singletons. The handle is the one given to ViewModelCBuilder, not a new one.
          return (T) new CharacterDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.characterExportImportUseCaseProvider.get(), singletonCImpl.remoteCharacterCacheProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.socialRepositoryProvider.get());

          case 3: // app.selderix.android.ui.screens.CharacterEditViewModel
          return (T) new CharacterEditViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 4: // app.selderix.android.ui.screens.CharacterListViewModel
          // CharacterListViewModel spans characters, chat messages, scenarios, group chats and
          // export/import. Its first construction may therefore build all of those repositories
          // and the network chain behind CharacterRepository.
          return (T) new CharacterListViewModel(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.chatMessageRepositoryProvider.get(), singletonCImpl.scenarioRepositoryProvider.get(), singletonCImpl.groupChatRepositoryProvider.get(), singletonCImpl.characterExportImportUseCaseProvider.get());

          case 5: // app.selderix.android.ui.screens.ChatViewModel
          // ChatViewModel takes ten arguments, the last being the Context held by
          // applicationContextModule. That Context is read directly, not through a cached
          // provider.
          return (T) new ChatViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.chatMessageRepositoryProvider.get(), singletonCImpl.llmRepositoryProvider.get(), singletonCImpl.selderixMemoryBuilderProvider.get(), singletonCImpl.memoryRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.remoteCharacterCacheProvider.get(), singletonCImpl.socialRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // app.selderix.android.ui.screens.ChatsViewModel
          // ChatsViewModel is the only view model that receives a DAO directly. chatMessageDao()
          // asks the memoized database for it at construction time.
          return (T) new ChatsViewModel(singletonCImpl.chatMessageDao(), singletonCImpl.chatMessageRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get());

          case 7: // app.selderix.android.ui.screens.CreatorProfileViewModel
          return (T) new CreatorProfileViewModel(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 8: // app.selderix.android.ui.screens.DirectMessagesViewModel
          return (T) new DirectMessagesViewModel(singletonCImpl.socialRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 9: // app.selderix.android.ui.screens.DiscoverViewModel
          return (T) new DiscoverViewModel(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.scenarioRepositoryProvider.get(), singletonCImpl.groupChatRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.remoteCharacterCacheProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.socialRepositoryProvider.get());

          case 10: // app.selderix.android.ui.screens.DmConversationViewModel
          return (T) new DmConversationViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.socialRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 11: // app.selderix.android.ui.screens.GroupChatCreateViewModel
          return (T) new GroupChatCreateViewModel(singletonCImpl.groupChatRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get());

          case 12: // app.selderix.android.ui.screens.GroupChatViewModel
          // GroupChatViewModel mixes the handle, six repositories, the memory builder and the
          // module's Context. It draws on the same LlmRepository and SelderixMemoryBuilder as the
          // chat and scenario view models.
          return (T) new GroupChatViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.groupChatRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.chatMessageRepositoryProvider.get(), singletonCImpl.llmRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.selderixMemoryBuilderProvider.get(), singletonCImpl.remoteCharacterCacheProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // app.selderix.android.ui.screens.LeaderboardViewModel
          return (T) new LeaderboardViewModel(singletonCImpl.socialRepositoryProvider.get());

          case 14: // app.selderix.android.ui.screens.LocalModelsViewModel
          // The LocalLlmEngine passed here was itself built with the memoized OfflineModelManager.
          // Both arguments therefore refer to one manager instance.
          return (T) new LocalModelsViewModel(singletonCImpl.offlineModelManagerProvider.get(), singletonCImpl.localLlmEngineProvider.get());

          case 15: // app.selderix.android.MainViewModel
          // MainViewModel lives in the app.selderix.android package rather than ui.screens, yet it
          // is registered the same way. It is the only view model given SeedDataManager, and that
          // is the same memoized instance the application receives.
          return (T) new MainViewModel(singletonCImpl.seedDataManagerProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.socialRepositoryProvider.get());

          case 16: // app.selderix.android.ui.screens.NotificationsViewModel
          return (T) new NotificationsViewModel(singletonCImpl.socialRepositoryProvider.get());

          case 17: // app.selderix.android.ui.screens.onboarding.OnboardingViewModel
          return (T) new OnboardingViewModel(singletonCImpl.userPreferencesRepositoryProvider.get());

          case 18: // app.selderix.android.ui.screens.PublicCreatorProfileViewModel
          return (T) new PublicCreatorProfileViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.remoteCharacterCacheProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.socialRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get());

          case 19: // app.selderix.android.ui.screens.ScenarioCreateViewModel
          return (T) new ScenarioCreateViewModel(singletonCImpl.scenarioRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get());

          case 20: // app.selderix.android.ui.screens.ScenarioViewModel
          // ScenarioViewModel uses the same LLM, memory and Context inputs as ChatViewModel, minus
          // the memory repository and preferences. Like the others, it still gets shared
          // instances.
          return (T) new ScenarioViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.scenarioRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.chatMessageRepositoryProvider.get(), singletonCImpl.llmRepositoryProvider.get(), singletonCImpl.selderixMemoryBuilderProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // app.selderix.android.ui.screens.SearchResultsViewModel
          return (T) new SearchResultsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.remoteCharacterCacheProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 22: // app.selderix.android.ui.screens.SearchViewModel
          return (T) new SearchViewModel(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.remoteCharacterCacheProvider.get(), singletonCImpl.authRepositoryProvider.get());

          case 23: // app.selderix.android.ui.screens.SettingsViewModel
          return (T) new SettingsViewModel(singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get());

          case 24: // app.selderix.android.ui.screens.SocialViewModel
          return (T) new SocialViewModel(singletonCImpl.socialRepositoryProvider.get());

          case 25: // app.selderix.android.ui.screens.SubscriptionViewModel
          // SubscriptionViewModel and MainViewModel both receive the one memoized
          // BillingRepository. A purchase state held there is seen by both of them.
          return (T) new SubscriptionViewModel(singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * ActivityCImpl creates a fresh builder for every factory and component-builder request. build()
   * requires both a SavedStateHandle and a ViewModelLifecycle and throws if either is missing.
   */
  private static final class ViewModelCBuilder implements SelderixApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here. A handle that was never set is rejected by build()
      // instead.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Component for a view inside an activity without a fragment. It keeps its three parents and
   * declares no bindings of its own.
   */
  private static final class ViewCImpl extends SelderixApplication_HiltComponents.ViewC {
    private final ViewCImpl viewCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Handed out by ActivityCImpl.viewComponentBuilder(). It follows the same rules as the fragment
   * variant: view() rejects null, and build() rejects a view that was never set.
   */
  private static final class ViewCBuilder implements SelderixApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Root component holding every app-wide object. Each provider field wraps a SwitchingProvider
   * whose id selects how the object is built, and each dependency is read from a sibling field.
   * The first get() on any field therefore builds what it needs once and reuses it afterwards.
   * Every child builder receives this instance, which is how lower components reach these
   * singletons.
   */
  private static final class SingletonCImpl extends SelderixApplication_HiltComponents.SingletonC {
    /**
     * Self-reference passed to SwitchingProviders and child builders, so they all point at this
     * single root.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The database is built once via DatabaseModule on its first get(). Every DAO accessor below
     * goes through this field.
     */
    private Provider<SelderixDatabase> provideDatabaseProvider;

    /**
     * UserPreferencesRepository and SeedDataManager both receive the value of this field. They
     * therefore read and write the same preference store.
     */
    private Provider<DataStore<Preferences>> provideDataStoreProvider;

    private Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

    private Provider<SeedDataManager> seedDataManagerProvider;

    private Provider<ChatMessageRepository> chatMessageRepositoryProvider;

    private Provider<StorageRepository> storageRepositoryProvider;

    /**
     * One OkHttpClient feeds the single Retrofit instance. That Retrofit backs all four API
     * services wired here: translate, moderation, Groq and summarize.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<TranslateApiService> provideTranslateApiServiceProvider;

    private Provider<ModerationApiService> provideModerationApiServiceProvider;

    private Provider<CharacterRepository> characterRepositoryProvider;

    /**
     * Wrapped with SingleCheck rather than DoubleCheck. It memoizes without locking, so concurrent
     * first calls may each create a factory, and code must not rely on there being only one
     * factory instance.
     */
    private Provider<CharacterReminderWorker_AssistedFactory> characterReminderWorker_AssistedFactoryProvider;

    private Provider<GroqApiService> provideGroqApiServiceProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<CharacterExportImportUseCase> characterExportImportUseCaseProvider;

    private Provider<RemoteCharacterCache> remoteCharacterCacheProvider;

    private Provider<SocialRepository> socialRepositoryProvider;

    private Provider<ScenarioRepository> scenarioRepositoryProvider;

    private Provider<GroupChatRepository> groupChatRepositoryProvider;

    private Provider<LlmRepository> llmRepositoryProvider;

    private Provider<OfflineModelManager> offlineModelManagerProvider;

    private Provider<LocalLlmEngine> localLlmEngineProvider;

    private Provider<SelderixMemoryBuilder> selderixMemoryBuilderProvider;

    private Provider<SummarizeApiService> provideSummarizeApiServiceProvider;

    private Provider<MemoryRepository> memoryRepositoryProvider;

    /**
     * Only LlmRepository receives the ConnectivityManager.
     */
    private Provider<ConnectivityManager> provideConnectivityManagerProvider;

    private Provider<BillingRepository> billingRepositoryProvider;

    /**
     * Supplies the Context for every case that needs one: database, DataStore, storage,
     * export/import, offline models, connectivity and billing. View models 5, 12 and 20 also read
     * their Context from it.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Only wires providers. No database, network client or repository exists when this returns,
     * and the first get() calls come from the injection methods and view model providers.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * DAO accessors are not cached. Each call asks the memoized SelderixDatabase for a DAO again, so
     * every repository that needs a DAO calls one of these methods.
     */
    private CharacterDao characterDao() {
      return DatabaseModule_ProvideCharacterDaoFactory.provideCharacterDao(provideDatabaseProvider.get());
    }

    /**
     * Called by the ChatMessageRepository case and directly by ChatsViewModel. Each call fetches
     * the DAO again from the one memoized database.
     */
    private ChatMessageDao chatMessageDao() {
      return DatabaseModule_ProvideChatMessageDaoFactory.provideChatMessageDao(provideDatabaseProvider.get());
    }

    /**
     * Maps a worker's fully qualified class name to the provider of its assisted factory.
     * HiltWorkerFactory looks up the class name WorkManager requests in this map, so moving or
     * renaming CharacterReminderWorker requires this string to change with it.
     */
    private Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("app.selderix.android.data.workers.CharacterReminderWorker", ((Provider) characterReminderWorker_AssistedFactoryProvider));
    }

    /**
     * This builds a fresh map and factory on every call. It is called only from
     * injectSelderixApplication2, so the application holds the single instance that WorkManager
     * uses.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * scenarioDao, groupChatDao and characterMemoryDao each have a single caller: the
     * ScenarioRepository, GroupChatRepository and MemoryRepository cases. Each of those is built
     * once under DoubleCheck, so each of these accessors runs at most once per root.
     */
    private ScenarioDao scenarioDao() {
      return DatabaseModule_ProvideScenarioDaoFactory.provideScenarioDao(provideDatabaseProvider.get());
    }

    private GroupChatDao groupChatDao() {
      return DatabaseModule_ProvideGroupChatDaoFactory.provideGroupChatDao(provideDatabaseProvider.get());
    }

    private CharacterMemoryDao characterMemoryDao() {
      return DatabaseModule_ProvideCharacterMemoryDaoFactory.provideCharacterMemoryDao(provideDatabaseProvider.get());
    }

    /**
     * The order of assignments need not follow dependency order, because each wrapper defers all
     * work to get(). The ids also do not follow field order: seedDataManager is 0 and the database
     * is 1. Every field must be set before the constructor returns, since a get() on one field may
     * read any other.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<SelderixDatabase>(singletonCImpl, 1));
      this.provideDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 2));
      this.userPreferencesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserPreferencesRepository>(singletonCImpl, 3));
      this.seedDataManagerProvider = DoubleCheck.provider(new SwitchingProvider<SeedDataManager>(singletonCImpl, 0));
      this.chatMessageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatMessageRepository>(singletonCImpl, 5));
      this.storageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<StorageRepository>(singletonCImpl, 7));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 10));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 9));
      this.provideTranslateApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<TranslateApiService>(singletonCImpl, 8));
      this.provideModerationApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ModerationApiService>(singletonCImpl, 11));
      this.characterRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CharacterRepository>(singletonCImpl, 6));
      // This is the only provider here not wrapped in DoubleCheck.
      this.characterReminderWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<CharacterReminderWorker_AssistedFactory>(singletonCImpl, 4));
      this.provideGroqApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<GroqApiService>(singletonCImpl, 12));
      this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 13));
      this.characterExportImportUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CharacterExportImportUseCase>(singletonCImpl, 14));
      this.remoteCharacterCacheProvider = DoubleCheck.provider(new SwitchingProvider<RemoteCharacterCache>(singletonCImpl, 15));
      this.socialRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SocialRepository>(singletonCImpl, 16));
      this.scenarioRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ScenarioRepository>(singletonCImpl, 17));
      this.groupChatRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GroupChatRepository>(singletonCImpl, 18));
      this.offlineModelManagerProvider = DoubleCheck.provider(new SwitchingProvider<OfflineModelManager>(singletonCImpl, 21));
      this.localLlmEngineProvider = DoubleCheck.provider(new SwitchingProvider<LocalLlmEngine>(singletonCImpl, 20));
      this.provideSummarizeApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<SummarizeApiService>(singletonCImpl, 24));
      this.memoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MemoryRepository>(singletonCImpl, 23));
      this.selderixMemoryBuilderProvider = DoubleCheck.provider(new SwitchingProvider<SelderixMemoryBuilder>(singletonCImpl, 22));
      this.provideConnectivityManagerProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityManager>(singletonCImpl, 25));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // LlmRepository and BillingRepository are assigned last, but this affects assignment order
      // only. Their dependencies are still resolved on their first get().
      this.llmRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LlmRepository>(singletonCImpl, 19));
      this.billingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepository>(singletonCImpl, 26));
    }

    @Override
    public void injectSelderixApplication(SelderixApplication selderixApplication) {
      injectSelderixApplication2(selderixApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Injection order forces construction at application start. seedDataManagerProvider.get()
     * creates SelderixDatabase, the preferences DataStore and UserPreferencesRepository.
     * provideGroqApiServiceProvider.get() creates the shared OkHttpClient and Retrofit. All of
     * these singletons therefore exist before any activity asks for them.
     */
    private SelderixApplication injectSelderixApplication2(SelderixApplication instance) {
      SelderixApplication_MembersInjector.injectSeedDataManager(instance, seedDataManagerProvider.get());
      SelderixApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      SelderixApplication_MembersInjector.injectGroqApiService(instance, provideGroqApiServiceProvider.get());
      return instance;
    }

    /**
     * Builds the object for one id. Dependencies are always read through the root's provider
     * fields, never by calling other cases directly, so a dependency shared by several cases is
     * still built once. Every id here is reached only through a wrapped field, so
     * DoubleCheck-wrapped ids run at most once per root.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // app.selderix.android.data.local.SeedDataManager
          // The database is fetched through characterDao(), followed by the DataStore and then
          // UserPreferencesRepository. That repository is built from the same memoized DataStore,
          // so SeedDataManager and the repository share one store.
          return (T) new SeedDataManager(singletonCImpl.characterDao(), singletonCImpl.provideDataStoreProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 1: // app.selderix.android.data.local.SelderixDatabase
          // The Context comes from applicationContextModule. How the database is opened is left to
          // DatabaseModule.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences>
          return (T) DataStoreModule_ProvideDataStoreFactory.provideDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // app.selderix.android.data.repository.UserPreferencesRepository
          // Shares the memoized DataStore with SeedDataManager. Almost every repository below
          // depends on this one.
          return (T) new UserPreferencesRepository(singletonCImpl.provideDataStoreProvider.get());

          case 4: // app.selderix.android.data.workers.CharacterReminderWorker_AssistedFactory
          // The anonymous factory captures only singletonCImpl. Repositories are fetched on each
          // create() call, after WorkManager has supplied the Context and WorkerParameters, and
          // every worker receives the same repository instances.
          return (T) new CharacterReminderWorker_AssistedFactory() {
            @Override
            public CharacterReminderWorker create(Context context, WorkerParameters params) {
              return new CharacterReminderWorker(context, params, singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.chatMessageRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get());
            }
          };

          case 5: // app.selderix.android.data.repository.ChatMessageRepository
          // Receives both the chat message DAO and the character DAO, each fetched again from the
          // one database.
          return (T) new ChatMessageRepository(singletonCImpl.chatMessageDao(), singletonCImpl.characterDao());

          case 6: // app.selderix.android.data.repository.CharacterRepository
          // Building CharacterRepository may set off a chain of construction. Worked through, a
          // first get() on id 6 builds id 7 (storage), then id 8 (translate), which needs id 9
          // (Retrofit), which needs id 10 (OkHttpClient). Id 11 (moderation) then reuses the
          // cached Retrofit.
          return (T) new CharacterRepository(singletonCImpl.characterDao(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.storageRepositoryProvider.get(), singletonCImpl.provideTranslateApiServiceProvider.get(), singletonCImpl.provideModerationApiServiceProvider.get());

          case 7: // app.selderix.android.data.repository.StorageRepository
          return (T) new StorageRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // app.selderix.android.data.remote.TranslateApiService
          return (T) NetworkModule_ProvideTranslateApiServiceFactory.provideTranslateApiService(singletonCImpl.provideRetrofitProvider.get());

          case 9: // retrofit2.Retrofit
          // Retrofit is built from the memoized OkHttpClient, so every Retrofit-based service
          // shares that single client.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get());

          case 10: // okhttp3.OkHttpClient
          // Takes no arguments. DoubleCheck caches the result, so this case runs once per root.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 11: // app.selderix.android.data.remote.ModerationApiService
          return (T) NetworkModule_ProvideModerationApiServiceFactory.provideModerationApiService(singletonCImpl.provideRetrofitProvider.get());

          case 12: // app.selderix.android.data.remote.GroqApiService
          return (T) NetworkModule_ProvideGroqApiServiceFactory.provideGroqApiService(singletonCImpl.provideRetrofitProvider.get());

          case 13: // app.selderix.android.data.repository.AuthRepository
          // AuthRepository needs only user preferences. The same instance reaches MainActivity,
          // the messaging service and several view models.
          return (T) new AuthRepository(singletonCImpl.userPreferencesRepositoryProvider.get());

          case 14: // app.selderix.android.domain.usecase.CharacterExportImportUseCase
          // Depends on CharacterRepository, so its first get() may build the whole chain traced
          // for id 6.
          return (T) new CharacterExportImportUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.characterRepositoryProvider.get());

          case 15: // app.selderix.android.data.repository.RemoteCharacterCache
          // Has no dependencies. DoubleCheck makes it one shared instance for every view model
          // that asks for it.
          return (T) new RemoteCharacterCache();

          case 16: // app.selderix.android.data.repository.SocialRepository
          return (T) new SocialRepository(singletonCImpl.userPreferencesRepositoryProvider.get());

          case 17: // app.selderix.android.data.repository.ScenarioRepository
          return (T) new ScenarioRepository(singletonCImpl.scenarioDao(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 18: // app.selderix.android.data.repository.GroupChatRepository
          return (T) new GroupChatRepository(singletonCImpl.groupChatDao(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 19: // app.selderix.android.data.repository.LlmRepository
          // LlmRepository needs six collaborators. Its memory-builder path goes id 22 to id 23 to
          // id 24, so the first request for LlmRepository can also build MemoryRepository and
          // SummarizeApiService. It receives the same OfflineModelManager that LocalLlmEngine
          // holds.
          return (T) new LlmRepository(singletonCImpl.provideGroqApiServiceProvider.get(), singletonCImpl.localLlmEngineProvider.get(), singletonCImpl.offlineModelManagerProvider.get(), singletonCImpl.selderixMemoryBuilderProvider.get(), singletonCImpl.provideConnectivityManagerProvider.get(), singletonCImpl.userPreferencesRepositoryProvider.get());

          case 20: // app.selderix.android.data.remote.LocalLlmEngine
          // Built with the memoized OfflineModelManager from id 21, never a separate copy.
          return (T) new LocalLlmEngine(singletonCImpl.offlineModelManagerProvider.get());

          case 21: // app.selderix.android.data.local.OfflineModelManager
          return (T) new OfflineModelManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // app.selderix.android.domain.usecase.SelderixMemoryBuilder
          // SelderixMemoryBuilder reads preferences and MemoryRepository. The chat, group chat and
          // scenario view models and LlmRepository all get this one instance.
          return (T) new SelderixMemoryBuilder(singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.memoryRepositoryProvider.get());

          case 23: // app.selderix.android.data.repository.MemoryRepository
          // MemoryRepository is the only user of characterMemoryDao() and of SummarizeApiService.
          return (T) new MemoryRepository(singletonCImpl.characterMemoryDao(), singletonCImpl.userPreferencesRepositoryProvider.get(), singletonCImpl.provideSummarizeApiServiceProvider.get());

          case 24: // app.selderix.android.data.remote.SummarizeApiService
          return (T) NetworkModule_ProvideSummarizeApiServiceFactory.provideSummarizeApiService(singletonCImpl.provideRetrofitProvider.get());

          case 25: // android.net.ConnectivityManager
          return (T) NetworkModule_ProvideConnectivityManagerFactory.provideConnectivityManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // app.selderix.android.data.repository.BillingRepository
          // BillingRepository takes the module's Context and user preferences. MainViewModel and
          // SubscriptionViewModel share it.
          return (T) new BillingRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userPreferencesRepositoryProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for services. It has no providers of its own and fills the messaging service's
   * single injected member from the root.
   */
  private static final class ServiceCImpl extends SelderixApplication_HiltComponents.ServiceC {
    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonCImpl;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectSelderixFirebaseMessagingService(
        SelderixFirebaseMessagingService selderixFirebaseMessagingService) {
      injectSelderixFirebaseMessagingService2(selderixFirebaseMessagingService);
    }

    /**
     * The injected AuthRepository is the root's memoized one, the same instance that MainActivity
     * receives.
     */
    private SelderixFirebaseMessagingService injectSelderixFirebaseMessagingService2(
        SelderixFirebaseMessagingService instance) {
      SelderixFirebaseMessagingService_MembersInjector.injectAuthRepository(instance, singletonCImpl.authRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Handed out by SingletonCImpl.serviceComponentBuilder(). service() rejects null, and build()
   * rejects a service that was never set.
   */
  private static final class ServiceCBuilder implements SelderixApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Fragment component. Its view model factory comes from the parent activity component, so
   * fragments and their activity build view models from the same key map and builder type.
   */
  private static final class FragmentCImpl extends SelderixApplication_HiltComponents.FragmentC {
    private final FragmentCImpl fragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment's lookup sees exactly the activity's 26
     * view model keys. Each call still returns a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * The returned builder carries this fragment component along with its three parents.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Handed out by ActivityCImpl.fragmentComponentBuilder(). fragment() rejects null, and build()
   * rejects a fragment that was never set.
   */
  private static final class FragmentCBuilder implements SelderixApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Its only input is the ApplicationContextModule.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module is rejected here. A module that was never set is rejected in build(), before
      // any provider exists.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SelderixApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Each build() creates a new root with its own memoized singletons.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Sits between the root and each activity component. It owns one ActivityRetainedLifecycle,
   * memoized per instance, and hands out activity builders.
   */
  private static final class ActivityRetainedCImpl extends SelderixApplication_HiltComponents.ActivityRetainedC {
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck here is local to this retained component, so each retained component gets its
      // own lifecycle object while one component always returns the same one.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new ActivityCBuilder that carries this retained component and the
      // root.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * Only id 0 exists. Any other id throws AssertionError.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Handed out by SingletonCImpl.retainedComponentBuilder(). The SavedStateHandleHolder is
   * required: the setter rejects null, and build() rejects a holder that was never set.
   */
  private static final class ActivityRetainedCBuilder implements SelderixApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Activity component. It injects MainActivity, supplies the view model key map and factory, and
   * creates the fragment, view and view model builders, all of which share its parents.
   */
  private static final class ActivityCImpl extends SelderixApplication_HiltComponents.ActivityC {
    private final ActivityCImpl activityCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * MainActivity receives the root's UserPreferencesRepository and AuthRepository, the same
     * instances the view models get.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Each call builds a new factory from a freshly built key map and a new ViewModelCBuilder. No
     * view model component exists until that factory asks the builder for one.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Values come from each view model's KeyModule.provide(). This map and
     * ViewModelCImpl.getHiltViewModelMap list the same 26 classes in the same order, so adding or
     * removing a view model means changing both maps.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(26).put(AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthViewModel_HiltModules.KeyModule.provide()).put(CharacterCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CharacterCreateViewModel_HiltModules.KeyModule.provide()).put(CharacterDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CharacterDetailViewModel_HiltModules.KeyModule.provide()).put(CharacterEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CharacterEditViewModel_HiltModules.KeyModule.provide()).put(CharacterListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CharacterListViewModel_HiltModules.KeyModule.provide()).put(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatViewModel_HiltModules.KeyModule.provide()).put(ChatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatsViewModel_HiltModules.KeyModule.provide()).put(CreatorProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreatorProfileViewModel_HiltModules.KeyModule.provide()).put(DirectMessagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DirectMessagesViewModel_HiltModules.KeyModule.provide()).put(DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DiscoverViewModel_HiltModules.KeyModule.provide()).put(DmConversationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DmConversationViewModel_HiltModules.KeyModule.provide()).put(GroupChatCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupChatCreateViewModel_HiltModules.KeyModule.provide()).put(GroupChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GroupChatViewModel_HiltModules.KeyModule.provide()).put(LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LeaderboardViewModel_HiltModules.KeyModule.provide()).put(LocalModelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalModelsViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationsViewModel_HiltModules.KeyModule.provide()).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingViewModel_HiltModules.KeyModule.provide()).put(PublicCreatorProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PublicCreatorProfileViewModel_HiltModules.KeyModule.provide()).put(ScenarioCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScenarioCreateViewModel_HiltModules.KeyModule.provide()).put(ScenarioViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScenarioViewModel_HiltModules.KeyModule.provide()).put(SearchResultsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchResultsViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SocialViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SocialViewModel_HiltModules.KeyModule.provide()).put(SubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SubscriptionViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a new builder on each call. The builder holds only the root and the retained
     * component, not this activity component.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The fragment builder carries this activity component, so fragments reach its view model
     * factory.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectUserPrefs(instance, singletonCImpl.userPreferencesRepositoryProvider.get());
      MainActivity_MembersInjector.injectAuthRepository(instance, singletonCImpl.authRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Handed out by ActivityRetainedCImpl.activityComponentBuilder(). activity() rejects null, and
   * build() rejects an activity that was never set.
   */
  private static final class ActivityCBuilder implements SelderixApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SelderixApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }
}
