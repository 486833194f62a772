// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper.CropImage).
// Only the members the app calls are here.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point: activity(uri) builds the request for CropImageActivity, and getActivityResult reads
 * its answer back from the result Intent.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_REQ_WIDTH = "CROP_IMAGE_EXTRA_REQ_WIDTH";
    static final String EXTRA_REQ_HEIGHT = "CROP_IMAGE_EXTRA_REQ_HEIGHT";
    static final String EXTRA_RESIZE_EXACT = "CROP_IMAGE_EXTRA_RESIZE_EXACT";
    static final String EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH";
    static final String EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT";
    static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result of CropImageActivity, or null when the Intent is null (cancelled or failed).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT));
    }

    /**
     * Collects the crop options and starts CropImageActivity.
     */
    public static final class ActivityBuilder {
        private final Uri mSource;
        private int mReqWidth;
        private int mReqHeight;
        private boolean mResizeExact;
        private int mMinWidth;
        private int mMinHeight;
        private boolean mFixAspectRatio;

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        /**
         * The guidelines argument is ignored in this stub, unlike the library, which stores it and
         * draws guidelines on its crop window.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight, CropImageView.RequestSizeOptions options) {
            mReqWidth = reqWidth;
            mReqHeight = reqHeight;
            mResizeExact = options == CropImageView.RequestSizeOptions.RESIZE_EXACT;
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            mMinWidth = minCropResultWidth;
            mMinHeight = minCropResultHeight;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            mFixAspectRatio = fixAspectRatio;
            return this;
        }

        /**
         * Nothing is validated here before the activity starts, unlike the library, which checks
         * the options first and throws IllegalArgumentException on invalid values such as a
         * negative size.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, mSource);
            intent.putExtra(EXTRA_REQ_WIDTH, mReqWidth);
            intent.putExtra(EXTRA_REQ_HEIGHT, mReqHeight);
            intent.putExtra(EXTRA_RESIZE_EXACT, mResizeExact);
            intent.putExtra(EXTRA_MIN_WIDTH, mMinWidth);
            intent.putExtra(EXTRA_MIN_HEIGHT, mMinHeight);
            intent.putExtra(EXTRA_FIX_ASPECT, mFixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What CropImageActivity returned: the Uri of the cropped JPEG.
     */
    public static final class ActivityResult {
        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }

        @Override
        public String toString() {
            return "ActivityResult{uri=" + mUri + "}";
        }
    }
}
