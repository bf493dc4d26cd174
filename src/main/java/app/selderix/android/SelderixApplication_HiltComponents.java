/*
 * Declares the nested Dagger component tree that Hilt uses for this app, with SingletonC as the
 * root. Each small builder module, when listed in a parent's modules, places one child component
 * beneath that parent. The tree runs SingletonC to ActivityRetainedC and ServiceC,
 * ActivityRetainedC to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC
 * to ViewWithFragmentC. Each child's Builder is rebound to Hilt's generic builder type. The
 * entry-point interfaces each component implements are how Hilt's component managers reach those
 * builders and the member injectors at runtime.
 */
package app.selderix.android;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import app.selderix.android.data.local.DataStoreModule;
import app.selderix.android.data.local.DatabaseModule;
import app.selderix.android.data.remote.NetworkModule;
import app.selderix.android.data.workers.CharacterReminderWorker_HiltModule;
import app.selderix.android.ui.screens.AuthViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterCreateViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterDetailViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterEditViewModel_HiltModules;
import app.selderix.android.ui.screens.CharacterListViewModel_HiltModules;
import app.selderix.android.ui.screens.ChatViewModel_HiltModules;
import app.selderix.android.ui.screens.ChatsViewModel_HiltModules;
import app.selderix.android.ui.screens.CreatorProfileViewModel_HiltModules;
import app.selderix.android.ui.screens.DirectMessagesViewModel_HiltModules;
import app.selderix.android.ui.screens.DiscoverViewModel_HiltModules;
import app.selderix.android.ui.screens.DmConversationViewModel_HiltModules;
import app.selderix.android.ui.screens.GroupChatCreateViewModel_HiltModules;
import app.selderix.android.ui.screens.GroupChatViewModel_HiltModules;
import app.selderix.android.ui.screens.LeaderboardViewModel_HiltModules;
import app.selderix.android.ui.screens.LocalModelsViewModel_HiltModules;
import app.selderix.android.ui.screens.NotificationsViewModel_HiltModules;
import app.selderix.android.ui.screens.PublicCreatorProfileViewModel_HiltModules;
import app.selderix.android.ui.screens.ScenarioCreateViewModel_HiltModules;
import app.selderix.android.ui.screens.ScenarioViewModel_HiltModules;
import app.selderix.android.ui.screens.SearchResultsViewModel_HiltModules;
import app.selderix.android.ui.screens.SearchViewModel_HiltModules;
import app.selderix.android.ui.screens.SettingsViewModel_HiltModules;
import app.selderix.android.ui.screens.SocialViewModel_HiltModules;
import app.selderix.android.ui.screens.SubscriptionViewModel_HiltModules;
import app.selderix.android.ui.screens.onboarding.OnboardingViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a holder for the nested types; all of the wiring lives in their annotations.
 */
