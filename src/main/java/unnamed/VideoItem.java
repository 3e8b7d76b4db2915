/*
 * Describes one cloud video: where it lives in S3 (bucket, key, prefix, client), its cover URL and
 * size, and where it is stored on the device. S3Manager fills it in while listing and then reads
 * it to run the download.
 */
package unnamed;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;

public class VideoItem {

    private long size;
    private String url;
    private String name;
    /** The video's length in ms, measured from the downloaded or cached file. */
    private double duration;
    private File localFile;

    private String bucket;
    private String videoKey;
    private String prefix;
    private AmazonS3Client s3Client;

    public void setName(String name) {
        this.name = name;
        // The local path is derived from the name: for sunset it is the cloud directory path
        // followed directly by sunset.mp4, with no separator added here. Call setName before
        // getLocalFile, otherwise localFile is null.
        this.localFile = new File(WallpaperStorage.getCloudDirPath() + name + ".mp4");
    }

    public File getLocalFile() {
        return localFile;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    public void setS3Client(AmazonS3Client s3Client) {
        this.s3Client = s3Client;
    }
}
