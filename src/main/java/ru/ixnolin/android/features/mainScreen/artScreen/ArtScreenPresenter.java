/*
 * Drives the art-and-weather screen: it keeps a local list of art items whose head is the art on
 * show, advances through that list, and shows weather for the user's selected or auto-detected
 * location. The constructor registers for "imageLoaded" broadcasts, opens three repositories and
 * observes their LiveData with the fragment as owner, so the list, preference and weather fields
 * follow the database. Art images come through ArtImageLoader, whose callbacks restart downloads,
 * schedule list reloads or advance the art. Weather is fetched over the network and saved to the
 * repository, whose LiveData the weather observer follows. release() or destroy() unregisters the
 * receiver, stops the timer and detaches the loader listener.
 */
package ru.ixnolin.android.features.mainScreen.artScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.api.ApiClient;
import app.api.service.IxnolinApi;

import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.ArtInfoRepository;
import ru.ixnolin.android.realm.MeteoDataRepository;
import ru.ixnolin.android.realm.UserPreferenceRepository;
import ru.ixnolin.android.utils.ArtImageLoader;

public class ArtScreenPresenter extends MvpBasePresenter<ArtScreenView>
        implements ArtScreenPresenterContract, ArtImageLoader.LoadListener {
    private ArtInfoRepository artInfoDao;
    private MeteoDataRepository meteoDataDao;
    private UserPreferenceRepository userPreferenceDao;
    private LocalBroadcastManager localBroadcastManager;

    private File filesDir;

    /**
     * Ordered art items: index 0 is on show and index 1 comes next. The list observer replaces the
     * whole list, and the advance methods remove its head.
     */
    private List<ArtInfo> artInfoList;
    /**
     * The selected location if there is one, else the auto-detected one; it may stay null.
     */
    private UserLocation userLocation;
    private UserPreference userPreference;
    private MeteoData meteoData;

    /**
     * The one pending list reload; each scheduleArtRefresh call replaces it.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;
    /**
     * Set when the next art is not yet available locally; onDownloadFinished and onImageSaved
     * clear it and may advance.
     */
    private boolean isWaitingForArt;

    /**
     * Toggled by pause and resume; a matching "imageLoaded" broadcast advances the art only while
     * this is true.
     */
    private boolean isScreenActive;

    private boolean imageLoadPending;
    private ArtImageLoader artImageLoader;

    /**
     * Only a broadcast whose uid matches the next item (index 1) advances the art, and only while
     * the screen is active; other uids are ignored.
     */
    private BroadcastReceiver imageLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uid = intent.getStringExtra("uid");
            ArtInfo nextArtInfo = getSecondArtInfo();
            if (null == uid) {
                imageLoadPending = false;
            } else {
                if (null != nextArtInfo) {
                    if (uid.equals(nextArtInfo.getUid())) {
                        if (isScreenActive) {
                            advanceToNextArt();
                        }
                    }
                }
            }
        }
    };

    public ArtScreenPresenter(LocalBroadcastManager localBroadcastManager,
                              File filesDir, Fragment fragment) {
        this.localBroadcastManager = localBroadcastManager;
        // Stays registered until release, so each presenter needs release or destroy to stop
        // receiving broadcasts.
        localBroadcastManager.registerReceiver(imageLoadedReceiver, new IntentFilter("imageLoaded"));
        this.filesDir = filesDir;
        refreshTimer = new Timer();
        AppDatabase appDatabase = AppDatabase.getDatabase(fragment.getContext());
        artInfoDao = new ArtInfoRepository(appDatabase.getArtInfoDAO());
        meteoDataDao = new MeteoDataRepository(appDatabase.getMeteoDataDAO());
        userPreferenceDao = new UserPreferenceRepository(appDatabase.getUserPreferenceDAO());
        userPreference = userPreferenceDao.getUserPreference();
        // These observers are tied to the fragment's lifecycle and are removed when it is
        // destroyed.
        userPreferenceDao.getUserPreferenceLiveData().observe(fragment, userPreferenceObserver);
        artInfoDao.getArtInfoLiveData().observe(fragment, artInfoListObserver);
        // Current values are read synchronously, so the fields can be used before LiveData first
        // delivers.
        artInfoList = artInfoDao.getArtInfoSnapshot();
        meteoData = meteoDataDao.getMeteoData();
        meteoDataDao.getMeteoDataLiveData().observe(fragment, meteoDataObserver);
        artImageLoader = new ArtImageLoader(filesDir, artInfoDao);
        artImageLoader.setListener(this);
        // The selected location wins over the auto-detected one, the same rule
        // userPreferenceObserver applies.
        if (userPreference.getSelectedUserLocation() != null) {
            userLocation = userPreference.getSelectedUserLocation();
        } else if (userPreference.getAutoDetectLocation() != null) {
            userLocation = userPreference.getAutoDetectLocation();
        }
    }

    /**
     * Null on an empty list, as getSecondArtInfo is when fewer than two items remain.
     */
    private ArtInfo getFirstArtInfo() {
        return artInfoList.size() > 0 ? artInfoList.get(0) : null;
    }

    private ArtInfo getSecondArtInfo() {
        return artInfoList.size() > 1 ? artInfoList.get(1) : null;
    }

    private int getTutorialCount() {
        return userPreference.getTutorialImageCount();
    }

    /**
     * Skipped while a list load is already running, so repeated calls do not start parallel loads.
     */
    private void loadArtInfoList() {
        Log.e("ArtScreenPresenter", "start loadingArtInfoList");
        if (!artImageLoader.isLoading()) {
            artImageLoader.loadArtList();
        }
    }

    /**
     * Picks the location by the constructor's rule. Any change, including null to a value or a
     * value to null, shows weather loading and the new place, asks for a widget update and starts
     * a fetch, which returns at once for null. If the location is unchanged, it is shown again
     * unless none is known and permission was not denied. Any held weather is then shown.
     */
    private Observer<UserPreference> userPreferenceObserver = u -> {
        if (u == null) return;
        userPreference = u;
        UserLocation newLocation = null;
        if (userPreference.getSelectedUserLocation() != null) {
            newLocation = userPreference.getSelectedUserLocation();
        } else if (userPreference.getAutoDetectLocation() != null) {
            newLocation = userPreference.getAutoDetectLocation();
        }
        if (userLocation == null && newLocation != null ||
                (userLocation != null && !userLocation.equals(newLocation))) {
            userLocation = newLocation;
            if (isViewAttached()) {
                getView().showWeatherLoading();
                getView().showUserLocation(userLocation);
                getView().requestWidgetUpdate();
            }
            loadMeteoData(userLocation);
        } else {
            if (userLocation == null && !userPreference.isLocationPresmissionDenied()) {
                Log.e("fdsfds", "dddddd111111");
            } else {
                getView().showUserLocation(userLocation);
            }
        }
        if (meteoData != null) {
            if (isViewAttached()) {
                getView().showMeteoData(meteoData);
                getView().requestWidgetUpdate();
            }
        }
    };

    /**
     * A null value leaves both the field and the screen unchanged.
     */
    private Observer<MeteoData> meteoDataObserver = m -> {
        if (m == null) return;
        meteoData = m;
        Log.e("meteoData", "new meteo data loaded");
        if (isViewAttached()) {
            getView().showMeteoData(m);
            getView().requestWidgetUpdate();
        }
    };

    /**
     * Only swaps the reference; nothing is redrawn until the next update or advance reads the
     * list.
     */
    private Observer<List<ArtInfo>> artInfoListObserver = list -> artInfoList = list;

    public UserPreference getUserPreference() {
        return userPreference;
    }

    /**
     * Tops the list up while it holds fewer than six items, then chooses what to show. Up to a
     * tutorial count of 5 it shows the tutorial step; above that it shows the head item if its
     * image is cached, otherwise loading while images or the list are fetched. Example: count 6
     * and list [a, b] with a cached: more items are requested (2 < 6) and a is shown.
     */
    public void updateArtScreen() {
        if (artInfoList.size() < 6) {
            loadArtInfoList();
            if (isWaitingForArt) {
                if (isViewAttached()) {
                    getView().showArtLoading();
                }
            }
        }
        if (!isWaitingForArt) {
            if (isViewAttached()) {
                getView().hideArtLoading();
            }
        }
        int tutorialCount = getTutorialCount();
        Log.e("fdsdsf", tutorialCount + "");
        if (tutorialCount <= 5) {
            if (isViewAttached()) {
                getView().showTutorialStep(tutorialCount);
            }
        } else {
            ArtInfo firstArtInfo = getFirstArtInfo();
            if (null != firstArtInfo) {
                if (artImageLoader.isImageCached(firstArtInfo.getUid())) {
                    if (isViewAttached()) {
                        getView().showArtInfo(firstArtInfo);
                    }
                } else {
                    isWaitingForArt = true;
                    if (isViewAttached()) {
                        getView().showArtLoading();
                    }
                    artImageLoader.downloadImages();
                }
            } else {
                isWaitingForArt = true;
                if (isViewAttached()) {
                    getView().showArtLoading();
                }
                loadArtInfoList();
            }
        }
    }

    /**
     * Reads the list from the repository rather than the observed field. If the head's image
     * exists under filesDir/widgetArt, the widget art is shown and updateArtScreen is skipped.
     */
    public void showWidgetArtOrUpdate() {
        List<ArtInfo> artInfoList = artInfoDao.getArtInfoList();
        if (!artInfoList.isEmpty()) {
            ArtInfo firstArtInfo = artInfoList.get(0);
            if (null != firstArtInfo) {
                if (ArtImageLoader.imageExists(firstArtInfo.getUid(), filesDir + "/widgetArt")) {
                    if (!isWaitingForArt) {
                        getView().hideArtLoading();
                    }

                    if (isViewAttached()) {
                        getView().showWidgetArt(firstArtInfo);
                    }
                    return;
                }
            }
        }

        updateArtScreen();

    }

    /**
     * While the tutorial count is 5 or less, each call only raises it, so six calls from zero end
     * the tutorial. After that, a call drops the head item. updateArtScreen then shows the result,
     * e.g. a count of 5 becomes 6 and art appears.
     */
    public void advanceToNextArt() {
        int tutorialCount = getTutorialCount();
        if (tutorialCount <= 5) {
            userPreferenceDao.setTutorialImageCount(tutorialCount + 1);
            // The in-memory copy is updated as well, so updateArtScreen, called next, sees the new
            // count without waiting for the observer.
            userPreference.setTutorialImageCount(tutorialCount + 1);
        } else {
            // The head is dropped only if another item remains. Its file is deleted and the
            // removed item is passed to deleteArtInfo. With a single item left, the presenter waits
            // instead.
            if (artInfoList.size() > 1) {
                artImageLoader.deleteArt(getFirstArtInfo());
                artInfoDao.deleteArtInfo(artInfoList.remove(0));
            } else {
                isWaitingForArt = true;
            }
        }
        updateArtScreen();
    }

    /**
     * Re-reads the stored weather. With a known location, data that is non-empty and under three
     * hours old is shown; otherwise it is cleared and loading is shown. A fresh fetch follows in
     * both cases. Example: data from 2 h ago is shown and refetched, and data from 4 h ago is
     * cleared. Without a location, an empty location is shown only when permission was denied.
     */
    public void refreshWeather() {

        meteoData = meteoDataDao.getMeteoData();
        if (userLocation != null && !TextUtils.isEmpty(userLocation.getHashId())) {
            if (isViewAttached()) {
                getView().showUserLocation(userLocation);
            }
            if (meteoData != null) {
                Date currentDate = new Date(System.currentTimeMillis());
                Date lastMeteoDataUpdateDate = new Date(meteoData.getDatetimeLocal());
                long diff = currentDate.getTime() - lastMeteoDataUpdateDate.getTime();
                // True while the data is under 3 hours old.
                boolean isFresh = diff < 3 * DateUtils.HOUR_IN_MILLIS;
                // A zero timestamp or missing current data counts as stale, whatever the age.
                if (meteoData.getDatetimeLocal() != 0 && meteoData.getNow() != null
                        && isFresh) {
                    if (isViewAttached()) {
                        getView().showMeteoData(meteoData);
                    }
                } else {
                    meteoDataDao.clearMeteoData();
                    if (isViewAttached()) {
                        getView().showWeatherLoading();
                    }
                }

            }
            loadMeteoData(userLocation);
        } else {
            if (userPreference.isLocationPresmissionDenied()) {
                if (isViewAttached()) {
                    getView().showUserLocation(null);
                }
            }
        }
    }

    /**
     * Called when the sheet is hidden past the tutorial; it drops the head like advanceToNextArt
     * but ignores the tutorial count. When it is waiting and the list is short, it shows loading
     * and returns early. Otherwise it shows the head's image file directly, and shows nothing if
     * that image is not cached.
     */
    public void advanceArtAndShow() {
        if (artInfoList.size() > 1) {
            artImageLoader.deleteArt(getFirstArtInfo());
            artInfoDao.deleteArtInfo(artInfoList.remove(0));
        } else {
            isWaitingForArt = true;
        }
        if (artInfoList.size() < 6) {
            loadArtInfoList();
            if (isWaitingForArt) {
                getView().showArtLoading();
                return;
            }
        }
        if (!isWaitingForArt) {
            getView().hideArtLoading();
        }

        ArtInfo firstArtInfo = getFirstArtInfo();
        if (null != firstArtInfo) {
            if (artImageLoader.isImageCached(firstArtInfo.getUid())) {
                if (isViewAttached()) {
                    getView().showArtImageFile(firstArtInfo, getArtImagePath(firstArtInfo.getUid()));
                }
            }
        }
    }

    /**
     * Builds the absolute path filesDir/art/<uid>.png.
     */
    private String getArtImagePath(String uid) {
        File artDir = new File(filesDir + "/art");
        File artFile = new File(artDir + File.separator + uid + ".png");
        return artFile.getAbsolutePath();
    }

    /**
     * Does nothing without a location hash. Every outcome, success or any kind of error, hides the
     * weather loader.
     */
    private void loadMeteoData(UserLocation userLocation) {
        if (userLocation == null || TextUtils.isEmpty(userLocation.getHashId())) {
            return;
        }
        String hashId = userLocation.getHashId();
        IxnolinApi api = ApiClient.create(IxnolinApi.class);
        api.getMeteoData(hashId).enqueue(new app.api.call.Callback<MeteoData>() {
            @Override
            public void onResponse(Response<MeteoData> response) {
                MeteoData meteoData = response.body();
                if (null != meteoData) {
                    // refreshWeather reads this stamp for its three-hour freshness test.
                    meteoData.setDatetimeLocal(System.currentTimeMillis());
                    meteoDataDao.saveMeteoData(meteoData);
                }

                if (isViewAttached()) {
                    getView().hideMeteoLoading();
                }
            }

            @Override
            public void onAuthError(Response<?> r) {
                if (isViewAttached()) {
                    getView().hideMeteoLoading();
                }
            }

            @Override
            public void onClientError(Response<?> r) {
                if (isViewAttached()) {
                    getView().hideMeteoLoading();
                }
            }

            @Override
            public void onServerError(Response<?> r) {
                if (isViewAttached()) {
                    getView().hideMeteoLoading();
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                if (isViewAttached()) {
                    getView().hideMeteoLoading();
                }
            }

            @Override
            public void onUnexpectedError(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().hideMeteoLoading();
                }
            }
        });
    }

    /**
     * Keeps at most one pending refresh: any earlier task is cancelled and purged first. delayMillis
     * is in milliseconds, and the task runs on the Timer's thread.
     */
    private void scheduleArtRefresh(long delayMillis) {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTimer.purge();
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                loadArtInfoList();
            }
        };
        refreshTimer.schedule(refreshTask, delayMillis);
    }

    /**
     * Advances only when a wait was in progress and a next item exists; the waiting flag is
     * cleared either way.
     */
    @Override
    public void onDownloadFinished() {
        if (isWaitingForArt) {
            isWaitingForArt = false;
            if (null != getSecondArtInfo()) {
                advanceToNextArt();
            }
        }
    }

    /**
     * The waiting flag is cleared for any uid, but the art advances only when the saved image
     * belongs to the next item.
     */
    @Override
    public void onImageSaved(String uid) {
        if (isWaitingForArt) {
            isWaitingForArt = false;
            ArtInfo nextArtInfo = getSecondArtInfo();
            if (null != nextArtInfo) {
                if (uid.equals(nextArtInfo.getUid())) {
                    advanceToNextArt();
                }
            }
        }
    }

    /**
     * After this, scheduleArtRefresh would throw, because a cancelled Timer rejects new tasks.
     */
    public void release() {
        localBroadcastManager.unregisterReceiver(imageLoadedReceiver);
        refreshTimer.cancel();
        artImageLoader.setListener(null);
    }

    /**
     * Mosby calls this when the presenter is discarded with its screen.
     */
    @Override
    public void destroy() {
        super.destroy();
        release();
    }

    /**
     * pause and resume gate only the broadcast-driven advance.
     */
    public void pause() {
        isScreenActive = false;
    }

    public void resume() {
        isScreenActive = true;
    }

    @Override
    public void onImageFailed(String uid) {

    }

    @Override
    public void onListError() {
        // reload the art list after a delay
        scheduleArtRefresh(5000);
    }

    public void setShowFirstTutorial(boolean showFirstTutorial) {
        userPreferenceDao.setShowFirstArtTutorial(showFirstTutorial);
    }

    /**
     * Starts image downloads for the new list unless a download is already running.
     */
    @Override
    public void onListLoaded() {
        if (!artImageLoader.isDownloading()) {
            artImageLoader.downloadImages();
        }
    }

    public void setShowSecondTutorial(boolean showSecondTutorial) {
        userPreferenceDao.setShowSecondArtTutorial(showSecondTutorial);
    }

    /**
     * Fetches the item's preview over the network and shows it as a bitmap. Any error, an empty
     * body or an image that cannot be decoded falls back to updateArtScreen.
     */
    public void loadArtImage(ArtInfo artInfo) {
        IxnolinApi api = ApiClient.create(IxnolinApi.class);

        if (null != getView()) {
            getView().showArtLoading();
        }
        api.getRawResponse("https://api.skycanvas.example" + artInfo.getImages().getPreview())
                .enqueue(new app.api.call.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Response<ResponseBody> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }

                        if (response.body() != null) {
                            // decodeStream returns null for data it cannot decode, which takes the
                            // fallback branch.
                            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                            if (null != bitmap) {
                                if (null != getView()) {
                                    getView().hideArtLoading();
                                    getView().showArtImage(artInfo, bitmap);
                                }
                            } else {
                                updateArtScreen();
                            }
                        } else {
                            updateArtScreen();
                        }
                    }

                    @Override
                    public void onUnexpectedError(Throwable throwable) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onAuthError(Response<?> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onClientError(Response<?> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onServerError(Response<?> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onNetworkError(IOException exception) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }
                });
    }

    /**
     * Loads one item named by a link: the part after "?" is sent as the lookup key, and the
     * result's preview is loaded through loadArtImage. The list is topped up at the same time when
     * it holds fewer than six items.
     */
    public void loadArtFromUri(Uri uri) {
        IxnolinApi api = ApiClient.create(IxnolinApi.class);

        if (null != getView()) {
            getView().showArtLoading();
        }
        if (artInfoList.size() < 6) {
            loadArtInfoList();
        }
        // Example: "a?b" sends "b". With no "?", indexOf gives -1, so the whole string is sent.
        api.getArtInfo(uri.toString().substring(uri.toString().indexOf("?") + 1))
                .enqueue(new app.api.call.Callback<ArtInfo>() {
                    @Override
                    public void onResponse(Response<ArtInfo> response) {
                        ArtInfo artInfo = response.body();
                        if (artInfo != null) {
                            // loadArtImage shows loading again and hides it when it finishes.
                            loadArtImage(response.body());
                        } else {
                            if (null != getView()) {
                                getView().hideArtLoading();
                            }
                            updateArtScreen();
                        }
                    }

                    @Override
                    public void onClientError(Response<?> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onAuthError(Response<?> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onServerError(Response<?> response) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onNetworkError(IOException exception) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }

                    @Override
                    public void onUnexpectedError(Throwable throwable) {
                        if (null != getView()) {
                            getView().hideArtLoading();
                        }
                        updateArtScreen();
                    }
                });
    }
}
