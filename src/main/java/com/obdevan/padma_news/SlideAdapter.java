package com.obdevan.padma_news;

import android.content.Context;

import java.util.List;

public class SlideAdapter extends PostAdapter {

    public SlideAdapter(Context context, List<Post> postList) {
        super(context, postList);
    }

}
