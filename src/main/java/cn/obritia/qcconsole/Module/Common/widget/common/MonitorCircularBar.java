/*
 * Paints a horizontal usage bar over a text view: a rounded background track, then a fill whose
 * length and color follow a progress value from 0 to 100. setProgreedBarValue stores the value and
 * requests a redraw. onDraw recomputes the bar height from the view size before painting. One
 * drawable is kept for the track and one for the fill, and both are set up again on every draw.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

public class MonitorCircularBar extends TextView {

	public MonitorCircularBar(Context context) {
		super(context);
	}

	public MonitorCircularBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}
	
	private void updateBounds() {
		
		final float left = this.getLeft( );
		final float right = this.getRight( );
		
		this.barHeight = this.getHeight();
		// The bar height is capped at 50 px, so a taller view leaves space below the bar.
		if ( this.barHeight > 50 ) {
			
			this.barHeight = 50;
		}
		
		this.barTop = 0;
		
		this.bounds.left = (int)left;
		this.bounds.right = (int)right;
	}
	
	private int getProgerssedColor() {
		
		int color = this.colors[ 0 ];
		
		// Progress of 80 or less keeps colors[0], progress strictly between 80 and 90 uses
		// colors[1], and 90 or more uses colors[2].
		if ( 80 < this.progress && this.progress < 90  ) {
			
			color = this.colors[ 1 ];
		}
		else if ( this.progress >= 90 ) {
			
			color = this.colors[ 2 ];	
		}
		
		return getResources().getColor( color );
	}
	
	// progressed width in px
	private float getProgressedWidth() {
		
		// Example: a width of 200, a height of 40 and a progress of 50 give (200 - 20) * 50 / 100
		// = 90.
		return ( this.getWidth( ) - this.getHeight()/2 ) * this.progress/100;
	}
	
	@Override
	protected void onDraw( Canvas canvas) {
		
		// The text is drawn first, so both bars paint over it.
		super.onDraw(canvas);

		this.updateBounds();
		
		final int radius = this.barHeight/2;
		
		this.backgroundDrawable.setColor(  ResourceUtils.getColor( R.color.monitor_brand_background  ) );
		this.backgroundDrawable.setBounds( 0, this.barTop, this.getWidth(), this.barHeight );
		this.backgroundDrawable.setCornerRadius( radius );
		this.backgroundDrawable.draw( canvas );
		
		this.progressDrawable.setColor( this.getProgerssedColor() );
		
		final int progressMovedStep = 0;
		final float progressedWidth = this.getProgressedWidth( );
		if ( progressedWidth > 0 ) {
			
			// The fill ends at the radius plus the progressed width. For a view 40 high, progress
			// 100 ends at 20 + 180 = 200, the full width.
			this.progressDrawable.setBounds(	progressMovedStep, 
											this.barTop + 0, 
											(int)( radius + progressedWidth ) - progressMovedStep, 
											this.barHeight - 0 );
			
			if ( progressedWidth > radius * 0.5 ) {
				
				this.progressDrawable.setCornerRadius( radius );
			}
			else {
				
				// Short fills round only the left corners, following the radius order top-left,
				// top-right, bottom-right, bottom-left.
				this.progressDrawable.setCornerRadii( new float[]{	radius, radius, 
																0, 0, 
																0, 0, 
																radius, radius } );
			}
			// With no progress, nothing is drawn, so a bar from an earlier value does not stay.
			this.progressDrawable.draw( canvas );
		}
	}
	
	public void setProgreedBarValue( float progress ) {
		
		this.progress = progress;
		
		this.invalidate( );
	}
	
	public void setTargetName( String targetName ) {
		this.targetName = targetName;
	}
	
	private GradientDrawable progressDrawable = new GradientDrawable();
	private GradientDrawable backgroundDrawable = new GradientDrawable();
	private int[] colors = new int[]{ R.color.monitor_red, R.color.monitor_alert, R.color.monitor_unhealthy };
	private Rect bounds = new Rect( );
	private float progress = 20.0f;
	private int barHeight;
	private int barTop = 0;
	private String targetName = "";
}
