package cn.garteno.xcf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseFragmentActivity;

public class MenuFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_menu, null);
	}

	/**
	 * Unlike most of its siblings, this calls onMenuAttached. The host must be a BaseFragmentActivity,
	 * and the hook runs before super.onActivityCreated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		((BaseFragmentActivity) getActivity()).onMenuAttached();
		super.onActivityCreated(savedInstanceState);
	}

}
