/*
 * Fetches the art list from the API into the repository and downloads a preview image for each
 * item into an "art" folder under the given directory, reporting progress to a single listener.
 * loadArtList works through the API client's enqueue, saves any non-null body and keeps the
 * loading flag set while the request is pending. downloadImages walks a repository snapshot on a
 * new background thread and fetches each uncached preview synchronously. It posts what codes 1
 * (saved), 2 (failed) and 3 (finished) to a main-looper handler, which forwards them to the
 * listener. Every image is stored as uid plus ".png", the name the cache check, save and delete
 * helpers all build.
 */
package ru.ixnolin.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.api.ApiClient;
import app.api.call.Callback;
import app.api.call.MyCall;
import app.api.service.IxnolinApi;

import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.realm.ArtInfoRepository;

public class ArtImageLoader {

    public interface LoadListener {

        /**
         * Called after any response that reached onResponse, even when its body was null and
         * nothing was saved.
         */
        void onListLoaded();

        /**
         * Called the same way for auth, client, server, network and unexpected errors; the kind of
         * failure is not passed on.
         */
        void onListError();

        /**
         * Загрузка всех изображений завершена
         */
        void onDownloadFinished();

        void onImageSaved(String uid);

        /**
         * Sent only when a successful response could not be written to disk; an unsuccessful
         * response or a request IOException deletes the stored image and sends no message.
         */
        void onImageFailed(String uid);

    }

    private IxnolinApi api;
    private LoadListener listener;
    private ArtInfoRepository repository;
    private File imageDir;
    private Handler handler;
    /**
     * True from just before the list request is queued until any one of its callbacks runs.
     */
    private boolean loading;
    /**
     * True while the loop inside downloadImages is running on its worker thread.
     */
    private boolean downloading;

    public ArtImageLoader(File filesDir, ArtInfoRepository repo) {
        this.repository = repo;
        this.imageDir = filesDir;
        this.api = ApiClient.create(IxnolinApi.class);
        // Bound to the main looper, so listener calls made from the download thread arrive on the
        // main thread; msg.obj carries the uid for codes 1 and 2.
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                String uid = (String)msg.obj;
                switch (msg.what) {
                    case 1:
                        // The listener is read when the message is handled, so one set or cleared
                        // after posting is the one that gets the call.
                        if (listener != null) {
                            listener.onImageSaved(uid);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onImageFailed(uid);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onDownloadFinished();
                        }
                        break;

                }
            }
        };
    }

    private void notifyListenerError() {
        if (listener != null) {
            listener.onListError();
        }
    }

    public void loadArtList() {
        MyCall<List<ArtInfo>> call = api.getArtInfoList();
        // loading is set before the request is queued.
        loading = true;
        call.enqueue(new Callback<List<ArtInfo>>() {

                         @Override
                         public void onResponse(Response<List<ArtInfo>> response) {
                             // A null body still counts as loaded: loading is cleared and
                             // onListLoaded is called with the repository unchanged.
                             if (response.body() != null) {
                                 saveArtList(response.body());
                             }
                             loading = false;
                             if (listener != null) {
                                 listener.onListLoaded();
                             }
                         }

                         @Override
                         public void onAuthError(Response<?> response) {
                             loading = false;
                             notifyListenerError();
                         }

                         @Override
                         public void onClientError(Response<?> response) {
                             loading = false;
                             notifyListenerError();
                         }

                         @Override
                         public void onServerError(Response<?> response) {
                             loading = false;
                             notifyListenerError();
                         }

                         @Override
                         public void onNetworkError(IOException e) {
                             loading = false;
                             notifyListenerError();
                         }

                         @Override
                         public void onUnexpectedError(Throwable t) {
                             loading = false;
                             notifyListenerError();
                         }

                     }
        );
    }

    /**
     * Each call starts a new thread that takes its own snapshot, so items saved to the repository
     * after that point are not part of this run.
     */
    public void downloadImages() {
        Thread th = new Thread() {
            @Override
            public void run() {
                List<ArtInfo> list = repository.getArtInfoSnapshot();
                downloading = true;
                for (ArtInfo info : list) {
                    // Already cached images are skipped without any saved or failed message, so a
                    // rerun fetches only missing previews.
                    if (isImageCached(info.getUid())) {
                        Log.e("image file", " already loaded");
                        continue;
                    }
                    // Items without a preview path are skipped silently.
                    if (info.getImages() == null || info.getImages().getPreview() == null) {
                        continue;
                    }
                    // The preview value is a path appended to a fixed base URL.
                    String url = "https://api.weather.example" + info.getImages().getPreview();
                    Log.e("image url", url);
                    MyCall<ResponseBody> call = api.getRawResponse(url);
                    try {
                        // execute runs the request synchronously on this worker thread, so items
                        // are downloaded one after another.
                        Response<ResponseBody> response = call.execute();
                        if (response.isSuccessful() && response.body() != null) {
                            boolean res = saveImage(response.body(), info.getUid(), imageDir + "/art");
                            if (res) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = info.getUid();
                                handler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = info.getUid();
                                handler.sendMessage(msg);
                            }
                            Log.e("image loading", "image " + info.getDisplayTitle() + " loaded " + res);
                        } else {
                            // On an unsuccessful response any stored image for this uid is
                            // removed; deleteImage does this on yet another thread.
                            deleteArt(info);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        deleteArt(info);
                    }
                }
                // The finish message is sent once the loop ends, whatever happened to single
                // items.
                downloading = false;
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        };
        th.start();
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Returns at once and deletes on a separate thread, so the file may still exist right after
     * the call; a missing file is ignored.
     */
    public static void deleteImage(final String uid, final String dstPath) {
        Thread th = new Thread() {
            @Override
            public void run() {
                File dir = new File(dstPath);
                File image = new File(dir + File.separator + uid + ".png");
                if (image.exists()) {
                    image.delete();
                }
            }
        };
        th.start();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    private void saveArtList(List<ArtInfo> list) {
        repository.saveArtInfoList(list);
    }

    public void deleteArt(ArtInfo art) {
        deleteImage(art.getUid(), imageDir + "/art");
    }

    /**
     * Builds imageDir/art/name.png; e.g. name "42" checks the file art/42.png under imageDir.
     */
    public boolean isImageCached(String name) {
        File dir = new File(imageDir + "/art");
        File file = new File(dir + File.separator + name + ".png");
        return file.exists();
    }

    public static boolean imageExists(String filename, String path) {
        File dir = new File(path);
        File file = new File(dir + File.separator + filename + ".png");
        return file.exists();
    }

    /**
     * Creates the folder if needed, then streams the body in 4096-byte chunks into filename.png,
     * replacing any existing file. Returns true only after the whole stream was written and
     * flushed.
     */
    public static boolean saveImage(ResponseBody body, String filename, String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir + File.separator + filename + ".png");
            InputStream is = null;
            OutputStream os = null;
            try {
                byte[] fileReader = new byte[4096];

                // Used only in the progress log; OkHttp reports -1 when the length is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                is = body.byteStream();
                os = new FileOutputStream(file);
                while (true) {
                    int read = is.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    os.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("imageLoading", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                os.flush();

                return true;
            } catch (IOException e) {
                // A partly written file would pass for a cached image, so it is removed.
                file.delete();
                return false;
            } finally {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

}
