/*
 * Turns a double tap on the wallpaper into opening ControlActivity from the hosting service,
 * through a PendingIntent. Single taps are reported as not handled, and onDown keeps the default
 * behavior.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import zzf.wallpaper.ui.control.ControlActivity;

public class VideoGestureListener  extends GestureDetector.SimpleOnGestureListener {

    private Service service;
    public VideoGestureListener(Service service){
        this.service = service;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        try {
            Intent intent = new Intent(service, ControlActivity.class);
            // A new task is needed because a Service is not an Activity and has no task of its own
            // to start the activity in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(service,
                    0, intent, 0);
            Log.i("onDoubleTap", "id" + android.os.Process.myPid());
            pendingIntent.send();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reports the double tap as consumed even when sending the intent failed, since the catch
        // only prints the error.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
