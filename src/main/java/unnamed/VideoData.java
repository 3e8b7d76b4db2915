package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a VideoDataMessage with one VideoClip per stored item. The clips share the message's
 * models.
 */
public class VideoData {
    private VideoProtos.VideoDataMessage data;
    private List<VideoClip> clips;

    public VideoData(VideoProtos.VideoDataMessage data) {
        this.data = data;
        clips = new ArrayList<>();

        for (VideoProtos.ClipData clipData : data.clips) {
            clips.add(new VideoClip(clipData));
        }
    }

    public List<VideoClip> getClips() {
        return clips;
    }

    /**
     * Rebuilds the message's array from the clips' models in list order. The list itself is kept,
     * not copied.
     */
    public void setClips(List<VideoClip> clips) {
        data.clips = new VideoProtos.ClipData[clips.size()];
        for (int i = 0; i < clips.size(); i++) {
            VideoClip video = clips.get(i);
            data.clips[i] = video.getModel();
        }
        this.clips = clips;
    }

    /**
     * Looks at mode only, not at the number of clips.
     */
    public boolean isClip() {
        return data.mode == 0;
    }

    public void setMode(int mode) {
        data.mode = mode;
    }

    public int getScalingMode() {
        return data.scalingMode;
    }

    public void setScalingMode(int scalingMode) {
        data.scalingMode = scalingMode;
    }

    public double getVolume() {
        return data.volume;
    }

    public void setVolume(double volume) {
        data.volume = volume;
    }

    /**
     * True when both lists have the same length and equal paths and times at each position.
     * Order matters, and mode, scaling mode and volume are ignored. Times use ==, so NaN never
     * matches and 0.0 equals -0.0.
     */
    public boolean sameContentAs(VideoData other) {
        if (other == null) {
            return false;
        }

        List<VideoClip> otherItems = other.getClips();
        int total = otherItems.size();

        if (clips.size() != total) {
            return false;
        }

        for (int i = 0; i < total; i++) {
            VideoClip video = clips.get(i);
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
