package com.obdevan.padma_news;

public class Post {

    private String image;
    private String judul;
    private String info;
    private String id;

    public Post(String image, String judul, String info, String id) {
        this.image = image;
        this.judul = judul;
        this.info = info;
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public String getJudul() {
        return judul;
    }

    public String getInfo() {
        return info;
    }

    public String getId() {
        return id;
    }

}
