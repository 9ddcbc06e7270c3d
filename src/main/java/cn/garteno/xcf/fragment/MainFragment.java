package cn.garteno.xcf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseFragmentActivity;

public class MainFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main, null);
	}
	
	/**
	 * The host hook runs before super.onActivityCreated. A host that is not a BaseFragmentActivity throws
	 * ClassCastException.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		((BaseFragmentActivity)getActivity()).onContentAttached();
		super.onActivityCreated(savedInstanceState);
	}
}
