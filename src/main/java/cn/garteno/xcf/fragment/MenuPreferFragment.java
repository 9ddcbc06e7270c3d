/*
 * Inflates the activity_menu_prefer layout; unlike most sibling fragments, onActivityCreated only
 * calls super and sends no attach callback to the host activity.
 */
package cn.garteno.xcf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.R;

public class MenuPreferFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_menu_prefer, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
