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
     * Creates the coordinates so the latitude and longitude setters have an object to write into.
     */
    public VideoClip() {
        model = new VideoProtos.ClipData();
        model.range = new VideoProtos.TimeRange();
    }

    VideoProtos.ClipData getModel() {
        return model;
    }

    public String getName() {
        return model.path;
    }

    public double getLatitude() {
        return model.range.start;
    }

    public double getLongitude() {
        return model.range.end;
    }

    public void setName(String name) {
        model.path = name;
    }

    public void setLatitude(double latitude) {
        model.range.start = latitude;
    }

    public void setLongitude(double longitude) {
        model.range.end = longitude;
    }
}
