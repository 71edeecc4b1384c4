/*
 * Shows a dialog with two tappable text options. When one is tapped, it passes that option's text
 * and the anchor view given at construction to a registered listener, then closes. Callers
 * normally get it through getInstance, which keeps one shared dialog in a static field. Because
 * dismiss clears that field, each show after a dismissal builds fresh views. The constructor
 * inflates the content layout, wires both options to onClick and only then applies the dialog
 * settings, since configure needs contentView to exist.
 */
package com.taltatia.jinfu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltatia.jinfu.R;
import com.taltatia.jinfu.utils.JinFuUtils;

public class RepaymentSelectorDialogBuilder extends NiftyDialogBuilder implements
		View.OnClickListener {

	private RelativeLayout contentView;
	private TextView firstOption;
	private TextView secondOption;
	private static RepaymentSelectorDialogBuilder instance;
	private Context context;
	/**
	 * Orientation seen by the last getInstance call, shared by all callers and starting at
	 * portrait; a mismatch discards the shared dialog.
	 */
	private static int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
	private OnSaveSelectedGenderListener listener;
	/**
	 * Handed back unchanged to the listener; getInstance always constructs with null here.
	 */
	private View anchorView;

	public RepaymentSelectorDialogBuilder(Context context, int theme, View anchorView) {
		super(context, theme);
		this.context = context;
		this.anchorView = anchorView;
		initViews();
	}

	// The shared instance is dropped when the screen orientation changes.
	public static RepaymentSelectorDialogBuilder getInstance(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;
		if (lastOrientation != orientation) {
			lastOrientation = orientation;
			instance = null;
		}
		// A new dialog is also built when the shared one belongs to another context. The context
		// must be an Activity because of the cast. The inner test leaves out isFinishing, so a
		// finishing activity with the same context gets its existing dialog back.
		if (instance == null || instance.context != context
				|| ((Activity) context).isFinishing()) {
			synchronized (RepaymentSelectorDialogBuilder.class) {
				if (instance == null || instance.context != context) {
					instance = new RepaymentSelectorDialogBuilder(context,
							R.style.RepaymentSelectorDialogStyle, null);
				}
			}
		}
		return instance;
	}

	private void initViews() {
		contentView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.widget_gender_dailog, null);
		firstOption = (TextView) contentView.findViewById(R.id.txt_man);
		secondOption = (TextView) contentView.findViewById(R.id.txt_woman);
		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);
		configure();
	}

	private void configure() {
		// Width is three quarters of the screen in integer math, e.g. 1080 px gives 3240 / 4 =
		// 810. The built-in buttons are hidden because the two options are the only choices.
		setSize(JinFuUtils.getScreenWidth(context) * 3 / 4,
				ViewGroup.LayoutParams.WRAP_CONTENT).setButtonsVisibility(
				View.GONE).setMessage("还款方式").setMessageColor("#ffa943")
				.setDuration(200).setCustomView(contentView, context);
	}

	public RepaymentSelectorDialogBuilder setOnSaveSelectedGenderListener(
			OnSaveSelectedGenderListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the shared field makes the next getInstance call build a new dialog instead of
		// returning this dismissed one.
		instance = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_man:
			// The listener is optional; without one, a tap only closes the dialog.
			if (listener != null) {
				listener.onSaveSelected(firstOption.getText().toString(), anchorView);
			}
			dismiss();
			break;
		case R.id.txt_woman:
			if (listener != null) {
				listener.onSaveSelected(secondOption.getText().toString(), anchorView);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnSaveSelectedGenderListener {
		public void onSaveSelected(String gender, View anchorView);
	}

}
