package unnamed;

import android.view.MotionEvent;

/**
 * Turns two-finger moves into small angle changes between successive events.
 */
public class RotationGestureDetector {

    private final RotationListener listener;
    private MotionEvent previousEvent;

    /**
     * @param listener Listener which receives the rotation callbacks
     */
    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * @param event MotionEvent
     * @return Angle of the line between the first two pointers of the given {@link MotionEvent}
     */
    private double angleOf(MotionEvent event) {
        final double deltaX = event.getX(0) - event.getX(1);
        final double deltaY = event.getY(0) - event.getY(1);
        // atan2 gives radians in (-π, π].
        return Math.atan2(deltaY, deltaX);
    }

    /**
     * Handles the {@link MotionEvent}.
     *
     * @param event MotionEvent event which gets consumed here
     * @return returns true if the listener consumes the event. False is returned if the event
     * does not have exactly two pointers or no previous event has been stored yet
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Any count other than two is ignored and ends the gesture, so the next two-finger event
        // starts a new one.
        if (event.getPointerCount() != 2) {
            if (previousEvent != null) {
                previousEvent.recycle();
                previousEvent = null;
            }
            return false;
        }
        if (previousEvent == null) {
            // A copy is stored because the framework may reuse the event passed in.
            previousEvent = MotionEvent.obtain(event);
            return false;
        }
        final double angleToCurrent = angleOf(previousEvent);
        final double angleToNextEvent = angleOf(event);

        // Previous minus current, taken into [-π, π], so a pointer pair crossing ±π gives the small
        // turn it made.
        final double deltaAngle = Math.IEEEremainder(angleToCurrent - angleToNextEvent, 2 * Math.PI);
        final double clampedDeltaAngle = clamp(deltaAngle, -.1, .1);

        final boolean consumed = listener.onRotate(previousEvent, event, clampedDeltaAngle);

        // The old copy is recycled before a new copy replaces it, so only one obtained event is
        // held.
        previousEvent.recycle();
        previousEvent = MotionEvent.obtain(event);
        return consumed;
    }

    /**
     * For example, clamp(0.3, -0.1, 0.1) is 0.1 and clamp(-0.5, -0.1, 0.1) is -0.1.
     */
    public static double clamp(final double val, final double min, final double max) {
        if (val < min) {
            return min;
        }
        return Math.min(val, max);
    }

    public interface RotationListener {

        /**
         * Will be called for every two-finger event after the first one.
         *
         * @param previousEvent The previous {@link MotionEvent}
         * @param nextEvent     The current {@link MotionEvent}
         * @param deltaAngle    The change of the angle since the last {@link MotionEvent}, clamped to [-0.1, 0.1]
         * @return Returns true if the event was consumed
         */
        boolean onRotate(MotionEvent previousEvent, MotionEvent nextEvent, double deltaAngle);

    }

}
