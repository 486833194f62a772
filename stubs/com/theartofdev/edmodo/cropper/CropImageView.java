// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper.CropImageView).
// Only the members the app calls are here: the two option enums, with the values the app uses.
package com.theartofdev.edmodo.cropper;

/**
 * Holder of the crop option enums. There is no crop view: CropImageActivity crops the centre.
 */
public class CropImageView {

    /** Guideline display; the stand-in shows no crop window, so it has no effect. */
    public enum Guidelines {
        ON
    }

    /** How the result is sized: RESIZE_EXACT scales the crop to the requested width and height. */
    public enum RequestSizeOptions {
        RESIZE_EXACT
    }
}
