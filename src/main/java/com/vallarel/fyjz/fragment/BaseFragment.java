package com.vallarel.fyjz.fragment;

import android.app.Fragment;
import android.view.MotionEvent;

public abstract class BaseFragment extends Fragment {

	public abstract void onTabChange();

	public abstract void goBack();

	public boolean dispatchTouchEvent(MotionEvent event) {
		return onTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
