/*
 * Abstract full-screen dialog that inflates a shared layout, lets subclasses fill its content
 * area, and reports button clicks along with data gathered from tagged content views. The
 * constructor runs initViews, which calls the overridable inflateView, onRootViewReady and
 * addContent in that order, then setContentView. When the dialog is shown, ShowAnimationListener
 * animates the body with the chosen Effectstype and duration. The confirm and cancel buttons get
 * click handlers only through setListener. Each click then passes the result of collectViewData to
 * the listener.
 */
package cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obritia.qcconsole.Module.Common.widget.dailog.niftymodaldialogeffects.lib.effects.BaseEffects;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.Utils.JsonHelper;
import cn.obritia.qcconsole.SDK.Utils.QcViewUtil;

import com.marvinlabs.widget.floatinglabel.edittext.FloatingLabelEditText;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseNiftyDialog  extends Dialog implements 	DialogInterface {

	/**
	 * Set by inflateView, and every findViewById in initViews reads from it, so any override of
	 * inflateView must assign it.
	 */
	public View rootView;
	Effectstype  effect = null;
	/**
	 * A value of -1 keeps the animator's own duration. Any other value is applied as its absolute
	 * value.
	 */
	private int duration = -1;
	/**
	 * Read by OverlayClickListener: while it is true, a tap on the overlay dismisses the dialog.
	 */
	boolean dismissOnTap = true;
	/**
	 * Passed as the which argument of DialogListener.onResult: 1 for confirm, 2 for cancel.
	 */
	public static int CONFIRM_BUTTON = 1;
	public static int CANCEL_BUTTON = 2;
	/**
	 * Set only by the three-argument constructor, before initViews runs, so addContent can read it
	 * through getData. It stays null with the two-argument constructor.
	 */
	private JSONObject data;



	/**
	 * A TextView gives its text, a FloatingLabelEditText gives its input text, and any other view
	 * gives the empty string.
	 */
	private String getValueText(Object obj) {
		String s = "";
		if (obj instanceof TextView) {
			s = s + ((TextView) obj).getText();
		} else if (obj instanceof FloatingLabelEditText) {
			s = s + ((FloatingLabelEditText) obj).getInputWidgetText();
		}
		return s;
	}

	/**
	 * Scans only the direct children of the content container that carry a tag, keying each value
	 * by tag.toString(). For example, a child tagged name that shows Bob yields {"name":"Bob"}.
	 * The result is an empty object when the data has no non-empty view_conf array.
	 */
	JSONObject collectViewData(){
		JSONObject json = new JSONObject();
		JSONArray view_conf = JsonHelper.getJsonArrayField(getData(), "view_conf");
		LinearLayout contentLayout = getContentContainer();
		if (view_conf!=null && view_conf.length()>0) {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				Object nameTag = contentLayout.getChildAt(i).getTag();
				if (nameTag != null) {
					JsonHelper.putJsonQuietly(json, nameTag.toString(), getValueText(contentLayout.getChildAt(i)));
				}
			}
		}
		return json;
	}

	public BaseNiftyDialog(Context context, int theme, JSONObject data) {
		super(context, theme);
		this.data = data;
		initViews(context);
	}

	public BaseNiftyDialog(Context context, int theme) {
		super(context, theme);
		initViews(context);
	}

	/**
	 * Init　views
	 *
	 * @param context
	 */
	private void initViews(Context context) {
		// Runs first so that rootView exists. Because it is called from the constructor, an
		// override runs before the subclass's own field initializers.
		inflateView(context);

		overlayLayout = (RelativeLayout) rootView.findViewById(R.id.root);
		bodyLayout = (LinearLayout) rootView.findViewById(R.id.body);
		// On screens wider than 1000 dp, the body gets a fixed LayoutParams width of 1000 pixels
		// and is centred both ways. Narrower screens keep the layout's own params.
		if (QcViewUtil.getScreenWidthDp() > 1000) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1000, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			bodyLayout.setLayoutParams(layoutParams);
		}

		contentContainer = (LinearLayout) rootView.findViewById(R.id.contentLayout);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.noteLayout);
		confirmButton = (TextView) rootView.findViewById(R.id.confirm);
		cancelButton = (TextView) rootView.findViewById(R.id.cancel);
		titleView = (TextView) rootView.findViewById(R.id.title);

		// These hooks run after every view is found, so subclasses can use those views. Fields
		// that a subclass assigns in addContent must have no initializer, because an initializer
		// runs after this constructor and would overwrite them.
		onRootViewReady(rootView);
		addContent(contentContainer);

		setContentView(rootView);
		// This listener starts the entrance animation. Because a Dialog keeps a single show
		// listener, a later setOnShowListener call replaces it.
		setOnShowListener(new ShowAnimationListener(this));
		overlayLayout.setOnClickListener(new OverlayClickListener(this));
	}

	/**
	 * Shows the view when obj is non-null, and hides it with GONE, so it takes no space, when obj
	 * is null.
	 */
	private void setVisibleIfNotNull(View view, Object obj) {
		if (obj == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * 向content添加内容
	 *
	 * @param contentLayout
	 */
	public abstract void addContent(LinearLayout contentLayout);

	/**
	 * 子类实现,用于在rootView装载后，添加其它element
	 *
	 * @param view
	 */
	public void onRootViewReady(View view) {

	}

	private DialogListener listener;

	/**
	 * Until the first call to this method, taps on the buttons do nothing. Each handler reads the
	 * listener at click time, not when it is set up.
	 */
	public void setListener(DialogListener listener) {
		this.listener = listener;
		setupConfirmButton();
		setupCancelButton();
	}

	LinearLayout bodyLayout;
	private RelativeLayout overlayLayout;


	private LinearLayout contentContainer;
	private LinearLayout footerLayout;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView titleView;

	public void inflateView(Context context) {
		rootView = View.inflate(context, R.layout.dialog_layout, null);
	}


	public LinearLayout getContentContainer() {
		return contentContainer;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public JSONObject getData() {
		return data;
	}



	public void setupConfirmButton() {
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	public void setupCancelButton() {
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Example: a duration of -300 runs the animator for 300, while -1 keeps its default. The
	 * animation starts on bodyLayout, so the body animates but the overlay does not.
	 */
	void applyAnimation(Effectstype effect) {
		BaseEffects mAnimator = effect.getAnimator();
		if (duration != -1) {
			mAnimator.setDuration(Math.abs(duration));
		}
		mAnimator.start(bodyLayout);
	}

	/**
	 * Returns this so calls can be chained. The value takes effect on the next show, when
	 * applyAnimation reads it.
	 */
	public BaseNiftyDialog setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public BaseNiftyDialog setEffect(Effectstype type) {
		this.effect = type;
		return this;
	}

	public BaseNiftyDialog withTitle(CharSequence title) {
		setVisibleIfNotNull(bodyLayout, title);
		titleView.setText(title);
		return this;
	}



	public DialogListener getListener() {
		return listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A width and height of -1 is the platform's MATCH_PARENT, so the window and its overlay
		// fill the screen and can catch taps outside the body.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = -1;
		lp.height = -1;
		this.getWindow().setAttributes(lp);
	}

	@Override
	public void show() {
		super.show();
	}
}
