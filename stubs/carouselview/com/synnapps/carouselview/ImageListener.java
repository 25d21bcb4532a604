/* Stand-in for the carousel library's interface of the same name (no registry serves the library). */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
