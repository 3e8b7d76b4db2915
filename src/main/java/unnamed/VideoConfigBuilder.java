package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds config bytes. videoData shares config.videoData, so its edits are included in toBytes.
 */
public class VideoConfigBuilder {
    private VideoProtos.ConfigData config;

    private VideoData videoData;

    public VideoConfigBuilder(VideoProtos.ConfigData config) {
        this.config = config;
        videoData = new VideoData(config.videoData);
    }

   public VideoConfigBuilder() {
        this.config = new VideoProtos.ConfigData();
        config.videoData = new VideoProtos.VideoDataMessage();
        videoData = new VideoData(config.videoData);
    }

    public VideoData getVideoData() {
        return videoData;
    }

    /**
     * Sets the config's own mode, which is separate from the mode on getVideoData.
     */
    public void setMode(int mode) {
        config.mode = mode;
    }

    public void setImagePaths(List<String> images) {
        final int total = images.size();

        config.imagePaths = new String[total];
        for (int i = 0; i < total; i++) {
            config.imagePaths[i] = images.get(i);
        }
    }

    /**
     * Returns a new mutable copy; editing it does not change the config until setImagePaths is called.
     */
    public List<String> getImagePaths() {
        return new ArrayList<>(Arrays.asList(config.imagePaths));
    }

    public byte[] toBytes() {
        return VideoProtos.ConfigData.encode(config);
    }
}
