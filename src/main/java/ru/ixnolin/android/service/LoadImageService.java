/*
 * IntentService that downloads the preview image of each stored ArtInfo that has no local file yet
 * and saves it as files/art/<uid>.png. Every saved image triggers a local "imageLoaded" broadcast
 * carrying its uid, and one more broadcast without a uid follows the whole pass. The static
 * loading flag makes onHandleIntent return at once while a pass is marked as running. saveImage
 * streams the body to disk and deletes the file when a read or write fails.
 */
package ru.ixnolin.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.api.ApiClient;
import app.api.call.MyCall;
import app.api.service.IxnolinApi;

import okhttp3.ResponseBody;

import retrofit2.Response;

import ru.ixnolin.android.model.ArtInfo;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.ArtInfoRepository;

public class LoadImageService extends IntentService {

  public LoadImageService() {
    super("imageLoader");
  }

  /**
   * Static, so it is shared by every instance in the process; set at the start of a pass and
   * cleared at its end.
   */
  public static boolean loading;

  /**
   * Only checks that the file exists; saveImage deletes partly written files so that a later pass
   * retries them.
   */
  private boolean hasImageFile(final String uid) {
    final File imageDir = new File(getFilesDir() + "/art");
    final File file = new File(imageDir + File.separator + uid + ".png"); //the File to save to
    return file.exists();
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    if (loading) {
      return;
    }
    Log.e("fdssfdds", "2fdsdfs");
    loading = true;
    final IxnolinApi apiService =
      ApiClient.create(IxnolinApi.class);

    // Read synchronously, which the IntentService worker thread allows.
    final List<ArtInfo> artInfoList =
      new ArtInfoRepository(AppDatabase.getDatabase(this).getArtInfoDAO()).getArtInfoSnapshot();

    for (final ArtInfo artInfo : artInfoList) {
      // Images already on disk are skipped, so a repeated pass downloads only what is missing.
      if (!hasImageFile(artInfo.getUid())) {
        // The preview path from the record is appended to a fixed base URL.
        final String url =
          "https://api.weather.example" + artInfo.getImages().getPreview();
        Log.e("image url", url);
        final MyCall<ResponseBody> call = apiService.getRawResponse(url);
        try {
          // execute blocks until the response arrives, so images are fetched one at a time.
          final Response<ResponseBody> result = call.execute();
          // An unsuccessful response or missing body saves and broadcasts nothing, leaving the
          // file absent for a later pass.
          if (result.isSuccessful() && result.body() != null) {
            final boolean status = saveImage(result.body(), artInfo.getUid());
            if (status) {
              final Intent imageIntent = new Intent("imageLoaded");
              imageIntent.putExtra("uid", artInfo.getUid());
              LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(imageIntent);
            }
            Log.e("image loading", "image "
              + artInfo.getDisplayTitle() + " loaded " + status);
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        Log.e("image file", " already loaded");
      }
    }

    // Sent after every pass, even when nothing was downloaded, and without a uid extra.
    final Intent imageIntent = new Intent("imageLoaded");
    LocalBroadcastManager.getInstance(getApplicationContext())
      .sendBroadcast(imageIntent);
    loading = false;
  }

  /**
   * Returns true only when the whole stream was copied and flushed; any IOException yields false.
   */
  private boolean saveImage(final ResponseBody body, final String uid) {
    try {
      final File imageDir = new File(getFilesDir() + "/art");
      if (!imageDir.exists()) {
        imageDir.mkdirs();
      }
      final File file = new File(imageDir + File.separator
        + uid + ".png"); //the File to save to

      InputStream inputStream = null;
      OutputStream outputStream = null;

      try {
        // Copies the body in chunks of 4096 bytes.
        final byte[] fileReader = new byte[4096];

        // Used only for the progress log; OkHttp reports -1 when the length is unknown.
        final long fileSize = body.contentLength();
        long fileSizeDownloaded = 0;

        inputStream = body.byteStream();
        outputStream = new FileOutputStream(file);

        while (true) {
          final int read = inputStream.read(fileReader);

          if (read == -1) {
            break;
          }

          outputStream.write(fileReader, 0, read);

          // Running total of bytes written, logged against the expected size.
          fileSizeDownloaded += read;

          Log.d("imageLoading", "file download: "
            + fileSizeDownloaded + " of " + fileSize);
        }

        outputStream.flush();

        return true;
      } catch (IOException e) {
        // A partly written file would pass for a loaded image, so it is removed.
        file.delete();
        return false;
      } finally {
        // A failure while closing reaches the outer catch, so the method returns false even though
        // the file stays on disk.
        if (inputStream != null) {
          inputStream.close();
        }

        if (outputStream != null) {
          outputStream.close();
        }
      }
    } catch (IOException e) {
      return false;
    }
  }
}
