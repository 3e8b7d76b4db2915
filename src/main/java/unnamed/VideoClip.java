package unnamed;

/**
 * Wraps a LocationData. The setters write straight into the wrapped model, so VideoData and its
 * encoded bytes see the changes.
 */
public class VideoClip {
    private VideoProtos.LocationData model;

    public VideoClip(VideoProtos.LocationData model) {
        this.model = model;
    }

    /**
     * Creates the coordinates so the latitude and longitude setters have an object to write into.
     */
    public VideoClip() {
        model = new VideoProtos.LocationData();
        model.coordinates = new VideoProtos.Coordinates();
    }

    VideoProtos.LocationData getModel() {
        return model;
    }

    public String getName() {
        return model.name;
    }

    public double getLatitude() {
        return model.coordinates.latitude;
    }

    public double getLongitude() {
        return model.coordinates.longitude;
    }

    public void setName(String name) {
        model.name = name;
    }

    public void setLatitude(double latitude) {
        model.coordinates.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        model.coordinates.longitude = longitude;
    }
}
