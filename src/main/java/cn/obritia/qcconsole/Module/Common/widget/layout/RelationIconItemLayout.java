/*
 * Lays out one center resource icon and a list of normal icons inside a RelativeLayout, and draws
 * elbow-shaped lines joining the center icon to each icon, with the tapped icon's line
 * highlighted. Callers set the center with setCenterIconItem, add icons with addIconItem, and then
 * call refresh, which rebuilds the children and picks one of four arrangements by icon count. Each
 * onLayout turns the child positions into link points, and onDraw strokes one line per point.
 * onClick moves the "center_item_selected" tag, color and animation to the tapped icon, recomputes
 * the points and passes the icon to the OnIconItemClickListener.
 */
package cn.obritia.qcconsole.Module.Common.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.InitApplication;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceIconItem;
import cn.obritia.qcconsole.Module.Common.widget.common.ResourceStatueBar;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.CircleDrawableFontIconView;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class RelationIconItemLayout extends RelativeLayout implements View.OnClickListener {

	private ResourceIconItem centerIconItem = null;//中心图标
	private List<ResourceIconItem> itemList = new ArrayList<ResourceIconItem>();//普通图标
	private DisplayMetrics displayMetrics = null;//屏幕参数
	private int screenWidth = 0;//屏幕宽度
	private int screenHeight = 0;//屏幕高度
	/**
	 * These field initializers run after the RelativeLayout constructor, so getContext() is
	 * already valid here.
	 */
	private int lineWidth = QcViewUtil.dpToPx(getContext(), 6);//连接线的宽度
	private int itemGap = QcViewUtil.dpToPx(getContext(), 30);//中心图标与普通图标直接的距离
	private int verticalMargin = QcViewUtil.dpToPx(
			getContext(), 16);

	/**
	 * Rebuilt on every updateItemPoints call; the selected icon's point is in this list as well as
	 * in selectedPoint.
	 */
	private List<Point> linkPoints = new ArrayList<Point>();//中心图标和普通图标的链接点(普通图标)
	private Point centerPoint;//中心图标的链接点(中心图标)
	private Point selectedPoint;//中心图标的链接点（被选中的图标）
	private int selectedColor = QcViewUtil.getDefaultIconColor();
	private ResourceIconItem selectedItem = null;//被选中的节点

	private Paint linePaint;//连接线（普通状态）
	private Paint highlightPaint;//连接线（选中状态）

	// 比例缩放
	private AnimationSet clickAnimatorBigSet;
	private AnimationSet clickAnimatorSmallSet;

	private OnIconItemClickListener iconItemClickListener;


	public RelationIconItemLayout(Context context) {
		super(context);
	}

	public RelationIconItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 绘制连接线(默认)
	 */
	private void drawLink(Canvas canvas,Point targetPoint){
		// Half the stroke width; the segment ends are pushed past the bends by this much so the
		// three segments join without notches at the corners.
		int offset = lineWidth / 2;
		Paint paint = linePaint;
		// Points are compared by coordinates, so the icon whose point matches the selected point
		// gets the highlight paint.
		if(selectedPoint != null && selectedPoint.x == targetPoint.x
				&& selectedPoint.y == targetPoint.y){
			paint = highlightPaint;
		}
		//半程距离
		int midleGap = (targetPoint.x - centerPoint.x)/2;
		// When the target is left of the center, the gap is negative, so the overshoot is flipped
		// to extend the line leftwards too. For example, with center (100,200), target (300,100)
		// and lineWidth 6: the segments are (100,200)-(203,200), (200,97)-(200,203) and
		// (197,100)-(300,100).
		if(midleGap < 0){
			offset = 0 - lineWidth / 2;
		}
		//绘制中心点到中间点直线
		canvas.drawLine(centerPoint.x, centerPoint.y, centerPoint.x + midleGap + offset, centerPoint.y , paint);
		//绘制中间点连线
		canvas.drawLine(targetPoint.x - midleGap, targetPoint.y - offset, centerPoint.x + midleGap, centerPoint.y + offset, paint);
		//绘制中间点到目标点直线
		canvas.drawLine(targetPoint.x - midleGap - offset, targetPoint.y, targetPoint.x, targetPoint.y, paint);
	}
	
	/**
	 * 计算许多图标布局算法
	 * @param topIndex 最上排的图标站位数量
	 * @return 中心图标的top位置
	 */
	private int calcItemTop(int topIndex){

		//图标高度(中心图标)
		int centerIconHeight = centerIconItem.getIconBackgroudViewHeight();
		//图标高度(普通图标)
		int normalHeight = itemList.get(0).getItemHeight();
		// calcItemTop is reached only from layoutManyItems with more than three icons, so index 0
		// exists; the height of the first icon stands for all of them.
		int normalIconHeight = itemList.get(0).getIconBackgroudViewHeight();
		//中心图标top位置
		int top = 0;
		//偶数个普通图标的布局情况,上排所占的高度等于下排
		if(topIndex % 2 == 0){
			//中间间距
			int midleHeight = normalHeight * topIndex;
			//边距高度
			int marginHeight = verticalMargin * (topIndex + 1);
			// With n = 2, item height 100, margin 16 and center icon height 60, the column is
			// 2*100 + 3*16 = 248 tall, so top = 124 - 30 = 94 and the center icon's middle sits at
			// the column's midpoint.
			top = ((midleHeight + marginHeight) / 2) - centerIconHeight/2;
		}
		//奇数个普通图标的布局情况,上排高度多于下排
		else{
			//中间间距
			int midleHeight = (topIndex / 2) * normalHeight;
			//边距高度
			int borderHeight = verticalMargin * (topIndex + 1)/2;
			//图标内部距边距高度
			int inlayedHeight = (normalHeight - (normalHeight - normalIconHeight)) /2;
			// This is the top of the middle item, plus half its icon height, minus half the center
			// icon height. For n = 3, an item height of 100 and a margin of 16, the middle item's
			// top is 100 + 32 = 132, which matches the stacking of one top margin and then item
			// plus margin.
			top = midleHeight + borderHeight + inlayedHeight - centerIconHeight/2;
		}
		return top;
	}

	/**
	 * 绑定单击事件
	 * @param childView
	 */
	private void bindClickListener(View childView){
		// The layout itself is the click listener, so every icon goes through onClick.
		childView.setOnClickListener(this);
	}
	
	/**
	 * 更新连接点
	 * @param flag 是否重置选中点
	 */
	private void updateItemPoints(boolean flag){
		//子图标数量
		int normalItemCount = getChildCount();
		//重置连接点
		linkPoints.clear();
		//是否重置选中点
		if(flag){
			selectedPoint = null;
		}
		for (int i=0;i < normalItemCount;i++) {
			
			// Every child is cast, so only ResourceIconItem views may be added to this layout.
			ResourceIconItem moduleIconItem = (ResourceIconItem) getChildAt(i);
			String tag = moduleIconItem.getItemTag();

			//childLeft
			int childLeft = moduleIconItem.getLeft();
			//childTop
			int childTop = moduleIconItem.getTop();
			CircleDrawableFontIconView iconLayoutView = moduleIconItem.getIconBackgroudView();
			if("center_item".equals(tag)){
				// The point is the child's left, plus the icon's offset within it, plus half the
				// icon's width.
				int x = childLeft + (int)iconLayoutView.getX() + (iconLayoutView.getMeasuredWidth()/2);
				// The y value also adds half the measured width, so it lands on the icon's middle
				// only when the icon is as tall as it is wide.
				int y = (childTop + (int)iconLayoutView.getY()) + (iconLayoutView.getMeasuredWidth()/2);
				centerPoint = new Point(x,y);
			}
			else{
				int x = childLeft + (int)iconLayoutView.getX() + (iconLayoutView.getMeasuredWidth()/2);
				int y = (childTop + (int)iconLayoutView.getY()) + (iconLayoutView.getMeasuredWidth()/2);
				Point point = new Point(x,y);
				// The selected icon is not skipped here, so its line is drawn once as normal and
				// again by onDraw.
				if("center_item_selected".equals(tag)){
					selectedPoint = point;
				}
				linkPoints.add(point);
			}
		}
	}

	/**
	 * 布局方式
	 */
	private void buildLayout(){

		// Each call adds the views again, so the views of an earlier call are removed first.
		removeAllViews();
		// Setting a background also lets this ViewGroup's onDraw run, which the connecting lines
		// need.
		setBackgroundColor(ResourceUtils.getColor(R.color.background_common));
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(ResourceUtils.getColor(R.color.background_line));
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(lineWidth);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(selectedColor);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setStrokeWidth(lineWidth);

		if(displayMetrics == null){
			displayMetrics = getContext().getResources().getDisplayMetrics();
		}
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// Without a center icon, refresh only clears the children and adds nothing.
		if(centerIconItem != null){
			//no item
			if(itemList.size() == 0){
				RelativeLayout.LayoutParams layoutParams = 
						new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// In RelativeLayout, -1 is TRUE, so the lone center icon is centered both ways.
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				layoutParams.bottomMargin = QcViewUtil.dpToPx(getContext(), 16);
				layoutParams.topMargin = QcViewUtil.dpToPx(getContext(), 16);
				bindClickListener(centerIconItem);
				addView(centerIconItem,layoutParams);
			}
			//1 item
			else if(itemList.size() == 1){
				layoutOneItem();
			}
			//2 or 3 items
			else if(itemList.size() == 2 || itemList.size() == 3){
				layoutTwoOrThreeItems();
			} 
			//more than 3 items
			else if(itemList.size() > 3){
				layoutManyItems();
			}
		}

	}

	/**
	 * 普通图标个数是一个的时候
	 */
	private void layoutOneItem(){
		// With a 1080 px screen, a center width of 300 and an icon width of 240, innerGap is 180,
		// which splits the leftover width into three equal gaps: left, between and right.
		int centerIconWidth = centerIconItem.getItemWidth();
		int normalIconWidth = itemList.get(0).getItemWidth();
		//图标间边距
		int innerGap = (screenWidth - centerIconWidth - normalIconWidth)/3;
		//中心图标高度
		int centerIconHeight = centerIconItem.getIconBackgroudViewHeight();
		//普通图标高度
		int normalIconHeight = itemList.get(0).getIconBackgroudViewHeight();
		//布局参数
		RelativeLayout.LayoutParams layoutParams = 
				new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = verticalMargin;
		layoutParams.topMargin = verticalMargin;
		layoutParams.leftMargin = innerGap;
		addView(centerIconItem, layoutParams);

		layoutParams = 
				new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// For RIGHT_OF to position the icon, the center icon's id must differ from the default
		// NO_ID.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, centerIconItem.getId());
		layoutParams.bottomMargin = verticalMargin;
		// Shifting down by half the difference in icon heights aligns the two icon centers
		// vertically.
		layoutParams.topMargin = verticalMargin + (centerIconHeight - normalIconHeight)/2;
		layoutParams.leftMargin = innerGap;
		addView(itemList.get(0), layoutParams);
	}

	/**
	 * 普通图标是两个或三个的时候
	 */
	private void layoutTwoOrThreeItems(){
		//图标高度
		int centerIconHeight = centerIconItem.getIconBackgroudViewHeight();
		int normalHeight = itemList.get(0).getItemHeight();
		int normalIconHeight = itemList.get(0).getIconBackgroudViewHeight();
		// The second icon's top is one item height plus two margins. For three icons, centerTop
		// adds half an icon height, so the center icon's middle lines up with the second icon's
		// middle.
		int topCenter = normalHeight + verticalMargin * 2 - (centerIconHeight/2);
		int centerTop = topCenter + normalIconHeight/2;
		if(itemList.size() == 2){
			// For two icons, the center icon's middle is placed at the first icon's bottom edge
			// (item height plus one margin).
			centerTop = normalHeight + verticalMargin - (centerIconHeight/2);
		}

		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		//普通图标宽度最小值
		int normalItemMinWidth = getItemMinWidth();
		//图标间边距
		int innerGap = (displayMetrics.widthPixels - normalItemMinWidth*2)/3;
		RelativeLayout.LayoutParams layoutParams = 
				new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = verticalMargin;
		layoutParams.topMargin = centerTop;
		Log.d("RelationIconLayout", innerGap + "-----" + displayMetrics.widthPixels + "------" + normalItemMinWidth);
		layoutParams.leftMargin = innerGap;
		addView(centerIconItem, layoutParams);

		for(int i=0;i<itemList.size();i++){
			layoutParams = 
					new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, centerIconItem.getId());
			// The first icon gets the top margin and each later one stacks BELOW its predecessor,
			// so the icons form one column to the right of the center.
			if(i > 0){
				layoutParams.addRule(RelativeLayout.BELOW, itemList.get(i-1).getId());
			}
			else{
				layoutParams.topMargin = verticalMargin;
			}
			layoutParams.bottomMargin = verticalMargin;
			
			itemList.get(i).getItemWidth();
			int normalLeft = innerGap;
			
			layoutParams.leftMargin = normalLeft;
			addView(itemList.get(i), layoutParams);
		}
	}

	/**
	 * 普通图标3个以上的情况
	 */
	private void layoutManyItems(){

		RelativeLayout.LayoutParams layoutParams = null;
		//左侧图标个数（较多的一侧）
		int leftIndex = 0;
		//图标左右个数不同
		if(itemList.size()%2 == 1){
			// The left column gets the extra icon when the count is odd: 5 icons put indexes 0-2
			// on the left and 3-4 on the right.
			leftIndex = (itemList.size()/2) + 1;
		}
		else{
			leftIndex = itemList.size()/2;
		}
		//上移距离
		int offSetTop = calcItemTop(leftIndex);
		//图标间边距
		int innerGap = itemGap;
		//普通图标宽度最小值
		int normalItemMinWidth = getItemMinWidth();

		//居中图标居中布局
		layoutParams = 
				new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layoutParams.bottomMargin = verticalMargin;
		layoutParams.topMargin = offSetTop;
		addView(centerIconItem, layoutParams);

		//其他图标布局
		Log.d("RelationIconLayout", innerGap + "-----" + displayMetrics.widthPixels + "------" + normalItemMinWidth);
		for(int i=0;i<itemList.size();i++){
			layoutParams = 
					new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			itemList.get(i).getItemWidth();
			//居中图标左侧
			if(i < leftIndex){
				layoutParams.addRule(RelativeLayout.LEFT_OF, centerIconItem.getId());
				if(i > 0){
					layoutParams.addRule(RelativeLayout.BELOW, itemList.get(i-1).getId());
				}
				else{
					layoutParams.topMargin = verticalMargin;
				}
				int normalLeft = innerGap;
				
				layoutParams.rightMargin = normalLeft;
			}
			//居中图标右侧
			else{
				layoutParams.addRule(RelativeLayout.RIGHT_OF, centerIconItem.getId());
				// The first icon of the right column (index leftIndex) gets the top margin; the
				// following ones stack below it.
				if(i > leftIndex){
					layoutParams.addRule(RelativeLayout.BELOW, itemList.get(i-1).getId());
				}
				else{
					layoutParams.topMargin = verticalMargin;
				}
				
				int normalLeft = innerGap;
				
				layoutParams.leftMargin = normalLeft;
			}
			layoutParams.bottomMargin = verticalMargin;
			addView(itemList.get(i), layoutParams);
		}

	}
	
	/**
	 * 点击时的缩放动画
	 */
	private AnimationSet getClickAnimatorBigSet() {
		// Built once and reused on every click. A repeat count of 1 makes the scale run twice, and
		// fill-after keeps the final scale until clearAnimation.
		if (clickAnimatorBigSet == null) {
			clickAnimatorBigSet = new AnimationSet(true);
			ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_outside_select);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setRepeatCount(1);
			clickAnimatorBigSet.setFillEnabled(true);
			clickAnimatorBigSet.setFillAfter(true);
			clickAnimatorBigSet.addAnimation(animation);
		}
		return clickAnimatorBigSet;
	}
	
	
	/**
	 * 不重复的缩放动画
	 */
	private AnimationSet getClickAnimatorSmallSet(){
		// Lazily built like the big set; a repeat count of 0 plays the scale once.
		if(clickAnimatorSmallSet == null){
			clickAnimatorSmallSet = new AnimationSet(true);
			ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.bottombar_item_earnings_push_out_anim);
			animation.setFillEnabled(true);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			clickAnimatorSmallSet.setFillEnabled(true);
            clickAnimatorSmallSet.setFillAfter(true);
            clickAnimatorSmallSet.addAnimation(animation);
		}
		return clickAnimatorSmallSet;
	}
	
	/**
	 * 获取普通图标的最小宽度
	 */
	private int getItemMinWidth(){
		//普通图标宽度最小值
        int minWidth = 0;
        for(int i=0;i<itemList.size();i++){
        	// Zero marks "no minimum yet", so an empty list returns 0 and a zero-width icon is
        	// replaced by the next one. Widths 120, 90 and 150 give 90.
        	if(minWidth > 0){
	        	if(minWidth > itemList.get(i).getItemWidth()){
	        		minWidth = itemList.get(i).getItemWidth();
	        	}
        	}
        	else{
        		minWidth = itemList.get(i).getItemWidth();
        	}
        }
        return minWidth;
	}

	/**
	 * 布局图标
	 */
	public void refresh(){
		// Must be called after setCenterIconItem and addIconItem; each call discards the old
		// children and rebuilds them.
		buildLayout();
	}
	
	/**
	 * 添加普通图标
	 * @param itemIcon
	 */
	public void addIconItem(ResourceIconItem itemIcon){
		// Duplicates are not checked; the same icon added twice is stored twice.
		itemList.add(itemIcon);
		bindClickListener(itemIcon);
	}

	/**
	 * 获取中心图标
	 */
	public ResourceIconItem getCenterIconItem(){
		return centerIconItem;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof ResourceIconItem){
			ResourceIconItem currentItem = (ResourceIconItem)v;
			for (int i=0;i < getChildCount();i++) {
				ResourceIconItem moduleIconItem = (ResourceIconItem) getChildAt(i);
				String tag = moduleIconItem.getItemTag();
				// The previous selection loses its tag, scale animation and highlight color. The
				// center icon only has its color reset and keeps its "center_item" tag.
				if("center_item_selected".equals(tag)){
					moduleIconItem.setItemTag("");
					moduleIconItem.clearAnimation();
					moduleIconItem.setIconcColor(QcViewUtil.getUnsetValue(), this.getResources().getColor(R.color.module_icon_bg)); 
				}
				if("center_item".equals(tag)){
					moduleIconItem.setIconcColor(QcViewUtil.getUnsetValue(), this.getResources().getColor(R.color.module_icon_bg)); 
				}   
			}

			String tag = currentItem.getItemTag();
			// Tapping the center icon selects no normal icon, so after the reset below no
			// highlighted line is drawn.
			if(!"center_item".equals(tag)){
				currentItem.setItemTag("center_item_selected");
	    		currentItem.startAnimation(getClickAnimatorBigSet());
	    		selectedItem = currentItem;
    		}

			// The tapped icon, center or not, takes the selected color on a white background.
			currentItem.setIconcColor(selectedColor, this.getResources().getColor(R.color.white));
    		
    		//更新选中状态中心连接点
    		updateItemPoints(true);

    		if(iconItemClickListener!=null){
    			iconItemClickListener.onItemClick(currentItem);
    		}
		}
	}
	
	@Override
	protected void onDraw (Canvas canvas){
		super.onDraw(canvas);
		if(centerPoint != null){
			for(Point point : linkPoints){
				postInvalidateDelayed(10);
				drawLink(canvas,point);
			}
			// Drawn again last so the highlighted line covers any gray lines that overlap it.
			if(selectedPoint != null){
				drawLink(canvas,selectedPoint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {  
		// The points depend on the final child positions, so they are recomputed after
		// RelativeLayout positions the children.
		super.onLayout(changed, l, t, r, b);
		// 更新连接点
		updateItemPoints(false);
	}

	public void setCenterIconItem(ResourceIconItem centerIconItem) {
		this.centerIconItem = centerIconItem;
		// This tag is how updateItemPoints and onClick tell the center icon apart from the others.
		this.centerIconItem.setItemTag("center_item");
		bindClickListener(this.centerIconItem);
	}

	public void setCenterItemStatueAnimation(String statue,boolean shouldPlayAnimation){
		// Requires setCenterIconItem to have been called first. Only ResourceStatueBar children of
		// the center icon's info container are updated.
		LinearLayout centerInfosLayout = getCenterIconItem().getInfoContainer();
		for (int i = 0; i < centerInfosLayout.getChildCount(); i++) {
			Object child = centerInfosLayout.getChildAt(i);
			if (child instanceof ResourceStatueBar) {
				ResourceStatueBar resourceStatueBar = (ResourceStatueBar) centerInfosLayout.getChildAt(i);
				ImageView statueView = resourceStatueBar.getStatueImg();
				TextView statueTitleTextView = resourceStatueBar.getStatueTitleTv();
				String titleText = ResourceUtils.translate(statue);
				// The title text and color change only when the bar has a status image.
				if (statueView != null) {
					statueView.setImageDrawable(QcViewUtil.getStatusDrawable(InitApplication.getInstance().getApplicationContext(), statue));
					if (shouldPlayAnimation) {
						QcViewUtil.playEntranceAnimation(statueView);
					} else {
						statueView.clearAnimation();
					}
					statueTitleTextView.setText(titleText);
					statueTitleTextView.setTextColor(QcViewUtil.getStatusColor(InitApplication.getInstance().getApplicationContext(), statue));
				}
			}
		}
	}

	public void setIconItemClickListener(
			OnIconItemClickListener iconItemClickListener) {
		// Only one listener is kept; setting another replaces it.
		this.iconItemClickListener = iconItemClickListener;
	}
}
