/*
 * Adapter that shows each photo of the list as a small image, loaded from its file path with the
 * shared loader options.
 */
package com.github.quarevan.selectimages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obritia.qcconsole.R;

import com.github.quarevan.selectimages.bean.Photo;
import com.github.quarevan.selectimages.utils.ImageManager;

import java.util.List;

public class MainAdapter extends MyBaseAdapter<Photo> {
    public MainAdapter(Context context, List<Photo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            // The layout's root is itself the ImageView, so a recycled view is cast back directly
            // without a holder.
            iv = (ImageView) mInflater.inflate(R.layout.item_gallery_small, parent, false);
        } else {
            iv = (ImageView) convertView;
        }
        ImageManager.imageLoader.displayImage("file:///" + mList.get(position).path, iv,
                ImageManager.options);
        return iv;
    }
}
