/*
 * Keeps a single VideoData in the KeyguardPrefs preferences under "videoDataKey", stored as Base64
 * of its protobuf-nano bytes, and reads it back by reversing those steps.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class VideoDataStore {
    private Context context;

    public VideoDataStore(Context context) {
        this.context = context;
    }

    @Nullable
    public VideoData loadVideoData() {
        SharedPreferences preferences = KeyguardPrefs.getPreferences(this.context);
        String data = preferences.getString("videoDataKey", null);
        // Returns null when nothing is saved, or when the decoded bytes don't parse as
        // VideoDataMessage; a parse failure is logged, not thrown. Malformed Base64 makes decode
        // throw IllegalArgumentException, which this method does not catch.
        if (data != null) {
            byte[] b = data.getBytes();
            byte[] decode = Base64.decode(b, Base64.DEFAULT);

            try {
                VideoProtos.VideoDataMessage parsedMessage = VideoProtos.VideoDataMessage.parseFrom(decode);
                return new VideoData(parsedMessage);
            } catch (InvalidProtocolBufferNanoException e) {
                Log.e("BP_ERROR", e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    public void saveVideoData(VideoData videoData) {
        byte[] data = videoData.toBytes();
        // DEFAULT adds line breaks to long output, and decoding with DEFAULT in loadVideoData
        // reads them back.
        String savedString = new String(Base64.encode(data, Base64.DEFAULT));

        SharedPreferences preferences = KeyguardPrefs.getPreferences(this.context);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following loadVideoData sees the new value.
        preferences.edit().putString("videoDataKey", savedString).apply();
    }

}
