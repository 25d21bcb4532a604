package com.obdevan.padma_news;

import android.content.Context;

import java.util.List;

public class RelatedAdapter extends PostAdapter {

    public RelatedAdapter(Context context, List<Post> postList) {
        super(context, postList);
    }

}