public final class SelderixApplication_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated, since it has no state or
   * behaviour of its own.
   */
  private SelderixApplication_HiltComponents() {
  }

  /**
   * The subcomponents attribute makes ServiceC a child of whichever component lists this module,
   * which is SingletonC here, and makes ServiceC.Builder injectable in that component.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract static class ServiceCBuilderModule {
    /**
     * Binds the concrete builder to Hilt's generic ServiceComponentBuilder, so
     * ServiceComponentManager can request it through the entry point SingletonC implements without
     * naming ServiceC.
     */
    @Binds
    abstract ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed in SingletonC's modules, so ActivityRetainedC sits one level below the singleton
   * component; dropping it from that list would leave the retained builder with no binding.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract static class ActivityRetainedCBuilderModule {
    /**
     * Follows the same pattern as the service builder: the retained-component manager asks for
     * ActivityRetainedComponentBuilder through the builder entry point on SingletonC.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes ActivityC a child of the retained component rather
   * than of SingletonC, so activity components can see retained-scope bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract static class ActivityCBuilderModule {
    @Binds
    abstract ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so ViewModelC is a sibling of ActivityC and each
   * ViewModel component is created from the retained component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract static class ViewModelCBuilderModule {
    /**
     * Exposes ViewModelC.Builder under the ViewModelComponentBuilder type, so code outside this
     * holder never needs the concrete builder.
     */
    @Binds
    abstract ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, which gives ViewC the activity component as its parent.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract static class ViewCBuilderModule {
    @Binds
    abstract ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC; FragmentC in turn installs the view-with-fragment builder module, and
   * that is what extends the tree one more level.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract static class FragmentCBuilderModule {
    @Binds
    abstract FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed only in FragmentC, so ViewWithFragmentC is always created beneath a fragment
   * component.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract static class ViewWithFragmentCBuilderModule {
    @Binds
    abstract ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * The root component combines app modules (data store, database, network, reminder worker) with
   * Hilt's own, plus the two builder modules that attach ActivityRetainedC and ServiceC, and its
   * bindings are visible to every component below. It carries both the jakarta and javax Singleton
   * annotations, so bindings scoped with either one are held once here. Implementing
   * SelderixApplication_GeneratedInjector means the application object's fields are injected from
   * this component.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          CharacterReminderWorker_HiltModule.class,
          DataStoreModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements SelderixApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Besides the builder modules for ActivityC and ViewModelC, this component lists one KeyModule
   * per Hilt ViewModel, while ViewModelC lists the matching BindsModule. The two lists name the
   * same 26 ViewModels, with one module of each pair in each component. The builder entry point
   * lets activities get ActivityC's builder from here, and the lifecycle entry point exposes the
   * retained lifecycle.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          CharacterCreateViewModel_HiltModules.KeyModule.class,
          CharacterDetailViewModel_HiltModules.KeyModule.class,
          CharacterEditViewModel_HiltModules.KeyModule.class,
          CharacterListViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          ChatsViewModel_HiltModules.KeyModule.class,
          CreatorProfileViewModel_HiltModules.KeyModule.class,
          DirectMessagesViewModel_HiltModules.KeyModule.class,
          DiscoverViewModel_HiltModules.KeyModule.class,
          DmConversationViewModel_HiltModules.KeyModule.class,
          GroupChatCreateViewModel_HiltModules.KeyModule.class,
          GroupChatViewModel_HiltModules.KeyModule.class,
          LeaderboardViewModel_HiltModules.KeyModule.class,
          LocalModelsViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PublicCreatorProfileViewModel_HiltModules.KeyModule.class,
          ScenarioCreateViewModel_HiltModules.KeyModule.class,
          ScenarioViewModel_HiltModules.KeyModule.class,
          SearchResultsViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SocialViewModel_HiltModules.KeyModule.class,
          SubscriptionViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Adds nothing to the inherited builder contract; ActivityRetainedCBuilderModule exposes it
    // under that supertype.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * MainActivity_GeneratedInjector is the only activity injector interface implemented here. The
   * modules add the activity bindings, the default ViewModel factories, and the builders for
   * FragmentC and ViewC, which the fragment and view managers reach through the two builder entry
   * points.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Reached as ActivityComponentBuilder through ActivityCBuilderModule, which lives in
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule halves of the ViewModel pairs, plus Hilt's ViewModel factory module.
   * Each ViewModel is built inside its own ViewModelC, so it can receive ViewModel-scoped bindings
   * as well as everything inherited from the retained and singleton components.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          CharacterCreateViewModel_HiltModules.BindsModule.class,
          CharacterDetailViewModel_HiltModules.BindsModule.class,
          CharacterEditViewModel_HiltModules.BindsModule.class,
          CharacterListViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          ChatsViewModel_HiltModules.BindsModule.class,
          CreatorProfileViewModel_HiltModules.BindsModule.class,
          DirectMessagesViewModel_HiltModules.BindsModule.class,
          DiscoverViewModel_HiltModules.BindsModule.class,
          DmConversationViewModel_HiltModules.BindsModule.class,
          GroupChatCreateViewModel_HiltModules.BindsModule.class,
          GroupChatViewModel_HiltModules.BindsModule.class,
          LeaderboardViewModel_HiltModules.BindsModule.class,
          LocalModelsViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PublicCreatorProfileViewModel_HiltModules.BindsModule.class,
          ScenarioCreateViewModel_HiltModules.BindsModule.class,
          ScenarioViewModel_HiltModules.BindsModule.class,
          SearchResultsViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SocialViewModel_HiltModules.BindsModule.class,
          SubscriptionViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Reached as ViewModelComponentBuilder through ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A leaf with no modules and no child builder modules, so a view component only sees bindings
   * inherited from ActivityC and above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached as ViewComponentBuilder through the builder entry point on ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Implements no fragment injector interface, so no fragment type is injected through it; its
   * only module attaches ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Reached as FragmentComponentBuilder through the builder entry point on ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A leaf below FragmentC with no modules of its own; it resolves every dependency from FragmentC
   * and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Reached as ViewWithFragmentComponentBuilder through the entry point on FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * SelderixFirebaseMessagingService is the only service injector listed, so it is the only service
   * this component injects.
   */
  @Subcomponent
  public abstract static class ServiceC implements SelderixFirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Reached as ServiceComponentBuilder through ServiceCBuilderModule on SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
