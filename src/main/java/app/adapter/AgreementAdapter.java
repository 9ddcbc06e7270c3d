/*
 * Binds a list of agreement items to list rows. Each row shows a checkbox that mirrors the item's
 * selected flag, plus the item's content text on a single line. The caller's list is held by
 * reference, so changes to it appear on the next redraw. A null list becomes an empty one, so
 * count and lookup always have a list to read.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.VotingDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议适配器
 */
public class AgreementAdapter extends BaseAdapter {

	private Context context;
	private List<VotingDetailBean.AgreeMatterBean> agreements;

	public AgreementAdapter(Context context,
			List<VotingDetailBean.AgreeMatterBean> agreements) {
		this.context = context;
		setAgreements(agreements);
	}

	@Override
	public VotingDetailBean.AgreeMatterBean getItem(int position) {
		return agreements.get(position);
	}

	/**
	 * Null is replaced with a new empty list. This does not call notifyDataSetChanged, so a caller
	 * swapping data after construction has to trigger the redraw itself.
	 */
	public void setAgreements(List<VotingDetailBean.AgreeMatterBean> agreements) {
		if (agreements == null) {
			this.agreements = new ArrayList<VotingDetailBean.AgreeMatterBean>();
		} else {
			this.agreements = agreements;
		}
	}

	@Override
	public int getCount() {
		return agreements.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if items are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is nothing to recycle; its child views are cached
		// in a holder stored as the row's tag, so recycled rows skip findViewById.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_viewstub_agreement_item, null);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_agreement_select);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_agreement_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VotingDetailBean.AgreeMatterBean agree = getItem(position);

		holder.checkBox.setChecked(agree.isSelected());
		// Newlines become spaces so multi-line content stays on one line, e.g. "a\nb" shows as "a
		// b".
		holder.contentView
				.setText(agree.getMatterContent().replace("\n", " "));

		return convertView;
	}

	private static class ViewHolder {
		CheckBox checkBox;
		TextView contentView;
	}
}
