/*
 * Wraps the back button, title and action views found in a page's layout. Back clicks go through
 * TitleBarClickListener to the DragToggleListener's toggle, and action clicks go to
 * ViewClickDelegate. The title text comes from setTitle. Any of the three views may be missing;
 * bindClicks and setTitle skip the missing ones.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.obritia.qcconsole.R;

public class TitleBarController {
	private Context context;
	private Button backButton;
	private TextView titleView;
	private TextView actionView;
    private DragToggleListener listener;

	private String titleText;

    public void setListener(DragToggleListener listener) {
        this.listener = listener;
    }

    private ViewClickListener clickCallback;

    public TitleBarController(Context context, View contentView) {
        this.context = context;
        backButton = (Button)contentView.findViewById(R.id.tv_back);
        titleView = (TextView)contentView.findViewById(R.id.tv_title);
        actionView = (TextView)contentView.findViewById(R.id.tv_action);
        this.bindClicks();
    }

    void dispatchClick(View view) {
        // Does nothing unless clickCallback has been set.
        if (clickCallback != null)
            clickCallback.onViewClick(view);
    }

    private void bindClicks() {
        if (backButton != null)
            backButton.setOnClickListener(new TitleBarClickListener(this));
        if (actionView != null)
            actionView.setOnClickListener(new ViewClickDelegate(this));
        // titleText is still null when the constructor runs this, so the title text comes from
        // setTitle.
        if (titleView != null && this.titleText != null)
            titleView.setText(this.titleText);
    }

    final void notifyListener() {
        // Does nothing until setListener has been called.
        if (listener != null)
            listener.toggle();
    }

    public Button getBackButton() {
        return backButton;
    }

	public void setTitle(String title) {
		this.titleText = title;
		if (titleView != null)
			titleView.setText(this.titleText);
	}
}
