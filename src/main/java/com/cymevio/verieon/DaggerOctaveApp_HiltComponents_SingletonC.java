/*
 * Builds and wires the app's dependency graph for its Hilt components. A root singleton component
 * owns one lazily created instance of each shared service. Child components for retained
 * activities, activities, fragments, views, view models and services are made through builders,
 * and each holds references to its ancestors. Objects are created on demand by SwitchingProvider
 * classes that switch on an integer id; the root-level ones are wrapped in DoubleCheck, so the
 * first get() builds the object and later calls return it. View models are found by class name in
 * lazy maps and built fresh from those shared singletons, so every screen, the playback and
 * download services and the main activity see the same PlayerManager, PreferencesStore,
 * repositories and OkHttpClient.
 */
package com.cymevio.verieon;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.cymevio.verieon.data.cache.OctaveCache;
import com.cymevio.verieon.data.innertube.ClientConfigProvider;
import com.cymevio.verieon.data.innertube.InnerTubeClient;
import com.cymevio.verieon.data.innertube.InnerTubeSearchRepository;
import com.cymevio.verieon.data.innertube.RemoteClientConfig;
import com.cymevio.verieon.data.innertube.SearchRepository;
import com.cymevio.verieon.data.local.AiEventDao;
import com.cymevio.verieon.data.local.AppDatabase;
import com.cymevio.verieon.data.local.DownloadDao;
import com.cymevio.verieon.data.local.HistoryDao;
import com.cymevio.verieon.data.local.LikedTrackDao;
import com.cymevio.verieon.data.local.LyricsDao;
import com.cymevio.verieon.data.local.PlaylistDao;
import com.cymevio.verieon.data.local.PreferencesStore;
import com.cymevio.verieon.data.local.RecentSearchDao;
import com.cymevio.verieon.data.local.TrackEqDao;
import com.cymevio.verieon.data.lrclib.LrcLibClient;
import com.cymevio.verieon.data.network.NetworkConfig;
import com.cymevio.verieon.data.repository.DefaultLyricsRepository;
import com.cymevio.verieon.data.repository.DownloadsRepository;
import com.cymevio.verieon.data.repository.InnerTubeMusicRepository;
import com.cymevio.verieon.data.repository.LibraryRepository;
import com.cymevio.verieon.data.repository.LyricsRepository;
import com.cymevio.verieon.data.repository.MusicRepository;
import com.cymevio.verieon.data.repository.RoomDownloadsRepository;
import com.cymevio.verieon.data.repository.RoomLibraryRepository;
import com.cymevio.verieon.di.AppModule_ProvideAiEventDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideAppDatabaseFactory;
import com.cymevio.verieon.di.AppModule_ProvideClientConfigProviderFactory;
import com.cymevio.verieon.di.AppModule_ProvideDownloadDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideDownloadsRepositoryFactory;
import com.cymevio.verieon.di.AppModule_ProvideHistoryDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideInnerTubeClientFactory;
import com.cymevio.verieon.di.AppModule_ProvideLibraryRepositoryFactory;
import com.cymevio.verieon.di.AppModule_ProvideLikedTrackDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideLrcLibClientFactory;
import com.cymevio.verieon.di.AppModule_ProvideLyricsDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideLyricsRepositoryFactory;
import com.cymevio.verieon.di.AppModule_ProvideMusicRepositoryFactory;
import com.cymevio.verieon.di.AppModule_ProvideNetworkConfigFactory;
import com.cymevio.verieon.di.AppModule_ProvideOkHttpClientFactory;
import com.cymevio.verieon.di.AppModule_ProvidePlaylistDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvidePreferencesStoreFactory;
import com.cymevio.verieon.di.AppModule_ProvideRecentSearchDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideSearchRepositoryFactory;
import com.cymevio.verieon.di.AppModule_ProvideTrackEqDaoFactory;
import com.cymevio.verieon.di.AppModule_ProvideTranslatorFactory;
import com.cymevio.verieon.diagnostics.AppUpdater;
import com.cymevio.verieon.diagnostics.DiagnosticsViewModel;
import com.cymevio.verieon.diagnostics.DiagnosticsViewModel_HiltModules;
import com.cymevio.verieon.diagnostics.UpdatesViewModel;
import com.cymevio.verieon.diagnostics.UpdatesViewModel_HiltModules;
import com.cymevio.verieon.domain.downloads.DownloadManager;
import com.cymevio.verieon.domain.downloads.NetworkStatus;
import com.cymevio.verieon.domain.downloads.OctaveDownloadService;
import com.cymevio.verieon.domain.downloads.OctaveDownloadService_MembersInjector;
import com.cymevio.verieon.domain.lyrics.Translator;
import com.cymevio.verieon.domain.player.AlarmScheduler;
import com.cymevio.verieon.domain.player.BluetoothAudioWatcher;
import com.cymevio.verieon.domain.player.EqualizerManager;
import com.cymevio.verieon.domain.player.FocusSoundPlayer;
import com.cymevio.verieon.domain.player.PlaybackService;
import com.cymevio.verieon.domain.player.PlaybackService_MembersInjector;
import com.cymevio.verieon.domain.player.PlayerManager;
import com.cymevio.verieon.domain.player.QueuePersistence;
import com.cymevio.verieon.domain.player.ShakeDetector;
import com.cymevio.verieon.domain.player.SleepTimer;
import com.cymevio.verieon.domain.smartqueue.SmartQueueEngine;
import com.cymevio.verieon.ui.MainViewModel;
import com.cymevio.verieon.ui.MainViewModel_HiltModules;
import com.cymevio.verieon.ui.ambient.AmbientPaletteStore;
import com.cymevio.verieon.ui.artist.AlbumViewModel;
import com.cymevio.verieon.ui.artist.AlbumViewModel_HiltModules;
import com.cymevio.verieon.ui.artist.ArtistViewModel;
import com.cymevio.verieon.ui.artist.ArtistViewModel_HiltModules;
import com.cymevio.verieon.ui.aurora.MoodDialViewModel;
import com.cymevio.verieon.ui.aurora.MoodDialViewModel_HiltModules;
import com.cymevio.verieon.ui.common.SongMenuViewModel;
import com.cymevio.verieon.ui.common.SongMenuViewModel_HiltModules;
import com.cymevio.verieon.ui.discovery.BrowseViewModel;
import com.cymevio.verieon.ui.discovery.BrowseViewModel_HiltModules;
import com.cymevio.verieon.ui.discovery.MoodsViewModel;
import com.cymevio.verieon.ui.discovery.MoodsViewModel_HiltModules;
import com.cymevio.verieon.ui.downloads.DownloadsViewModel;
import com.cymevio.verieon.ui.downloads.DownloadsViewModel_HiltModules;
import com.cymevio.verieon.ui.home.HomeViewModel;
import com.cymevio.verieon.ui.home.HomeViewModel_HiltModules;
import com.cymevio.verieon.ui.home.ShortcutsViewModel;
import com.cymevio.verieon.ui.home.ShortcutsViewModel_HiltModules;
import com.cymevio.verieon.ui.library.LibraryViewModel;
import com.cymevio.verieon.ui.library.LibraryViewModel_HiltModules;
import com.cymevio.verieon.ui.player.LyricsViewModel;
import com.cymevio.verieon.ui.player.LyricsViewModel_HiltModules;
import com.cymevio.verieon.ui.player.PlayerStyleViewModel;
import com.cymevio.verieon.ui.player.PlayerStyleViewModel_HiltModules;
import com.cymevio.verieon.ui.player.PlayerViewModel;
import com.cymevio.verieon.ui.player.PlayerViewModel_HiltModules;
import com.cymevio.verieon.ui.playlist.PlaylistViewModel;
import com.cymevio.verieon.ui.playlist.PlaylistViewModel_HiltModules;
import com.cymevio.verieon.ui.search.SearchViewModel;
import com.cymevio.verieon.ui.search.SearchViewModel_HiltModules;
import com.cymevio.verieon.ui.settings.SettingsViewModel;
import com.cymevio.verieon.ui.settings.SettingsViewModel_HiltModules;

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

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * Entry point for the whole graph. The class has no state and is reached only through builder(),
 * which leads to the root component implementation.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerOctaveApp_HiltComponents_SingletonC {
  // Private so callers cannot create instances; everything goes through the static builder().
  private DaggerOctaveApp_HiltComponents_SingletonC() {
  }

  // Returns a new, empty Builder on each call; nothing is shared between builders.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single module the root component needs before build() creates the graph.
  public static final class Builder {
    /**
     * Supplies the application Context to every provider that calls
     * ApplicationContextModule_ProvideContextFactory.provideContext. It stays null until the
     * setter is called.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Passing null fails at once with a NullPointerException from checkNotNull, not later at
     * build(). A second call replaces the module held so far.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails with an exception if applicationContextModule() was never called. Otherwise each call
     * returns a new SingletonCImpl with its own set of singletons, so two builds share nothing.
     */
    public OctaveApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Creates the activity-retained component. The root reference is fixed at construction; the
  // SavedStateHandleHolder must be set before build().
  private static final class ActivityRetainedCBuilder implements OctaveApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here, so a missing holder is reported either as null here or as an unset
      // requirement in build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Checks that the holder is present, then hands it to the new ActivityRetainedCImpl together
     * with the root component.
     */
    @Override
    public OctaveApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builds a fragment component from the three ancestors captured when the activity component
  // created this builder. The Fragment is the only value the caller adds.
  private static final class FragmentCBuilder implements OctaveApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws if fragment() was not called. The new FragmentCImpl receives all three ancestor
     * references so its own children can reach the singletons.
     */
    @Override
    public OctaveApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds a view component for a View attached directly to an activity, reusing the activity's
  // ancestor chain.
  private static final class ViewCBuilder implements OctaveApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Requires view() first. The View is passed to ViewCImpl along with the ancestors.
     */
    @Override
    public OctaveApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Like ViewCBuilder, but for a View inside a fragment, so it also carries the FragmentCImpl.
  private static final class ViewWithFragmentCBuilder implements OctaveApp_HiltComponents.ViewWithFragmentC.Builder {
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
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Requires view() first. The resulting component holds four ancestor references.
     */
    @Override
    public OctaveApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the per-view-model component. It hangs off the activity-retained component, not the
  // activity, so it needs only the root and retained references plus two values the caller sets.
  private static final class ViewModelCBuilder implements OctaveApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * The setters can be called in any order; each one rejects null at once.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both values must be present. If the handle is missing, that is reported first, before the
     * lifecycle is checked.
     */
    @Override
    public OctaveApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds the component for an Android Service, which sits directly under the root with no
  // activity ancestors.
  private static final class ServiceCBuilder implements OctaveApp_HiltComponents.ServiceC.Builder {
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

    /**
     * Throws if service() was not called. Otherwise the new ServiceCImpl gets the root reference
     * it needs for its injections.
     */
    @Override
    public OctaveApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views inside fragments. It holds the full ancestor chain but declares no
  // bindings or injection methods of its own, so it only gives such views a path to the shared
  // graph through its base class.
  private static final class ViewWithFragmentCImpl extends OctaveApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference kept alongside the ancestor fields, the same pattern each component uses when
     * it passes itself to its children.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component. It adds no bindings and leaves view-model creation to its activity.
  private static final class FragmentCImpl extends OctaveApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the owning activity, so a fragment gets a factory built from the same
     * view-model key set and the same retained component as its activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment as the parent, so views created through it carry the whole chain from
     * root to fragment.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for views attached directly to an activity. Like the fragment-view component, it
  // adds nothing beyond the ancestor references.
  private static final class ViewCImpl extends OctaveApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component. It injects MainActivity, supplies the view-model factory and creates
  // fragment and view child components.
  private static final class ActivityCImpl extends OctaveApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Entry point for MainActivity. The work happens in injectMainActivity2, which sets the one
     * injected field shown here.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Builds a new factory on every call. It combines the view-model key set with a fresh
     * ViewModelCBuilder tied to this activity's retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Returns a map from view-model class to a Boolean flag, with 19 entries to match the expected
     * size given to the builder. Keys are class-name strings, and LazyClassKeyMap matches a
     * requested Class by its name, so the view-model classes need not be loaded to build the map.
     * ViewModelCImpl's provider map lists the same 19 names, so both lists are kept in step here.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(19).put(LazyClassKeyProvider.com_cymevio_verieon_ui_artist_AlbumViewModel, AlbumViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_artist_ArtistViewModel, ArtistViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_discovery_BrowseViewModel, BrowseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_diagnostics_DiagnosticsViewModel, DiagnosticsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_downloads_DownloadsViewModel, DownloadsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_home_HomeViewModel, HomeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_library_LibraryViewModel, LibraryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_player_LyricsViewModel, LyricsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_aurora_MoodDialViewModel, MoodDialViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_discovery_MoodsViewModel, MoodsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_player_PlayerStyleViewModel, PlayerStyleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_player_PlayerViewModel, PlayerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_playlist_PlaylistViewModel, PlaylistViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_search_SearchViewModel, SearchViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_home_ShortcutsViewModel, ShortcutsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_ui_common_SongMenuViewModel, SongMenuViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_cymevio_verieon_diagnostics_UpdatesViewModel, UpdatesViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a new builder on each call. The caller still has to set the SavedStateHandle and
     * ViewModelLifecycle before build().
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call yields a new builder that carries this activity as the fragment's parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each call yields a new builder for a view hosted directly by this activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * The ambient palette store comes from the root's memoized provider, so every MainActivity
     * instance receives the same AmbientPaletteStore object. The method returns the instance, but
     * injectMainActivity ignores the result.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAmbientStore(instance, singletonCImpl.ambientPaletteStoreProvider.get());
      return instance;
    }

    /**
     * Holds the fully qualified class names used as map keys. They are plain strings, so a key
     * lookup never touches the class itself.
     */
    private static final class LazyClassKeyProvider {
      /**
       * Each string must match the class's binary name exactly, because LazyClassKeyMap compares
       * it against Class.getName() of the requested view model. A misspelled name means that view
       * model is not found.
       */
      static String com_cymevio_verieon_ui_library_LibraryViewModel = "com.cymevio.verieon.ui.library.LibraryViewModel";

      static String com_cymevio_verieon_diagnostics_UpdatesViewModel = "com.cymevio.verieon.diagnostics.UpdatesViewModel";

      static String com_cymevio_verieon_ui_discovery_BrowseViewModel = "com.cymevio.verieon.ui.discovery.BrowseViewModel";

      static String com_cymevio_verieon_ui_home_ShortcutsViewModel = "com.cymevio.verieon.ui.home.ShortcutsViewModel";

      static String com_cymevio_verieon_ui_aurora_MoodDialViewModel = "com.cymevio.verieon.ui.aurora.MoodDialViewModel";

      static String com_cymevio_verieon_ui_player_PlayerViewModel = "com.cymevio.verieon.ui.player.PlayerViewModel";

      static String com_cymevio_verieon_ui_home_HomeViewModel = "com.cymevio.verieon.ui.home.HomeViewModel";

      static String com_cymevio_verieon_ui_MainViewModel = "com.cymevio.verieon.ui.MainViewModel";

      static String com_cymevio_verieon_ui_discovery_MoodsViewModel = "com.cymevio.verieon.ui.discovery.MoodsViewModel";

      static String com_cymevio_verieon_ui_player_PlayerStyleViewModel = "com.cymevio.verieon.ui.player.PlayerStyleViewModel";

      static String com_cymevio_verieon_ui_search_SearchViewModel = "com.cymevio.verieon.ui.search.SearchViewModel";

      static String com_cymevio_verieon_ui_downloads_DownloadsViewModel = "com.cymevio.verieon.ui.downloads.DownloadsViewModel";

      static String com_cymevio_verieon_ui_artist_AlbumViewModel = "com.cymevio.verieon.ui.artist.AlbumViewModel";

      static String com_cymevio_verieon_diagnostics_DiagnosticsViewModel = "com.cymevio.verieon.diagnostics.DiagnosticsViewModel";

      static String com_cymevio_verieon_ui_player_LyricsViewModel = "com.cymevio.verieon.ui.player.LyricsViewModel";

      static String com_cymevio_verieon_ui_artist_ArtistViewModel = "com.cymevio.verieon.ui.artist.ArtistViewModel";

      static String com_cymevio_verieon_ui_common_SongMenuViewModel = "com.cymevio.verieon.ui.common.SongMenuViewModel";

      static String com_cymevio_verieon_ui_settings_SettingsViewModel = "com.cymevio.verieon.ui.settings.SettingsViewModel";

      static String com_cymevio_verieon_ui_playlist_PlaylistViewModel = "com.cymevio.verieon.ui.playlist.PlaylistViewModel";

      DiagnosticsViewModel diagnosticsViewModel;

      UpdatesViewModel updatesViewModel;

      MainViewModel mainViewModel;

      AlbumViewModel albumViewModel;

      ArtistViewModel artistViewModel;

      MoodDialViewModel moodDialViewModel;

      SongMenuViewModel songMenuViewModel;

      BrowseViewModel browseViewModel;

      MoodsViewModel moodsViewModel;

      DownloadsViewModel downloadsViewModel;

      HomeViewModel homeViewModel;

      ShortcutsViewModel shortcutsViewModel;

      LibraryViewModel libraryViewModel;

      LyricsViewModel lyricsViewModel;

      PlayerStyleViewModel playerStyleViewModel;

      PlayerViewModel playerViewModel;

      PlaylistViewModel playlistViewModel;

      SearchViewModel searchViewModel;

      SettingsViewModel settingsViewModel;
    }
  }

  // Per-view-model component. It owns one provider per view model and exposes them as a map keyed
  // by class name, so the factory can build any of the 19 view models from the shared singletons.
  private static final class ViewModelCImpl extends OctaveApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck, so each get() constructs a new view model.
     * Keeping one instance per screen is left to whatever holds the result.
     */
    private Provider<AlbumViewModel> albumViewModelProvider;

    private Provider<ArtistViewModel> artistViewModelProvider;

    private Provider<BrowseViewModel> browseViewModelProvider;

    private Provider<DiagnosticsViewModel> diagnosticsViewModelProvider;

    private Provider<DownloadsViewModel> downloadsViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LibraryViewModel> libraryViewModelProvider;

    private Provider<LyricsViewModel> lyricsViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MoodDialViewModel> moodDialViewModelProvider;

    private Provider<MoodsViewModel> moodsViewModelProvider;

    private Provider<PlayerStyleViewModel> playerStyleViewModelProvider;

    private Provider<PlayerViewModel> playerViewModelProvider;

    private Provider<PlaylistViewModel> playlistViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<ShortcutsViewModel> shortcutsViewModelProvider;

    private Provider<SongMenuViewModel> songMenuViewModelProvider;

    private Provider<UpdatesViewModel> updatesViewModelProvider;

    /**
     * Stores the ancestors first, because initialize creates SwitchingProviders that read them
     * later.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns ids 0 to 18 in alphabetical order of simple class name. Each id must match the case
     * of the same number in SwitchingProvider.get(); otherwise the unchecked cast there hands back
     * a different view model under the wrong type.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Creating a SwitchingProvider builds nothing, so no singleton is touched until a view model
      // is requested.
      this.albumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.artistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.browseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.diagnosticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.downloadsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.libraryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.lyricsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.moodDialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.moodsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.playerStyleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.playerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.playlistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.shortcutsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.songMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.updatesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
    }

    /**
     * Builds a new map on each call, with the same 19 class names as getViewModelKeys. The raw
     * Provider casts let the typed providers sit in a map whose values are Provider<ViewModel>.
     * For example, asking this map for PlayerViewModel.class matches the name string and returns
     * playerViewModelProvider, whose get() runs case 12.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(19).put(LazyClassKeyProvider.com_cymevio_verieon_ui_artist_AlbumViewModel, ((Provider) albumViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_artist_ArtistViewModel, ((Provider) artistViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_discovery_BrowseViewModel, ((Provider) browseViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_diagnostics_DiagnosticsViewModel, ((Provider) diagnosticsViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_downloads_DownloadsViewModel, ((Provider) downloadsViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_library_LibraryViewModel, ((Provider) libraryViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_player_LyricsViewModel, ((Provider) lyricsViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_MainViewModel, ((Provider) mainViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_aurora_MoodDialViewModel, ((Provider) moodDialViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_discovery_MoodsViewModel, ((Provider) moodsViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_player_PlayerStyleViewModel, ((Provider) playerStyleViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_player_PlayerViewModel, ((Provider) playerViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_playlist_PlaylistViewModel, ((Provider) playlistViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_search_SearchViewModel, ((Provider) searchViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_home_ShortcutsViewModel, ((Provider) shortcutsViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_ui_common_SongMenuViewModel, ((Provider) songMenuViewModelProvider)).put(LazyClassKeyProvider.com_cymevio_verieon_diagnostics_UpdatesViewModel, ((Provider) updatesViewModelProvider)).build());
    }

    /**
     * Always empty, because none of these view models is bound for assisted creation. Every one of
     * them is built through getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * A separate copy of the class-name keys for this component's map. The strings are identical
     * to those in ActivityCImpl's holder.
     */
    private static final class LazyClassKeyProvider {
      static String com_cymevio_verieon_ui_library_LibraryViewModel = "com.cymevio.verieon.ui.library.LibraryViewModel";

      static String com_cymevio_verieon_diagnostics_UpdatesViewModel = "com.cymevio.verieon.diagnostics.UpdatesViewModel";

      static String com_cymevio_verieon_ui_discovery_BrowseViewModel = "com.cymevio.verieon.ui.discovery.BrowseViewModel";

      static String com_cymevio_verieon_ui_home_ShortcutsViewModel = "com.cymevio.verieon.ui.home.ShortcutsViewModel";

      static String com_cymevio_verieon_ui_aurora_MoodDialViewModel = "com.cymevio.verieon.ui.aurora.MoodDialViewModel";

      static String com_cymevio_verieon_ui_player_PlayerViewModel = "com.cymevio.verieon.ui.player.PlayerViewModel";

      static String com_cymevio_verieon_ui_home_HomeViewModel = "com.cymevio.verieon.ui.home.HomeViewModel";

      static String com_cymevio_verieon_ui_MainViewModel = "com.cymevio.verieon.ui.MainViewModel";

      static String com_cymevio_verieon_ui_discovery_MoodsViewModel = "com.cymevio.verieon.ui.discovery.MoodsViewModel";

      static String com_cymevio_verieon_ui_player_PlayerStyleViewModel = "com.cymevio.verieon.ui.player.PlayerStyleViewModel";

      static String com_cymevio_verieon_ui_search_SearchViewModel = "com.cymevio.verieon.ui.search.SearchViewModel";

      static String com_cymevio_verieon_ui_downloads_DownloadsViewModel = "com.cymevio.verieon.ui.downloads.DownloadsViewModel";

      static String com_cymevio_verieon_ui_artist_AlbumViewModel = "com.cymevio.verieon.ui.artist.AlbumViewModel";

      static String com_cymevio_verieon_diagnostics_DiagnosticsViewModel = "com.cymevio.verieon.diagnostics.DiagnosticsViewModel";

      static String com_cymevio_verieon_ui_player_LyricsViewModel = "com.cymevio.verieon.ui.player.LyricsViewModel";

      static String com_cymevio_verieon_ui_artist_ArtistViewModel = "com.cymevio.verieon.ui.artist.ArtistViewModel";

      static String com_cymevio_verieon_ui_common_SongMenuViewModel = "com.cymevio.verieon.ui.common.SongMenuViewModel";

      static String com_cymevio_verieon_ui_settings_SettingsViewModel = "com.cymevio.verieon.ui.settings.SettingsViewModel";

      static String com_cymevio_verieon_ui_playlist_PlaylistViewModel = "com.cymevio.verieon.ui.playlist.PlaylistViewModel";

      DiagnosticsViewModel diagnosticsViewModel;

      UpdatesViewModel updatesViewModel;

      MainViewModel mainViewModel;

      AlbumViewModel albumViewModel;

      ArtistViewModel artistViewModel;

      MoodDialViewModel moodDialViewModel;

      SongMenuViewModel songMenuViewModel;

      BrowseViewModel browseViewModel;

      MoodsViewModel moodsViewModel;

      DownloadsViewModel downloadsViewModel;

      HomeViewModel homeViewModel;

      ShortcutsViewModel shortcutsViewModel;

      LibraryViewModel libraryViewModel;

      LyricsViewModel lyricsViewModel;

      PlayerStyleViewModel playerStyleViewModel;

      PlayerViewModel playerViewModel;

      PlaylistViewModel playlistViewModel;

      SearchViewModel searchViewModel;

      SettingsViewModel settingsViewModel;
    }

    /**
     * One class serves all 19 view-model providers. The id picks which constructor get() runs, and
     * the component references let each case pull its dependencies from the root at call time.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction by initialize; valid values are 0 to 18.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Every call builds a new object. Dependencies come from the root's memoized providers, so
       * two calls yield two view models that share the same PlayerManager, repositories and
       * PreferencesStore.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.cymevio.verieon.ui.artist.AlbumViewModel 
          // The music repository, PlayerManager and downloads repository are all root singletons,
          // so this view model shares the same PlayerManager instance as every other view model.
          return (T) new AlbumViewModel(singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.playerManagerProvider.get(), singletonCImpl.provideDownloadsRepositoryProvider.get());

          case 1: // com.cymevio.verieon.ui.artist.ArtistViewModel 
          // Needs only the music repository and the shared PlayerManager.
          return (T) new ArtistViewModel(singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.playerManagerProvider.get());

          case 2: // com.cymevio.verieon.ui.discovery.BrowseViewModel 
          // Same two dependencies as ArtistViewModel, taken from the same memoized providers.
          return (T) new BrowseViewModel(singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.playerManagerProvider.get());

          case 3: // com.cymevio.verieon.diagnostics.DiagnosticsViewModel 
          // Gets the application Context straight from the module, not through a provider. It also
          // receives the shared OkHttpClient that the InnerTube client and RemoteClientConfig use.
          return (T) new DiagnosticsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInnerTubeClientProvider.get(), singletonCImpl.remoteClientConfigProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 4: // com.cymevio.verieon.ui.downloads.DownloadsViewModel 
          // NetworkStatus here is the same instance the DownloadManager and PlayerManager were
          // built with, so all three read one status object.
          return (T) new DownloadsViewModel(singletonCImpl.provideDownloadsRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.playerManagerProvider.get(), singletonCImpl.networkStatusProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.cymevio.verieon.ui.home.HomeViewModel 
          // Combines remote music data with the local library repository; both come from memoized
          // root providers.
          return (T) new HomeViewModel(singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.playerManagerProvider.get());

          case 6: // com.cymevio.verieon.ui.library.LibraryViewModel 
          // Uses no network services, only the library and downloads repositories and the
          // preferences.
          return (T) new LibraryViewModel(singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.provideDownloadsRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get());

          case 7: // com.cymevio.verieon.ui.player.LyricsViewModel 
          // The first use starts the lyrics chain at the root: case 26 pulls case 27, which in
          // turn pulls the LrcLib client, a lyrics DAO and the translator.
          return (T) new LyricsViewModel(singletonCImpl.provideLyricsRepositoryProvider.get(), singletonCImpl.playerManagerProvider.get(), singletonCImpl.providePreferencesStoreProvider.get());

          case 8: // com.cymevio.verieon.ui.MainViewModel 
          // recentSearchDao() is not memoized, so each MainViewModel asks the singleton database
          // for the DAO again; the database itself is built once. The download manager passed here
          // is the same one injected into OctaveDownloadService.
          return (T) new MainViewModel(singletonCImpl.playerManagerProvider.get(), singletonCImpl.recentSearchDao(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.remoteClientConfigProvider.get(), singletonCImpl.provideNetworkConfigProvider.get(), singletonCImpl.downloadManagerProvider.get());

          case 9: // com.cymevio.verieon.ui.aurora.MoodDialViewModel 
          // Depends on PreferencesStore alone.
          return (T) new MoodDialViewModel(singletonCImpl.providePreferencesStoreProvider.get());

          case 10: // com.cymevio.verieon.ui.discovery.MoodsViewModel 
          // Depends on the MusicRepository alone.
          return (T) new MoodsViewModel(singletonCImpl.provideMusicRepositoryProvider.get());

          case 11: // com.cymevio.verieon.ui.player.PlayerStyleViewModel 
          // Depends on PreferencesStore alone, like MoodDialViewModel.
          return (T) new PlayerStyleViewModel(singletonCImpl.providePreferencesStoreProvider.get());

          case 12: // com.cymevio.verieon.ui.player.PlayerViewModel 
          // Takes seven root singletons. EqualizerManager, SleepTimer and FocusSoundPlayer are the
          // same instances PlayerManager received in its own constructor, so calls through the
          // view model and through PlayerManager act on shared objects.
          return (T) new PlayerViewModel(singletonCImpl.playerManagerProvider.get(), singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.equalizerManagerProvider.get(), singletonCImpl.sleepTimerProvider.get(), singletonCImpl.alarmSchedulerProvider.get(), singletonCImpl.focusSoundPlayerProvider.get());

          case 13: // com.cymevio.verieon.ui.playlist.PlaylistViewModel 
          return (T) new PlaylistViewModel(singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.provideMusicRepositoryProvider.get(), singletonCImpl.playerManagerProvider.get(), singletonCImpl.provideDownloadsRepositoryProvider.get());

          case 14: // com.cymevio.verieon.ui.search.SearchViewModel 
          // Uses the SearchRepository singleton and a freshly fetched RecentSearchDao, from the
          // same DAO source MainViewModel uses.
          return (T) new SearchViewModel(singletonCImpl.provideSearchRepositoryProvider.get(), singletonCImpl.recentSearchDao(), singletonCImpl.playerManagerProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.provideMusicRepositoryProvider.get());

          case 15: // com.cymevio.verieon.ui.settings.SettingsViewModel 
          // Settings shares the one OkHttpClient with every network user in the graph.
          return (T) new SettingsViewModel(singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 16: // com.cymevio.verieon.ui.home.ShortcutsViewModel 
          // Needs the library repository and the preferences.
          return (T) new ShortcutsViewModel(singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get());

          case 17: // com.cymevio.verieon.ui.common.SongMenuViewModel 
          // Uses the library, downloads and player singletons, so actions from this menu reach the
          // same objects the player and downloads screens use.
          return (T) new SongMenuViewModel(singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.provideDownloadsRepositoryProvider.get(), singletonCImpl.playerManagerProvider.get());

          case 18: // com.cymevio.verieon.diagnostics.UpdatesViewModel 
          // AppUpdater is memoized at the root and built from RemoteClientConfig.
          return (T) new UpdatesViewModel(singletonCImpl.appUpdaterProvider.get());

          // Reached only if an id outside 0 to 18 was given to the constructor; the AssertionError
          // carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Component that sits between the root and each activity component. It creates activity
  // components and owns one ActivityRetainedLifecycle.
  private static final class ActivityRetainedCImpl extends OctaveApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so every call to getActivityRetainedLifecycle on this component
     * returns the same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Stores the root before initialize, so the SwitchingProvider built there holds a valid
     * reference.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Only one id exists at this level, so the switch below has a single real case.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call returns a new builder. Every activity component built from it holds a reference to
     * this same retained component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The first call creates the lifecycle; later calls return the cached one.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the other levels, with only id 0 defined here.
     */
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

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to the framework's lifecycle factory. The result is cached by the
          // DoubleCheck around this provider.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any other id fails with an AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds an activity component under a given retained component. The Activity must be set before
  // build().
  private static final class ActivityCBuilder implements OctaveApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws if activity() was not called. Otherwise it returns a new ActivityCImpl linked to the
     * root and the retained component.
     */
    @Override
    public OctaveApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Service-level component. Its two injection methods fill fields of the download and playback
  // services from root singletons.
  private static final class ServiceCImpl extends OctaveApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Delegates to the private helper that sets the DownloadManager field.
     */
    @Override
    public void injectOctaveDownloadService(OctaveDownloadService octaveDownloadService) {
      injectOctaveDownloadService2(octaveDownloadService);
    }

    @Override
    public void injectPlaybackService(PlaybackService playbackService) {
      injectPlaybackService2(playbackService);
    }

    /**
     * The DownloadManager is the root singleton, so the service and the view models work with the
     * same manager instance.
     */
    private OctaveDownloadService injectOctaveDownloadService2(
        OctaveDownloadService instance) {
      OctaveDownloadService_MembersInjector.injectDownloadManager(instance, singletonCImpl.downloadManagerProvider.get());
      return instance;
    }

    /**
     * Sets the PlayerManager first, then the DownloadsRepository. Both are memoized, so whichever
     * of the service or a view model asks first triggers their construction, and the other
     * receives the same object.
     */
    private PlaybackService injectPlaybackService2(PlaybackService instance) {
      PlaybackService_MembersInjector.injectPlayerManager(instance, singletonCImpl.playerManagerProvider.get());
      PlaybackService_MembersInjector.injectDownloadsRepository(instance, singletonCImpl.provideDownloadsRepositoryProvider.get());
      return instance;
    }
  }

  // Root component. It holds one DoubleCheck provider per shared object, a few unmemoized helper
  // methods for DAOs and repositories, and entry points for the retained and service components.
  private static final class SingletonCImpl extends OctaveApp_HiltComponents.SingletonC {
    /**
     * Many SwitchingProvider cases read this to get the application Context, so it must be set
     * before any provider runs.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed to every root SwitchingProvider and child builder so they can reach the provider
     * fields below.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field is assigned once in initialize and from then on returns the same
     * instance from every get(). The fields stay null until the constructor finishes.
     */
    private Provider<AlarmScheduler> alarmSchedulerProvider;

    private Provider<AmbientPaletteStore> ambientPaletteStoreProvider;

    private Provider<AppUpdater> appUpdaterProvider;

    private Provider<BluetoothAudioWatcher> bluetoothAudioWatcherProvider;

    private Provider<DefaultLyricsRepository> defaultLyricsRepositoryProvider;

    private Provider<DownloadManager> downloadManagerProvider;

    private Provider<EqualizerManager> equalizerManagerProvider;

    private Provider<FocusSoundPlayer> focusSoundPlayerProvider;

    private Provider<NetworkStatus> networkStatusProvider;

    private Provider<OctaveCache> octaveCacheProvider;

    private Provider<PlayerManager> playerManagerProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<ClientConfigProvider> provideClientConfigProvider;

    private Provider<DownloadsRepository> provideDownloadsRepositoryProvider;

    private Provider<InnerTubeClient> provideInnerTubeClientProvider;

    private Provider<LibraryRepository> provideLibraryRepositoryProvider;

    private Provider<LrcLibClient> provideLrcLibClientProvider;

    private Provider<LyricsRepository> provideLyricsRepositoryProvider;

    private Provider<MusicRepository> provideMusicRepositoryProvider;

    private Provider<NetworkConfig> provideNetworkConfigProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<PreferencesStore> providePreferencesStoreProvider;

    private Provider<SearchRepository> provideSearchRepositoryProvider;

    private Provider<Translator> provideTranslatorProvider;

    private Provider<QueuePersistence> queuePersistenceProvider;

    private Provider<RemoteClientConfig> remoteClientConfigProvider;

    private Provider<RoomDownloadsRepository> roomDownloadsRepositoryProvider;

    private Provider<RoomLibraryRepository> roomLibraryRepositoryProvider;

    private Provider<ShakeDetector> shakeDetectorProvider;

    private Provider<SleepTimer> sleepTimerProvider;

    private Provider<SmartQueueEngine> smartQueueEngineProvider;

    /**
     * The module is stored before initialize, but providers read it only later, when get() runs.
     * No object is built during construction.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Creates a new repository on each call. Its only caller is case 1, whose result is memoized,
     * so one instance backs the SearchRepository binding.
     */
    private InnerTubeSearchRepository innerTubeSearchRepository() {
      return new InnerTubeSearchRepository(provideInnerTubeClientProvider.get());
    }

    /**
     * Asks the singleton AppDatabase for the liked-track DAO on every call. The DAO helpers below
     * follow the same pattern and differ only in which DAO they request.
     */
    private LikedTrackDao likedTrackDao() {
      return AppModule_ProvideLikedTrackDaoFactory.provideLikedTrackDao(provideAppDatabaseProvider.get());
    }

    private PlaylistDao playlistDao() {
      return AppModule_ProvidePlaylistDaoFactory.providePlaylistDao(provideAppDatabaseProvider.get());
    }

    private HistoryDao historyDao() {
      return AppModule_ProvideHistoryDaoFactory.provideHistoryDao(provideAppDatabaseProvider.get());
    }

    /**
     * Supplies the AI event DAO only to RoomLibraryRepository.
     */
    private AiEventDao aiEventDao() {
      return AppModule_ProvideAiEventDaoFactory.provideAiEventDao(provideAppDatabaseProvider.get());
    }

    /**
     * Called by both RoomDownloadsRepository and DownloadManager; each gets the result of its own
     * call on the one database.
     */
    private DownloadDao downloadDao() {
      return AppModule_ProvideDownloadDaoFactory.provideDownloadDao(provideAppDatabaseProvider.get());
    }

    private TrackEqDao trackEqDao() {
      return AppModule_ProvideTrackEqDaoFactory.provideTrackEqDao(provideAppDatabaseProvider.get());
    }

    /**
     * Same pattern as innerTubeSearchRepository: it is new on each call, but only case 25 calls it
     * and that result is memoized. Both repositories share the one InnerTubeClient.
     */
    private InnerTubeMusicRepository innerTubeMusicRepository() {
      return new InnerTubeMusicRepository(provideInnerTubeClientProvider.get());
    }

    private LyricsDao lyricsDao() {
      return AppModule_ProvideLyricsDaoFactory.provideLyricsDao(provideAppDatabaseProvider.get());
    }

    /**
     * The only DAO helper reached from outside the root switch. MainViewModel and SearchViewModel
     * each call it when they are constructed.
     */
    private RecentSearchDao recentSearchDao() {
      return AppModule_ProvideRecentSearchDaoFactory.provideRecentSearchDao(provideAppDatabaseProvider.get());
    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck, giving 31 lazily created singletons with ids 0
     * to 30. Assignment order does not drive construction, because get() reads the other fields
     * only when it is called. What matters is that each id here matches the case for the same type
     * in SwitchingProvider.get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // On the first request for OkHttpClient, provideOkHttpClientProvider runs case 3, which
      // calls provideNetworkConfigProvider and so runs case 4 once. A later request for
      // NetworkConfig returns that cached object.
      this.provideNetworkConfigProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConfig>(singletonCImpl, 4));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.providePreferencesStoreProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesStore>(singletonCImpl, 5));
      this.remoteClientConfigProvider = DoubleCheck.provider(new SwitchingProvider<RemoteClientConfig>(singletonCImpl, 7));
      this.provideClientConfigProvider = DoubleCheck.provider(new SwitchingProvider<ClientConfigProvider>(singletonCImpl, 6));
      this.provideInnerTubeClientProvider = DoubleCheck.provider(new SwitchingProvider<InnerTubeClient>(singletonCImpl, 2));
      this.provideSearchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchRepository>(singletonCImpl, 1));
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 10));
      this.roomLibraryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RoomLibraryRepository>(singletonCImpl, 9));
      // LibraryRepository is bound to what provideLibraryRepository returns for the memoized
      // RoomLibraryRepository, so that factory always receives the same Room-backed instance.
      this.provideLibraryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LibraryRepository>(singletonCImpl, 8));
      this.networkStatusProvider = DoubleCheck.provider(new SwitchingProvider<NetworkStatus>(singletonCImpl, 14));
      this.octaveCacheProvider = DoubleCheck.provider(new SwitchingProvider<OctaveCache>(singletonCImpl, 15));
      this.downloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<DownloadManager>(singletonCImpl, 13));
      this.roomDownloadsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RoomDownloadsRepository>(singletonCImpl, 12));
      // DownloadsRepository follows the same two-step scheme: id 11 wraps the memoized
      // RoomDownloadsRepository from id 12, which itself depends on DownloadManager at id 13.
      this.provideDownloadsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DownloadsRepository>(singletonCImpl, 11));
      this.equalizerManagerProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerManager>(singletonCImpl, 16));
      this.sleepTimerProvider = DoubleCheck.provider(new SwitchingProvider<SleepTimer>(singletonCImpl, 17));
      this.queuePersistenceProvider = DoubleCheck.provider(new SwitchingProvider<QueuePersistence>(singletonCImpl, 18));
      this.focusSoundPlayerProvider = DoubleCheck.provider(new SwitchingProvider<FocusSoundPlayer>(singletonCImpl, 19));
      this.shakeDetectorProvider = DoubleCheck.provider(new SwitchingProvider<ShakeDetector>(singletonCImpl, 20));
      this.bluetoothAudioWatcherProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothAudioWatcher>(singletonCImpl, 21));
      this.smartQueueEngineProvider = DoubleCheck.provider(new SwitchingProvider<SmartQueueEngine>(singletonCImpl, 22));
      // PlayerManager has id 0 but is assigned after all 14 provider fields it depends on. Since
      // construction is lazy, placing it later does not change when its dependencies are built.
      this.playerManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlayerManager>(singletonCImpl, 0));
      this.alarmSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<AlarmScheduler>(singletonCImpl, 23));
      this.ambientPaletteStoreProvider = DoubleCheck.provider(new SwitchingProvider<AmbientPaletteStore>(singletonCImpl, 24));
      this.provideMusicRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MusicRepository>(singletonCImpl, 25));
      this.provideLrcLibClientProvider = DoubleCheck.provider(new SwitchingProvider<LrcLibClient>(singletonCImpl, 28));
      this.provideTranslatorProvider = DoubleCheck.provider(new SwitchingProvider<Translator>(singletonCImpl, 29));
      this.defaultLyricsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultLyricsRepository>(singletonCImpl, 27));
      // Lyrics also come through two layers: id 26 wraps the DefaultLyricsRepository at id 27.
      this.provideLyricsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LyricsRepository>(singletonCImpl, 26));
      this.appUpdaterProvider = DoubleCheck.provider(new SwitchingProvider<AppUpdater>(singletonCImpl, 30));
    }

    /**
     * The body is empty, so the application object receives no injected fields from this
     * component.
     */
    @Override
    public void injectOctaveApp(OctaveApp octaveApp) {
    }

    /**
     * Exposes the PlayerManager singleton to code that holds the root component. If this is the
     * first call, it builds PlayerManager and its whole dependency tree.
     */
    @Override
    public PlayerManager playerManager() {
      return playerManagerProvider.get();
    }

    /**
     * Exposes the AlarmScheduler singleton, which is built with the application Context and the
     * shared PreferencesStore.
     */
    @Override
    public AlarmScheduler alarmScheduler() {
      return alarmSchedulerProvider.get();
    }

    /**
     * Exposes the shared PreferencesStore, the same instance most other objects in the graph
     * receive.
     */
    @Override
    public PreferencesStore preferencesStore() {
      return providePreferencesStoreProvider.get();
    }

    /**
     * Returns an empty immutable set on each call, so no binding contributes to this set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a new builder per call. Each retained component built from it is separate but shares
     * this root's singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Returns a new builder per call for a Service component under this root.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Root-level id switch. Every case reads its dependencies through singletonCImpl fields, so no
     * case may run before initialize has assigned them.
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
        // The cast to T is unchecked, so an id paired with the wrong type in initialize shows up
        // only as a ClassCastException where the value is used.
        switch (id) {
          case 0: // com.cymevio.verieon.domain.player.PlayerManager 
          // Builds the central player from the Context and 14 memoized services. On a first call,
          // provideSearchRepositoryProvider runs case 1, which makes an InnerTubeSearchRepository
          // and so runs case 2. Case 2 needs OkHttpClient (3, which needs NetworkConfig at 4),
          // PreferencesStore (5) and ClientConfigProvider (6). Case 6 needs RemoteClientConfig
          // (7), which reuses 3 and 5 from the cache. Each of these runs at most once.
          return (T) new PlayerManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSearchRepositoryProvider.get(), singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.provideDownloadsRepositoryProvider.get(), singletonCImpl.downloadManagerProvider.get(), singletonCImpl.networkStatusProvider.get(), singletonCImpl.octaveCacheProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.equalizerManagerProvider.get(), singletonCImpl.sleepTimerProvider.get(), singletonCImpl.queuePersistenceProvider.get(), singletonCImpl.focusSoundPlayerProvider.get(), singletonCImpl.shakeDetectorProvider.get(), singletonCImpl.bluetoothAudioWatcherProvider.get(), singletonCImpl.smartQueueEngineProvider.get());

          case 1: // com.cymevio.verieon.data.innertube.SearchRepository 
          // Passes a new InnerTubeSearchRepository to the module factory. Because this case is
          // memoized, that repository is created once.
          return (T) AppModule_ProvideSearchRepositoryFactory.provideSearchRepository(singletonCImpl.innerTubeSearchRepository());

          case 2: // com.cymevio.verieon.data.innertube.InnerTubeClient 
          // Combines three singletons: the shared OkHttpClient, PreferencesStore and
          // ClientConfigProvider.
          return (T) AppModule_ProvideInnerTubeClientFactory.provideInnerTubeClient(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.provideClientConfigProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // The only OkHttpClient in the graph. InnerTube, RemoteClientConfig, downloads, lyrics,
          // translation, diagnostics and settings all receive this instance.
          return (T) AppModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.provideNetworkConfigProvider.get());

          case 4: // com.cymevio.verieon.data.network.NetworkConfig 
          // Takes no inputs, so its value does not depend on the Context or the preferences.
          return (T) AppModule_ProvideNetworkConfigFactory.provideNetworkConfig();

          case 5: // com.cymevio.verieon.data.local.PreferencesStore 
          // Built from the application Context only; nearly every other service reads this same
          // instance.
          return (T) AppModule_ProvidePreferencesStoreFactory.providePreferencesStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.cymevio.verieon.data.innertube.ClientConfigProvider 
          // Depends on RemoteClientConfig, so the first InnerTubeClient request also builds
          // RemoteClientConfig.
          return (T) AppModule_ProvideClientConfigProviderFactory.provideClientConfigProvider(singletonCImpl.remoteClientConfigProvider.get());

          case 7: // com.cymevio.verieon.data.innertube.RemoteClientConfig 
          // Needs OkHttpClient and PreferencesStore, so asking for it first may build both. The
          // instance is then shared by ClientConfigProvider, AppUpdater, MainViewModel and
          // DiagnosticsViewModel.
          return (T) new RemoteClientConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.providePreferencesStoreProvider.get());

          case 8: // com.cymevio.verieon.data.repository.LibraryRepository 
          // The factory receives the memoized RoomLibraryRepository from id 9.
          return (T) AppModule_ProvideLibraryRepositoryFactory.provideLibraryRepository(singletonCImpl.roomLibraryRepositoryProvider.get());

          case 9: // com.cymevio.verieon.data.repository.RoomLibraryRepository 
          // Gets four DAOs from fresh helper calls on the one database, plus the shared
          // PreferencesStore.
          return (T) new RoomLibraryRepository(singletonCImpl.likedTrackDao(), singletonCImpl.playlistDao(), singletonCImpl.historyDao(), singletonCImpl.aiEventDao(), singletonCImpl.providePreferencesStoreProvider.get());

          case 10: // com.cymevio.verieon.data.local.AppDatabase 
          // The single AppDatabase instance; every DAO helper reads it through this provider.
          return (T) AppModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.cymevio.verieon.data.repository.DownloadsRepository 
          // Receives the memoized RoomDownloadsRepository from id 12.
          return (T) AppModule_ProvideDownloadsRepositoryFactory.provideDownloadsRepository(singletonCImpl.roomDownloadsRepositoryProvider.get());

          case 12: // com.cymevio.verieon.data.repository.RoomDownloadsRepository 
          // Asks for DownloadManager and OctaveCache, so building the downloads repository first
          // also builds those two singletons and the services they need.
          return (T) new RoomDownloadsRepository(singletonCImpl.downloadDao(), singletonCImpl.downloadManagerProvider.get(), singletonCImpl.octaveCacheProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePreferencesStoreProvider.get());

          case 13: // com.cymevio.verieon.domain.downloads.DownloadManager 
          // Depends on SearchRepository and LibraryRepository but not on the downloads repository,
          // so building DownloadManager never re-enters id 11 or 12. That is why
          // RoomDownloadsRepository can depend on it without a cycle.
          return (T) new DownloadManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideSearchRepositoryProvider.get(), singletonCImpl.downloadDao(), singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get(), singletonCImpl.networkStatusProvider.get(), singletonCImpl.octaveCacheProvider.get());

          case 14: // com.cymevio.verieon.domain.downloads.NetworkStatus 
          // Built from the Context alone and shared by DownloadManager, PlayerManager and
          // DownloadsViewModel.
          return (T) new NetworkStatus(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.cymevio.verieon.data.cache.OctaveCache 
          // Shared by DownloadManager, RoomDownloadsRepository and PlayerManager.
          return (T) new OctaveCache(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePreferencesStoreProvider.get());

          case 16: // com.cymevio.verieon.domain.player.EqualizerManager 
          // Takes a TrackEqDao fetched fresh from the database, plus the shared preferences.
          return (T) new EqualizerManager(singletonCImpl.trackEqDao(), singletonCImpl.providePreferencesStoreProvider.get());

          case 17: // com.cymevio.verieon.domain.player.SleepTimer 
          // Needs only PreferencesStore; the same instance goes to PlayerManager and
          // PlayerViewModel.
          return (T) new SleepTimer(singletonCImpl.providePreferencesStoreProvider.get());

          case 18: // com.cymevio.verieon.domain.player.QueuePersistence 
          // Built from the Context only and reached only through PlayerManager.
          return (T) new QueuePersistence(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // com.cymevio.verieon.domain.player.FocusSoundPlayer 
          // Built from the Context only; shared by PlayerManager and PlayerViewModel.
          return (T) new FocusSoundPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.cymevio.verieon.domain.player.ShakeDetector 
          // Built from the Context only; PlayerManager is the only receiver.
          return (T) new ShakeDetector(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.cymevio.verieon.domain.player.BluetoothAudioWatcher 
          // Built from the Context only; PlayerManager is the only receiver.
          return (T) new BluetoothAudioWatcher(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // com.cymevio.verieon.domain.smartqueue.SmartQueueEngine 
          // Uses the library repository and the preferences; PlayerManager is the only receiver.
          return (T) new SmartQueueEngine(singletonCImpl.provideLibraryRepositoryProvider.get(), singletonCImpl.providePreferencesStoreProvider.get());

          case 23: // com.cymevio.verieon.domain.player.AlarmScheduler 
          // Also exposed through the root's alarmScheduler() accessor and passed to
          // PlayerViewModel.
          return (T) new AlarmScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePreferencesStoreProvider.get());

          case 24: // com.cymevio.verieon.ui.ambient.AmbientPaletteStore 
          // Has no dependencies. It is memoized, so every MainActivity injection shares it.
          return (T) new AmbientPaletteStore();

          case 25: // com.cymevio.verieon.data.repository.MusicRepository 
          // Passes a new InnerTubeMusicRepository to the factory. The result is cached here, so
          // the view models all use a single music repository object.
          return (T) AppModule_ProvideMusicRepositoryFactory.provideMusicRepository(singletonCImpl.innerTubeMusicRepository());

          case 26: // com.cymevio.verieon.data.repository.LyricsRepository 
          // Receives the memoized DefaultLyricsRepository from id 27.
          return (T) AppModule_ProvideLyricsRepositoryFactory.provideLyricsRepository(singletonCImpl.defaultLyricsRepositoryProvider.get());

          case 27: // com.cymevio.verieon.data.repository.DefaultLyricsRepository 
          // Combines the LrcLib client (28), a fresh LyricsDao, the Translator (29) and
          // PreferencesStore.
          return (T) new DefaultLyricsRepository(singletonCImpl.provideLrcLibClientProvider.get(), singletonCImpl.lyricsDao(), singletonCImpl.provideTranslatorProvider.get(), singletonCImpl.providePreferencesStoreProvider.get());

          case 28: // com.cymevio.verieon.data.lrclib.LrcLibClient 
          // Built on the shared OkHttpClient.
          return (T) AppModule_ProvideLrcLibClientFactory.provideLrcLibClient(singletonCImpl.provideOkHttpClientProvider.get());

          case 29: // com.cymevio.verieon.domain.lyrics.Translator 
          // Also built on the shared OkHttpClient.
          return (T) AppModule_ProvideTranslatorFactory.provideTranslator(singletonCImpl.provideOkHttpClientProvider.get());

          case 30: // com.cymevio.verieon.diagnostics.AppUpdater 
          // Uses the Context and the shared RemoteClientConfig; UpdatesViewModel is the only
          // receiver.
          return (T) new AppUpdater(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.remoteClientConfigProvider.get());

          // Any id outside 0 to 30 fails with an AssertionError naming that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
