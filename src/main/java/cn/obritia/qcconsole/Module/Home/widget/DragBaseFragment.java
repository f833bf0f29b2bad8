/*
 * Base class for pages shown in HomeActivity's sliding layout. When its view is created, it gives
 * the root view a recycled resource id, builds a title bar with the page title, a home icon on the
 * back button and a DragStatusToggle listener, and lets the host promote its pending fragment.
 * Subclasses can show a search entry or a menu icon found in their layout, and can open the search
 * screen. The onHost and onPageShown hooks are empty, for subclasses to override.
 */
package cn.obritia.qcconsole.Module.Home.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.Module.Common.BaseFragment;
import cn.obritia.qcconsole.Module.Common.widget.activity.BuzSearchActivity;
import cn.obritia.qcconsole.Module.Common.widget.fonticon.FontIconView;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;

@SuppressLint({"NewApi", "ValidFragment"})
public class DragBaseFragment extends BaseFragment {
	// Shared by every instance, so ids depend on how many pages were created before.
	private static int idCounter = 1;
	public TitleBarController titleBar;
	private FontIconView menuIcon;
	private String title;
	public View searchView;

	public void onHostAttached(Activity act) {}

	// A null container means the fragment's own view; the search view is looked up and wired once,
	// then reused. Hiding works only once it has been found.
	public void setSearchVisible(View container, boolean state) {
		if (state) {
			if (container == null)
				container = this.getView();
			if (container != null) {
				if (this.searchView == null) {
					if (container.findViewById(R.id.tv_search) == null)
						return;
					this.searchView = container.findViewById(R.id.tv_search);
					searchView.setOnClickListener(new FragmentBackClickListener(this));  // set the click listener
				}
				searchView.setVisibility(View.VISIBLE);
			}
		} else if (searchView != null)
			searchView.setVisibility(View.GONE);
	}

	// Same lookup-once pattern as setSearchVisible, for the tv_menu icon; name is not read.
	public void setMenuVisible(View container, boolean state, String name) {
		if (state) {
			if (container == null)
				container = this.getView();
			if (container != null) {
				if (this.menuIcon == null) {
					if (container.findViewById(R.id.tv_menu) == null)
						return;
					menuIcon = (FontIconView)container.findViewById(R.id.tv_menu);
					menuIcon.setOnClickListener(new FragmentEndClickListener(this));
				}
				menuIcon.setVisibility(View.VISIBLE);
			}
		} else if (menuIcon != null)
			menuIcon.setVisibility(View.GONE);
	}

	public void onHostDetached(Activity act) {}

	public void onHostResumed(Activity act) {}

	public void onPageShown() {}

	public void openSearch() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), BuzSearchActivity.class);
		// Request code 2000 comes back through onActivityResult.
		startActivityForResult(intent, 2000);
	}

	public DragLayout getDragLayout() {
		return getHomeActivity().dragLayout;
	}

	public HomeActivity getHomeActivity() {
		// Throws ClassCastException if the host is not a HomeActivity.
		return (HomeActivity) this.getActivity();
	}

	@Override
	public void onDestroy() {
		Log.e("--onDestroyView--", "-onDestroyView-" + this.getId());
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		// The counter starts at 1, so the first view gets suffix 1 and the twentieth gets 0; after
		// that, suffixes repeat.
		int currentID = idCounter % 20;
		idCounter++;
		this.getView().setId(ResourceUtils.getIdFromName("resource_icon_relationitem_" + currentID));
		// Needs arguments set before display; without them getArguments returns null here.
		title = this.getArguments().getString("ARGUMENT_TITLE_MAIN_BUNDLE_KEY");
		titleBar = new TitleBarController(this.getActivity(), view);
		titleBar.setTitle(title);
		titleBar.getBackButton().setText(ResourceUtils.getString(R.string.fa_home));
		titleBar.setListener(new DragStatusToggle(this));
		if (this.getActivity() instanceof HomeActivity)
			((HomeActivity)this.getActivity()).promotePendingFragment();
	}
}
