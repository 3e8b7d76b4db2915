package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds config bytes. locations shares config.videoData, so its edits are included in toBytes.
 */
public class VideoConfigBuilder {
    private VideoProtos.ConfigData config;

    private VideoData locations;

    public VideoConfigBuilder(VideoProtos.ConfigData config) {
        this.config = config;
        locations = new VideoData(config.videoData);
    }

   public VideoConfigBuilder() {
        this.config = new VideoProtos.ConfigData();
        config.videoData = new VideoProtos.VideoDataMessage();
        locations = new VideoData(config.videoData);
    }

    public VideoData getLocations() {
        return locations;
    }

    /**
     * Sets the config's own mode, which is separate from the mode on getLocations.
     */
    public void setMode(int mode) {
        config.mode = mode;
    }

    public void setTags(List<String> images) {
        final int total = images.size();

        config.imagePaths = new String[total];
        for (int i = 0; i < total; i++) {
            config.imagePaths[i] = images.get(i);
        }
    }

    /**
     * Returns a new mutable copy; editing it does not change the config until setTags is called.
     */
    public List<String> getTags() {
        return new ArrayList<>(Arrays.asList(config.imagePaths));
    }

    public byte[] toBytes() {
        return VideoProtos.ConfigData.encode(config);
    }
}
