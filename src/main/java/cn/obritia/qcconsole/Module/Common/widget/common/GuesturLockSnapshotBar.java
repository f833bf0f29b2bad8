/*
 * Draws a small preview of a 3 by 3 pattern grid. Every cell is painted as a rounded rectangle in
 * one color, then the cells whose numbers are in the selected list are painted again in a
 * highlight color. Cell size is recomputed from the current view size on each draw.
 * setSelectedPoints only stores the list and does not request a redraw. A single GradientDrawable
 * serves every cell, so its color, bounds and radius are set before each draw.
 */
package cn.obritia.qcconsole.Module.Common.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

import java.util.List;

public class GuesturLockSnapshotBar extends View {
	
	public GuesturLockSnapshotBar(Context context) {
		super( context );
	}

	public GuesturLockSnapshotBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		// dotColors already holds its values here because field initializers run before the
		// constructor body.
		this.setBackgroundColor( ResourceUtils.getColor( dotColors[ 0 ] ) );
	}
	
	private void computeCellSize( ) {
		final int height = this.getHeight( );
		final int width  = this.getWidth();
		
		// Example: a height of 100 and a spacing of 5 give (100 - 20) / 3 = 26 by integer
		// division, which leaves spare pixels below the last row.
		this.cellHeight = ( height - this.dotSpacing * ( this.gridSize + 1 ) ) / this.gridSize;
		this.cellWidth = ( width - this.dotSpacing * ( this.gridSize + 1 ) ) / this.gridSize;
	}
	
	private void drawDots( final Canvas canvas ) {
		
		for ( int i = 0; i < this.gridSize; ++i) {
			
			for ( int j = 0; j < this.gridSize; ++j) {
				
				// Cell j starts after j + 1 gaps and j cells. With a spacing of 5 and a width of
				// 26, column 1 spans 36 to 62.
				final int left = this.dotSpacing * ( j + 1 ) + this.cellWidth * j;  
				final int top = this.dotSpacing * ( i + 1 ) + this.cellHeight * i;  
				final int right = this.dotSpacing * ( j + 1 ) + this.cellWidth * ( j + 1 );
				final int bottom = this.dotSpacing * ( i + 1 ) + this.cellHeight * ( i + 1 );
				
				this.dotDrawable.setColor( ResourceUtils.getColor( dotColors[ 2 ] ) );
				this.dotDrawable.setBounds( left, top, right, bottom );
				this.dotDrawable.setCornerRadius( this.dotRadius );
				this.dotDrawable.draw( canvas );
			}
		}
	}
	
	private void drawSelectedDots( final Canvas canvas ) {
		
		if ( this.selectedPoints == null ) {
			return;
		}
		
		for ( int i = 0; i < this.gridSize; ++i) {
			
			for ( int j = 0; j < this.gridSize; ++j) {
				
				final int left = this.dotSpacing * ( j + 1 ) + this.cellWidth * j;
				final int right = this.dotSpacing * ( j + 1 ) + this.cellWidth * ( j + 1 );
				final int top = this.dotSpacing * ( i + 1 ) + this.cellHeight * i;  
				final int bottom = this.dotSpacing * ( i + 1 ) + this.cellHeight * ( i + 1 );
				
				// points are numbered from 1, row by row
				if ( this.selectedPoints.contains( this.gridSize * i + j + 1) ) {
					
					// Row 1, column 2 is point 3 * 1 + 2 + 1 = 6.
					this.dotDrawable.setColor( ResourceUtils.getColor( dotColors[ 1 ] ) );
					this.dotDrawable.setBounds( left, top, right, bottom );
					this.dotDrawable.setCornerRadius( this.dotRadius );
					this.dotDrawable.draw( canvas );
				}
			}
		}
	}
	
	@Override
	protected void onDraw( Canvas canvas) {
		
		super.onDraw(canvas);
		
		this.computeCellSize();
		this.drawDots( canvas );
		this.drawSelectedDots( canvas );
	}
	
	public void setSelectedPoints( List<Integer> points ) {
		
		this.selectedPoints = points;
	}
	
	private GradientDrawable dotDrawable = new GradientDrawable();
	private int[] dotColors = new int[]{ R.color.border_05, R.color.green, R.color.border_06 };
	/**
	 * getContext works in these initializers because the View superclass constructor has already
	 * run.
	 */
	private int dotSpacing = QcViewUtil.dpToPx(getContext(), 5.0f); 				// dot spacing
	private int dotRadius = QcViewUtil.dpToPx(getContext(), 1.0f);					// dot corner radius
	private int gridSize = 3;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private List<Integer> selectedPoints = null;
}
