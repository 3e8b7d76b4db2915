/*
 * Lists wallpaper videos and categories in an S3 bucket and downloads chosen videos to local
 * files. init must run first: it builds the client, starts TransferService, a background
 * HandlerThread and a main-thread Handler, and requestHandler is null until it has run. Each
 * public request stores the caller's callback in a field and posts a numbered message (1 video
 * list, 2 download, 3 categories, 4 category videos). RequestHandler handles these on the
 * background thread, and results are posted back through mainHandler. Each request kind has a
 * single callback field, so a newer request redirects the results of an older one still in
 * progress.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.R;

public class S3Manager {
    /**
     * Created eagerly when the class loads, so getInstance returns this same object.
     */
    private static S3Manager instance = new S3Manager();

    private Context context;
    private AmazonS3Client s3Client;

    private HandlerThread handlerThread;
    private Handler requestHandler;
    private Handler mainHandler;

    /**
     * Set by the first init; later calls return at once, keeping the first context and client.
     */
    private boolean initialized;

    /**
     * Overwritten by every requestVideoList call; loadVideoList reads it at the moment it
     * finishes.
     */
    private VideoListCallback videoListCallback;

    private DownloadCallback downloadCallback;

    private CategoryListCallback categoryListCallback;

    private CategoryVideosCallback categoryVideosCallback;

    private S3Manager() {
    }

    public static S3Manager getInstance() {
        if (instance == null) {
            instance = new S3Manager();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        // Set before any setup work, so a second call returns early even if this one throws part
        // way.
        initialized = true;

        this.context = context;

        // The endpoint setting (system property "s3.endpoint", else R.string.s3_endpoint) points
        // the client at an S3 replacement, which takes no sign-in; left empty, the client goes to
        // the real bucket through Cognito.
        String endpoint = System.getProperty("s3.endpoint", context.getString(R.string.s3_endpoint));
        if (endpoint.isEmpty()) {
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context, "us-east-2:YOUR_IDENTITY_POOL_ID", Regions.US_EAST_2);
            s3Client = new AmazonS3Client(credentialsProvider);
        } else {
            // No signing credentials are used for the configured endpoint. Path-style access puts
            // the bucket name in the URL path after the endpoint rather than in the host name.
            s3Client = new AmazonS3Client(new AnonymousAWSCredentials());
            s3Client.setEndpoint(endpoint);
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        // TransferUtility's downloads need this service running (it watches the network).
        context.startService(new Intent(context, TransferService.class));

        handlerThread = new HandlerThread("AWSManagerThread");
        handlerThread.start();
        // All S3 calls run on this one thread, one message at a time, so two listings never run at
        // the same time.
        requestHandler = new RequestHandler(handlerThread.getLooper());

        // Every callback is posted here, so callers get results on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void requestVideoList(VideoListCallback callback) {
        this.videoListCallback = callback;
        // Drops a list request that is queued but not yet started, so a burst of calls yields one
        // listing that reports to the latest callback.
        requestHandler.removeMessages(1);
        Message msg = requestHandler.obtainMessage(1);
        msg.sendToTarget();
    }

    /**
     * Uses the delimiter "cover.jpg" to find video folders. A key such as videos/sunset/cover.jpg
     * becomes the common prefix videos/sunset/cover.jpg, while videos/sunset/video.mp4 contains no
     * delimiter and is returned as an object summary.
     */
    private void loadVideoList() {
        final List<VideoItem> items = new ArrayList<>();

        try {
            ListObjectsRequest listObjectsRequest = new ListObjectsRequest();
            listObjectsRequest.setBucketName("videowallpaperbucket");
            listObjectsRequest.setPrefix("videos/");
            listObjectsRequest.setDelimiter("cover.jpg");

            ObjectListing objectListing = this.s3Client.listObjects(listObjectsRequest);
            List<S3ObjectSummary> videoSummaries = objectListing.getObjectSummaries();
            List<String> prefixes = objectListing.getCommonPrefixes();
            for (String prefix : prefixes) {
                VideoItem videoItem = new VideoItem();
                videoItem.setS3Client(s3Client);
                videoItem.setBucket("videowallpaperbucket");
                videoItem.setPrefix(prefix);
                // This URL points at the cover image, since the prefix ends in cover.jpg.
                URL preUrl = s3Client.getUrl("videowallpaperbucket", prefix);
                videoItem.setUrl(preUrl.toString());
                // For videos/sunset/cover.jpg, itemName[0] is videos/sunset/, and splitting that
                // on "/" gives [videos, sunset], so the name is sunset.
                String[] itemName = prefix.split("cover.jpg");
                String[] dirName = itemName[0].split("/");

                videoItem.setName(dirName[dirName.length - 1]);

                // A folder with a cover but no matching video.mp4 gives null here. The getKey call
                // then throws, and the catch reports onError for the whole list.
                S3ObjectSummary videoSummary = findSummaryByPrefix(videoSummaries, itemName[0]);
                videoItem.setVideoKey(videoSummary.getKey());
                videoItem.setSize(videoSummary.getSize());
                items.add(videoItem);
            }
            if (videoListCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoListCallback.onLoaded(items);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, whether network or parsing, discards the items gathered so far and
            // reports only onError.
            Logger.log("Exception--" + e.toString());
            if (videoListCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoListCallback.onError();
                    }
                });
            }
        }
    }

    /**
     * Returns the first summary whose key, cut at video.mp4, equals the folder prefix:
     * videos/sunset/video.mp4 gives videos/sunset/, which matches. Returns null when none matches.
     */
    private S3ObjectSummary findSummaryByPrefix(List<S3ObjectSummary> videoSummaries, String prefix) {
        for (int i = 0; i < videoSummaries.size(); i++) {
            S3ObjectSummary summary = videoSummaries.get(i);
            String[] keyStr = summary.getKey().split("video.mp4");
            if (prefix.equals(keyStr[0])) {
                return summary;
            }
        }
        return null;
    }

    public interface VideoListCallback {
        void onLoaded(List<VideoItem> items);

        void onError();
    }

    public void downloadVideo(VideoItem videoItem, DownloadCallback callback) {
        this.downloadCallback = callback;
        // Replaces a download that is queued but not yet started. A transfer already running keeps
        // going, but it now reports to this callback.
        requestHandler.removeMessages(2);
        Message msg = requestHandler.obtainMessage(2);
        msg.obj = videoItem;
        msg.sendToTarget();
    }

    /**
     * Downloads the object named by the item's videoKey into the item's localFile, which setName
     * has fixed. The listener relays events to downloadCallback on the main thread.
     */
    private void startDownload(final VideoItem item) {
        TransferUtility transferUtility = TransferUtility.builder().s3Client(item.getS3Client()).context(context).build();
        transferUtility.download(
                item.getBucket(),
                item.getVideoKey(),
                item.getLocalFile(), new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        Logger.log("TransferState--" + state);
                        // Only COMPLETED leads to onComplete; every other state is just logged.
                        if (state == TransferState.COMPLETED) {
                            // The length is measured before posting, so onComplete already sees it
                            // on the item.
                            double duration = AudioEncoder.getDuration(S3Manager.this.context, item.getLocalFile());
                            item.setDuration(duration);
                            if (downloadCallback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadCallback.onComplete(item);
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onProgressChanged(int id, final long bytesCurrent, final long bytesTotal) {
                        if (downloadCallback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // id is TransferUtility's id for this transfer, so the caller
                                    // can tell concurrent transfers apart.
                                    downloadCallback.onProgress(id, bytesCurrent, bytesTotal);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        Logger.log("download Exception--" + ex.toString());
                        if (downloadCallback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadCallback.onError();
                                }
                            });
                        }
                    }

                });
    }

    public interface DownloadCallback {
        void onComplete(VideoItem item);

        void onProgress(int id, long bytesCurrent, long bytesTotal);

        void onError();
    }

    public interface CategoryListCallback {
        void onLoaded(List<VideoCategory> items);

        void onError();
    }

    /**
     * Lists one folder level under videos/ with the delimiter "/". For the prefix videos/nature/,
     * split("/") drops the trailing empty string and gives [videos, nature], so the category is
     * named nature.
     */
    private void loadCategories() {
        final List<VideoCategory> categories = new ArrayList<>();

        try {
            ListObjectsRequest listObjectsRequest = new ListObjectsRequest();
            listObjectsRequest.setBucketName("videowallpaperbucket");
            listObjectsRequest.setPrefix("videos/");
            listObjectsRequest.setDelimiter("/");

            ObjectListing objectListing = this.s3Client.listObjects(listObjectsRequest);
            List<S3ObjectSummary> videoSummaries = objectListing.getObjectSummaries();
            List<String> prefixes = objectListing.getCommonPrefixes();
            for (String prefix : prefixes) {
                VideoCategory category = new VideoCategory();
                category.setS3Client(s3Client);
                category.setBucket("videowallpaperbucket");
                category.setPrefix(prefix);

                String[] dirName = prefix.split("/");

                category.setName(dirName[dirName.length - 1]);
                categories.add(category);
            }
            // Only the common prefixes become categories; object summaries at this level are not
            // used.
            if (categoryListCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryListCallback.onLoaded(categories);
                    }
                });
            }
        } catch (Exception e) {
            Logger.log("Exception--" + e.toString());
            if (categoryListCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryListCallback.onError();
                    }
                });
            }
        }
    }

    public void requestCategories(CategoryListCallback callback) {
        this.categoryListCallback = callback;
        // As with the other requests, a queued but not yet started categories request is replaced
        // by this one.
        requestHandler.removeMessages(3);
        Message msg = requestHandler.obtainMessage(3);
        msg.sendToTarget();
    }

    public void requestCategoryVideos(VideoCategory category,CategoryVideosCallback callback) {
        this.categoryVideosCallback = callback;
        // Also removes a queued request for a different category, so only the most recently
        // requested category is loaded.
        requestHandler.removeMessages(4);
        Message msg = requestHandler.obtainMessage(4);
        msg.obj = category;
        msg.sendToTarget();
    }

    public interface CategoryVideosCallback{
        void onLoaded(VideoCategory category, List<VideoItem> videos);

        void onError(VideoCategory category);
    }

    /**
     * Runs on handlerThread; each case does its S3 work synchronously before the next message is
     * handled.
     */
    final class RequestHandler extends Handler {
        RequestHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            // Removing queued messages with the same code means duplicates posted while an earlier
            // one waited are handled only once.
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    loadVideoList();
                    break;
                case 2:
                    VideoItem item = (VideoItem) msg.obj;
                    startDownload(item);
                    break;
                case 3:
                    loadCategories();
                    break;
                case 4:
                    VideoCategory category = (VideoCategory)msg.obj;
                    loadCategoryVideos(category);
                    break;
            }
        }
    }

    /**
     * Works like loadVideoList but under the category's prefix. For videos/nature/, the key
     * videos/nature/sunset/cover.jpg gives the video sunset, paired with
     * videos/nature/sunset/video.mp4. Both the result and the error callback receive the category
     * so the caller can match replies.
     */
    private void loadCategoryVideos(VideoCategory category) {
        final List<VideoItem> items = new ArrayList<>();

        try {
            ListObjectsRequest listObjectsRequest = new ListObjectsRequest();
            listObjectsRequest.setBucketName("videowallpaperbucket");
            listObjectsRequest.setPrefix(category.getPrefix());
            listObjectsRequest.setDelimiter("cover.jpg");

            ObjectListing objectListing = this.s3Client.listObjects(listObjectsRequest);
            List<S3ObjectSummary> videoSummaries = objectListing.getObjectSummaries();
            List<String> prefixes = objectListing.getCommonPrefixes();
            for (String prefix : prefixes) {
                VideoItem videoItem = new VideoItem();
                videoItem.setS3Client(s3Client);
                videoItem.setBucket("videowallpaperbucket");
                videoItem.setPrefix(prefix);
                URL preUrl = s3Client.getUrl("videowallpaperbucket", prefix);
                videoItem.setUrl(preUrl.toString());
                String[] itemName = prefix.split("cover.jpg");
                String[] dirName = itemName[0].split("/");

                videoItem.setName(dirName[dirName.length - 1]);

                S3ObjectSummary videoSummary = findSummaryByPrefix(videoSummaries, itemName[0]);
                videoItem.setVideoKey(videoSummary.getKey());
                videoItem.setSize(videoSummary.getSize());
                items.add(videoItem);
            }
            if (categoryVideosCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryVideosCallback.onLoaded(category, items);
                    }
                });
            }
        } catch (Exception e) {
            Logger.log("Exception--" + e.toString());
            if (categoryVideosCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryVideosCallback.onError(category);
                    }
                });
            }
        }
    }
}
