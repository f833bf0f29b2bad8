/*
 * Builds one list row per Dir from the base adapter's list, filling in the name, the image count
 * and a cover image that is loaded in the background from the Dir's path.
 */
package com.github.quarevan.selectimages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

import com.github.quarevan.selectimages.bean.Dir;
import com.github.quarevan.selectimages.utils.ImageManager;

import java.util.List;

/**
 * 图片目录的适配器: cover image, folder name and image count per row.
 */
public class DirAdapter extends MyBaseAdapter<Dir> {

    public DirAdapter(Context context, List<Dir> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView inflates; a recycled row is filled in again below, so every
            // field must be set on each call.
            convertView = mInflater.inflate(R.layout.item_image_dir, parent, false);
        }
        Dir dir = mList.get(position);
        ((TextView) convertView.findViewById(R.id.image_dir_name)).setText(dir.name);
        ((TextView) convertView.findViewById(R.id.image_dir_count)).setText(String.valueOf(dir.count));
        // ImageManager tags the view with this uri and shows the bitmap only if the tag still
        // matches, so a recycled row never gets an earlier folder's cover.
        ImageManager.imageLoader.displayImage("file:///" + dir.path,
                (ImageView) convertView.findViewById(R.id.image_dir_cover), ImageManager.options);
        return convertView;
    }
}
