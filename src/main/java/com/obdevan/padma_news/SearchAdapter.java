package com.obdevan.padma_news;

import android.content.Context;

import java.util.List;

public class SearchAdapter extends PostAdapter {

    public SearchAdapter(Context context, List<Post> postList) {
        super(context, postList);
    }

}
