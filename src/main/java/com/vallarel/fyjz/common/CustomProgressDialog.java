package com.vallarel.fyjz.common;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;

import com.vallarel.fyjz.R;

// 页面加载时的等待框
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.findViewById(R.id.loadingImageView).startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_round));
		return dialog;
	}
}
