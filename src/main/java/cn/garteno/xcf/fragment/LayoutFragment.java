/*
 * Fragment whose layout resource is chosen at run time through setLayoutId and kept across
 * recreation in its saved state. onAttach records the host activity, onActivityCreated then tells
 * that host its content is attached, and onCreateView inflates the stored layout.
 */
package cn.garteno.xcf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garteno.xcf.interfaces.BaseFragmentActivity;

public class LayoutFragment extends Fragment {
	private int layoutId;
	protected Activity activity;
	protected LayoutInflater inflater;

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key layoutId, so onCreateView can restore it after the system recreates
		// the fragment without a setLayoutId call.
		outState.putInt("layoutId", layoutId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		((BaseFragmentActivity) activity).onContentAttached();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onActivityCreated, which runs after onAttach; the host must be a
		// BaseFragmentActivity or the cast there throws.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A saved value is used only while no id was set; an explicit setLayoutId wins over saved
		// state.
		if (layoutId == 0 && savedInstanceState != null) {
			layoutId = savedInstanceState.getInt("layoutId");
		}
		return inflater.inflate(layoutId, null);

	}
}
