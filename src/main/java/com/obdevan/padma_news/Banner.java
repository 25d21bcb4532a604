/*
 * Plain holder for one carousel entry: the image address to load and the address to open when the
 * entry is tapped, both kept as strings.
 */
package com.obdevan.padma_news;

public class Banner {

    private String image;
    private String myUrl;

    public Banner() {}

    public Banner(String image, String url) {
        this.image = image;
        this.myUrl = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMyUrl() {
        return myUrl;
    }

    public void setMyUrl(String url) {
        this.myUrl = url;
    }

}
