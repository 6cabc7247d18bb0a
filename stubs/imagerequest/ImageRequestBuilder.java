package imagerequest;

import android.content.Context;

/**
 * Stand-in for the image-loading library (renamed packages): a load request with the crop and no-op
 * option calls of this entry point; the load itself is imageloader's.
 */
public class ImageRequestBuilder extends imageloader.ImageRequestBuilder {

    ImageRequestBuilder(Context context) {
        super(context);
    }

    @Override
    public ImageRequestBuilder load(String uri) {
        super.load(uri);
        return this;
    }

    public ImageRequestBuilder build() {
        return this;
    }

    public ImageRequestBuilder options() {
        return this;
    }

    /** Crops to fill the view (center crop). */
    public ImageRequestBuilder cropToFit() {
        centerCrop = true;
        return this;
    }

    /** Shown at once: there is no animation. */
    public ImageRequestBuilder noAnimation() {
        return this;
    }
}
