package unnamed;

/**
 * Wraps a ClipData. The setters write straight into the wrapped model, so VideoData and its
 * encoded bytes see the changes.
 */
public class VideoClip {
    private VideoProtos.ClipData model;

    public VideoClip(VideoProtos.ClipData model) {
        this.model = model;
    }

    /**
     * Creates the range so the start and end time setters have an object to write into.
     */
    public VideoClip() {
        model = new VideoProtos.ClipData();
        model.range = new VideoProtos.TimeRange();
    }

    VideoProtos.ClipData getModel() {
        return model;
    }

    public String getPath() {
        return model.path;
    }

    public double getStartTime() {
        return model.range.start;
    }

    public double getEndTime() {
        return model.range.end;
    }

    public void setPath(String path) {
        model.path = path;
    }

    public void setStartTime(double startTime) {
        model.range.start = startTime;
    }

    public void setEndTime(double endTime) {
        model.range.end = endTime;
    }
}
