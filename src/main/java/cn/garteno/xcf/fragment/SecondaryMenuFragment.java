package cn.garteno.xcf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseFragmentActivity;

public class SecondaryMenuFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_secondary_menu, null);
	}
	
	/**
	 * Calls onSecondaryMenuAttached, not onContentAttached like most siblings. The host must be a BaseFragmentActivity,
	 * and the hook runs before super.onActivityCreated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		((BaseFragmentActivity)getActivity()).onSecondaryMenuAttached();
		super.onActivityCreated(savedInstanceState);
	}
}
