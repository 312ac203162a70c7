/*
 * Base fragment that keeps its host activity in a public field, which is filled only once
 * onActivityCreated runs and is null before that.
 */
package com.brivovo.business.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

public class BaseFragment extends Fragment{
	public Activity activity;
	protected Button button;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
	}
}
