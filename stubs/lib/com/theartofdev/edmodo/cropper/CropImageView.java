// Stand-in for Android-Image-Cropper's CropImageView (theartofdev, not served): the app uses only its Guidelines option.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
