package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a VideoDataMessage with one VideoClip per stored item. The clips share the message's
 * models.
 */
public class VideoData {
    private VideoProtos.VideoDataMessage data;
    private List<VideoClip> items;

    public VideoData(VideoProtos.VideoDataMessage data) {
        this.data = data;
        items = new ArrayList<>();

        for (VideoProtos.ClipData clipData : data.clips) {
            final VideoClip video = new VideoClip(clipData);
            items.add(video);
        }
    }

    public List<VideoClip> getItems() {
        return items;
    }

    /**
     * Rebuilds the message's array from the clips' models in list order. The list itself is kept,
     * not copied.
     */
    public void setItems(List<VideoClip> items) {
        data.clips = new VideoProtos.ClipData[items.size()];
        for (int i = 0; i < items.size(); i++) {
            VideoClip video = items.get(i);
            data.clips[i] = video.getModel();
        }
        this.items = items;
    }

    /**
     * Looks at mode only, not at the number of items.
     */
    public boolean isEmpty() {
        return data.mode == 0;
    }

    public void setMode(int mode) {
        data.mode = mode;
    }

    public int getVersion() {
        return data.scalingMode;
    }

    public void setVersion(int version) {
        data.scalingMode = version;
    }

    public double getScale() {
        return data.volume;
    }

    public void setScale(double scale) {
        data.volume = scale;
    }

    /**
     * True when both lists have the same length and equal paths and times at each position.
     * Order matters, and mode, version and scale are ignored. Times use ==, so NaN never
     * matches and 0.0 equals -0.0.
     */
    public boolean sameContentAs(VideoData other) {
        if (other == null) {
            return false;
        }

        List<VideoClip> otherItems = other.getItems();
        int total = otherItems.size();

        if (items.size() != total) {
            return false;
        }

        for (int i = 0; i < total; i++) {
            VideoClip video = items.get(i);
            VideoClip otherItem = otherItems.get(i);

            if (!video.getPath().equals(otherItem.getPath())) {
                return false;
            }

            if (video.getStartTime() != otherItem.getStartTime()) {
                return false;
            }

            if (video.getEndTime() != otherItem.getEndTime()) {
                return false;
            }
        }

        return true;
    }

    public byte[] toBytes() {
        return VideoProtos.ConfigData.encode(data);
    }
}
