/*
 * Holds per-request decode settings for ImageCache: a target size and Bitmap.Config for scaled
 * decoding, a useDecoder switch between plain and scaled decode, and resource ids plus flags for
 * loading and failure images. Instances come only from Builder, whose build fills in a failure
 * image id from PlaceholderConfig and an RGB_565 config when none was given. The public setters
 * still allow changes after build.
 */
package app.cache;

import android.graphics.Bitmap;

/**
 * With useDecoder true, ImageCache decodes without passing these options, so the target width and
 * height fields only reach the scaled decode.
 */
public class DecodeOptions {
    private int targetHeight;
    /**
     * Has no setter on this class; only Builder.setConfig assigns it, and build replaces null with
     * RGB_565.
     */
    private Bitmap.Config config;
    /**
     * Zero means unset: build swaps it for PlaceholderConfig's current id, so an explicit 0 can't
     * be kept through the builder.
     */
    private int failureImageResId;
    private int targetWidth;

    public Bitmap.Config getConfig() {
        return config;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getFailureImageResId() {
        return failureImageResId;
    }

    public int getLoadingImageResId() {
        return loadingImageResId;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public boolean isSkipFailureImage() {
        return skipFailureImage;
    }

    public boolean isShowLoadingImage() {
        return showLoadingImage;
    }

    public boolean isUseDecoder() {
        return useDecoder;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setFailureImageResId(int failureImageResId) {
        this.failureImageResId = failureImageResId;
    }

    public void setLoadingImageResId(int loadingImageResId) {
        this.loadingImageResId = loadingImageResId;
    }

    private int loadingImageResId;
    private boolean skipFailureImage;
    private boolean showLoadingImage;

    public void setShowLoadingImage(boolean showLoadingImage) {
        this.showLoadingImage = showLoadingImage;
    }

    public void setUseDecoder(boolean useDecoder) {
        this.useDecoder = useDecoder;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    private boolean useDecoder;

    /**
     * Private so every instance starts as a Builder's field and passes through build's defaults.
     */
    private DecodeOptions() {}

    public static class Builder {

        /**
         * One instance per builder: build returns this same object each time, so builder setters
         * called after build change options already handed out.
         */
        private DecodeOptions options = new DecodeOptions();

        public Builder setConfig(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        public Builder setTargetHeight(int targetHeight) {
            options.targetHeight = targetHeight;
            return this;
        }


        public Builder setSkipFailureImage(boolean skipFailureImage) {
            options.skipFailureImage = skipFailureImage;
            return this;
        }

        public Builder setFailureImageResId(int failureImageResId) {
            options.setFailureImageResId(failureImageResId);
            return this;
        }

        public Builder setLoadingImageResId(int loadingImageResId) {
            options.setLoadingImageResId(loadingImageResId);
            return this;
        }
        public Builder setShowLoadingImage(boolean showLoadingImage) {
            options.showLoadingImage = showLoadingImage;
            return this;
        }

        public Builder setUseDecoder(boolean useDecoder) {
            options.useDecoder = useDecoder;
            return this;
        }

        public Builder setTargetWidth(int targetWidth) {
            options.targetWidth = targetWidth;
            return this;
        }

        /**
         * Defaults are read at build time, so a later PlaceholderConfig.setPlaceholderResId does
         * not reach options already built.
         */
        public DecodeOptions build() {
            if (options.failureImageResId == 0) {
                options.setFailureImageResId(PlaceholderConfig.getPlaceholderResId());
            }
            if (options.config == null) {
                options.config = Bitmap.Config.RGB_565;
            }
            return options;
        }
    }
}
