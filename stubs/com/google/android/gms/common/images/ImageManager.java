package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the games service's image loader: the picture is set from its Uri at once.
 */
public class ImageManager {

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    public void loadImage(ImageView view, Uri uri) {
        // The real ImageManager loads and caches images in the background, while this stub has the
        // view decode the Uri itself.
        view.setImageURI(uri);
    }
}
