/*
 * Inflates a layout holding a title, a hint, an arrow image and a progress bar, then switches them
 * through four state methods: showPullToRefresh, showReleaseToRefresh, showRefreshing and
 * showReset. The arrow flips up and back through two 150 ms rotate animations that keep their end
 * angle. showRefreshing swaps the title and arrow for the hint text and the progress bar. The
 * label setters only store strings, so new text appears on the next state call that reads it.
 */
package cn.obritia.qcconsole.Module.Common.widget.common.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadingLayout extends FrameLayout {

	private final TextView titleText;
	private final ImageView arrowImage;
	private final ProgressBar progressBar;

	private final TextView hintText;

	/**
	 * Both animations rotate about the view's centre, and fillAfter holds the final angle, so the
	 * arrow stays flipped after rotateUp until rotateDown runs or clearAnimation is called.
	 */
	private final Animation rotateUp;
	private final Animation rotateDown;

	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;
	private Bitmap arrowBitmap;
	private String defaultLabel;
	private Matrix rotateMatrix = new Matrix(); // 箭头上下指的变换矩阵
	private Date lastUpdated;

	private DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

	public LoadingLayout(Context context, int mode, String releaseLabel,
			String pullLabel, String refreshingLabel) {
		super(context);
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(
				2130968726, this);

		titleText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) header
				.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) header
				.findViewById(R.id.pull_to_refresh_progress);
		hintText = (TextView) header
				.findViewById(R.id.pull_to_refresh_sub_text);
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
				2130837590);
		arrowBitmap = drawable.getBitmap();
		// Makes a copy of the arrow bitmap turned 180 degrees; only mode 2 shows this copy, and
		// every other mode shows the resource unrotated.
		rotateMatrix.setRotate(180);

		arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0,
				arrowBitmap.getWidth(), arrowBitmap.getHeight(), rotateMatrix,
				true);

		final LinearInterpolator lInterpolator = new LinearInterpolator();

		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(lInterpolator);
		rotateUp.setDuration(150);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(lInterpolator);
		rotateDown.setDuration(150);
		rotateDown.setFillAfter(true);

		defaultLabel = getContext().getString(2131166336);
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		lastUpdated = new Date();
		switch (mode) {
		case 2:
			arrowImage.setImageBitmap(arrowBitmap);
			break;
		default:
			arrowImage.setImageResource(2130837590);
			break;
		}
	}

	public void showPullToRefresh() {

		// Restores the arrow and progress-bar visibility that showRefreshing changed; showReset
		// does not do this, so this call is what brings the arrow back after a refresh.
		lastUpdated = new Date();
		titleText.setText(pullLabel);
		titleText.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.GONE);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void showReleaseToRefresh() {
		titleText.setText(releaseLabel);
		titleText.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.GONE);

		// clearAnimation drops any held or running rotation before the flip up starts.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUp);
	}

	public void showRefreshing() {
		hintText.setText(refreshingLabel);
		arrowImage.clearAnimation();

		hintText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the arrow's space in the layout.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void showReset() {
		titleText.setText(pullLabel);
		titleText.setVisibility(View.VISIBLE);
		hintText.setVisibility(View.GONE);

		// Turns the arrow back down but leaves the arrow and progress-bar visibility untouched.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDown);
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/**
	 * Colours only the title text; the hint text keeps its own colour.
	 */
	public void setTextColor(int color) {
		titleText.setTextColor(color);
	}

}
