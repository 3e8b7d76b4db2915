/*
 * Pairs a dialog title resource with an EasyPermissions PermissionRequest and builds both through
 * PermissionDialogBuilder. The builder's constructor fixes the activity, request code and
 * permissions, and the message and button setters feed the wrapped PermissionRequest.Builder.
 * build() then joins that request with the title into an immutable PermissionDialog.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.StringRes;

import pub.devrel.easypermissions.PermissionRequest;

/**
 * What the permission dialog shows and asks for: a title, and an EasyPermissions PermissionRequest
 * (host activity, request code, permissions, message and positive button text).
 */
public class PermissionDialog {
    private final int title;
    private final PermissionRequest request;

    private PermissionDialog(int title, PermissionRequest request) {
        this.title = title;
        this.request = request;
    }

    public int getTitle() {
        return title;
    }

    public PermissionRequest getRequest() {
        return request;
    }

    public static class PermissionDialogBuilder {
        private final PermissionRequest.Builder requestBuilder;
        /**
         * Held apart from the request builder; it stays 0 when setTitle is never called, and
         * build() passes that 0 on.
         */
        private int title;

        public PermissionDialogBuilder(Activity activity, int requestCode, String[] permissions) {
            requestBuilder = new PermissionRequest.Builder(activity, requestCode, permissions);
        }

        public PermissionDialogBuilder setTitle(@StringRes int title) {
            this.title = title;
            return this;
        }

        public PermissionDialogBuilder setMessage(@StringRes int message) {
            requestBuilder.setRationale(message);
            return this;
        }

        public PermissionDialogBuilder setPositiveButton(@StringRes int positiveButton) {
            requestBuilder.setPositiveButtonText(positiveButton);
            return this;
        }

        /**
         * The title goes in as it stands at this call, next to whatever the wrapped builder
         * produces from the values set so far.
         */
        public PermissionDialog build() {
            return new PermissionDialog(title, requestBuilder.build());
        }
    }
}
