/*
 * Holds one folder under videos/ as produced by S3Manager.loadCategories: its display name, its
 * full key prefix (such as videos/nature/), which requestCategoryVideos lists, and the bucket and
 * client it came from.
 */
package unnamed;

import com.amazonaws.services.s3.AmazonS3Client;

public class VideoCategory {
    private String name;
    private String prefix;
    private String bucket;
    private AmazonS3Client s3Client;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setS3Client(AmazonS3Client s3Client) {
        this.s3Client = s3Client;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
