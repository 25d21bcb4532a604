/* Stand-in for the carousel library's interface of the same name (no registry serves the library). */
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
