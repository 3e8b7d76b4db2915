package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Media helpers: cuts a time range of an MP4's audio and/or video track into a new MP4 (pure Java,
 * through mp4parser), and reads a video's duration, size and frames.
 */
public class AudioEncoder {

    /**
     * Copies the samples between startMs and endMs of the audio track (useAudio) and/or the video
     * track (useVideo) of the MP4 at inputPath into a new MP4 at outputPath. The samples are copied
     * as they are, so the audio stays AAC. A video track starts at the sync sample before startMs.
     */
    public static void encode(String inputPath, String outputPath, int startMs, int endMs,
                              boolean useAudio, boolean useVideo) throws IOException {
        Movie source;
        try {
            source = MovieCreator.build(inputPath);
        } catch (RuntimeException e) {
            throw new IOException("Not an MP4 that can be read: " + inputPath, e);
        }
        Movie result = new Movie();
        for (Track track : source.getTracks()) {
            boolean audio = "soun".equals(track.getHandler());
            boolean video = "vide".equals(track.getHandler());
            if (!(useAudio && audio) && !(useVideo && video)) {
                continue;
            }
            long timescale = track.getTrackMetaData().getTimescale();
            long startTicks = startMs * timescale / 1000;
            long endTicks = endMs * timescale / 1000;
            long[] syncSamples = track.getSyncSamples();
            long[] durations = track.getSampleDurations();
            int fromSample = -1;
            int toSample = durations.length;
            long time = 0;
            for (int i = 0; i < durations.length; i++) {
                boolean sync = syncSamples == null || syncSamples.length == 0
                        || Arrays.binarySearch(syncSamples, i + 1) >= 0;
                if (sync && (fromSample < 0 || time <= startTicks)) {
                    fromSample = i;
                }
                if (time >= endTicks) {
                    toSample = i;
                    break;
                }
                time += durations[i];
            }
            if (fromSample >= 0 && fromSample < toSample) {
                result.addTrack(new ClippedTrack(track, fromSample, toSample));
            }
        }
        if (result.getTracks().isEmpty()) {
            throw new IOException("No track with samples in " + startMs + ".." + endMs + " ms of " + inputPath);
        }
        Container container = new DefaultMp4Builder().build(result);
        FileOutputStream out = new FileOutputStream(outputPath);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
            for (Track track : source.getTracks()) {
                track.close();
            }
        }
    }

    /**
     * The duration of the video in ms, 0 when it can't be read.
     */
    public static long getDuration(Context context, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } finally {
            release(retriever);
        }
    }

    /**
     * The frame nearest before the given time (ms), or null when the video has none.
     */
    public static Bitmap extractFrame(Context context, File file, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            release(retriever);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG; a null bitmap writes nothing.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
