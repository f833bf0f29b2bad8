/*
 * Holds the views of one inflated list row, found in a single lookup pass, so addResourceRow and
 * fillTags can fill the status, alarm, detail lines, tags and title.
 */
package cn.obritia.qcconsole.Module.Common.controller;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.Common.widget.layout.AutoGridLayout;

class RowViewHolder {
  final ResourceRowBuilder owner;
  RowViewHolder(ResourceRowBuilder owner) {
    this.owner = owner;
  }

  TextView titleView;
  TextView valueView;
  TextView nameView;
  ImageView iconView;
  LinearLayout alarmLayout;
  LinearLayout detailLayout;
  AutoGridLayout tagLayout;
  FontIconView stateIcon;
}
