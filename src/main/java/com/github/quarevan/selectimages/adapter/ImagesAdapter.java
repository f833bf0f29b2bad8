/*
 * Grid adapter for picking photos. getView shows each photo from its file path and shows a check
 * marker when the photo is in the check list. setCheck toggles a photo in that list and updates
 * the marker of the given row. The check list is the caller's own list object, so the additions
 * and removals made here are what the caller sees as the selection.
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

/**
 * 全部图片的适配器
 *
 */
public class ImagesAdapter extends MyBaseAdapter<Photo> {

    /**
     * Membership tests go through Photo.equals, which compares paths only.
     */
    private List<Photo> mCheckList;

    public ImagesAdapter(Context context, List<Photo> list, List<Photo> checkList) {
        super(context, list);
        mCheckList = checkList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gallery, parent, false);
            holder = new Holder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.mIconImageView);
            holder.mCheckImgaeView = (ImageView) convertView.findViewById(R.id.mCheckImageView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Photo bean = mList.get(position);
        if (mCheckList != null && mCheckList.contains(bean)) {
            holder.mCheckImgaeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps each cell's layout the same whether or not it is
            // checked.
            holder.mCheckImgaeView.setVisibility(View.INVISIBLE);
        }
        ImageManager.imageLoader.displayImage("file:///" + bean.path, holder.mImageView,
                ImageManager.options);
        return convertView;
    }

    /**
     * view must be a row created by getView, because its tag is cast to Holder. The check list
     * must be non-null here, whereas getView tolerates null.
     */
    public void setCheck(int position, View view) {
        Photo bean = mList.get(position);
        boolean isContained = mCheckList.contains(bean);

        Holder holder = (Holder) view.getTag();
        if (isContained) {// 存在,取消选择，移除
            mCheckList.remove(bean);
            holder.mCheckImgaeView.setVisibility(View.INVISIBLE);
        } else {// 不存在
            mCheckList.add(bean);
            holder.mCheckImgaeView.setVisibility(View.VISIBLE);
        }

    }

    class Holder {
        public ImageView mImageView;
        public ImageView mCheckImgaeView;
    }
}
