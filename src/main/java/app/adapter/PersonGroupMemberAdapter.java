/*
 * Lists group members as rows with an avatar and a display name. The avatar comes from the
 * member's image URL, or the default header drawable when there is none. The name prefers the
 * member's name and falls back to the nickname. The caller's list is held by reference, null
 * becomes an empty list, and rows cache their child views in a holder kept as the tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PersonGroupBean;
import cn.garteno.xcf.util.StringUtil;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonGroupMemberAdapter extends BaseAdapter {

	private Context context;
	private List<PersonGroupBean.Member> members;

	public PersonGroupMemberAdapter(Context context,
			List<PersonGroupBean.Member> members) {
		this.context = context;
		setMembers(members);
	}

	@Override
	public PersonGroupBean.Member getItem(int position) {
		return members.get(position);
	}

	/**
	 * Null becomes an empty list. This does not call notifyDataSetChanged, so callers have to
	 * trigger the redraw after replacing members.
	 */
	public void setMembers(List<PersonGroupBean.Member> members) {
		if (members == null) {
			this.members = new ArrayList<PersonGroupBean.Member>();
		} else {
			this.members = members;
		}
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_person_group_member_item, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.iv_group_member_head_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_group_member_name);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.iv_group_member_right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonGroupBean.Member member = getItem(position);

		// An empty or null image URL sets the default drawable explicitly, so a recycled row does
		// not keep the previous member's avatar.
		if (StringUtil.isEmptyOrNull(member.getImage())) {
			holder.headView.setImageResource(R.drawable.header);
		} else {
			ImageLoader.display(context,holder.headView,member.getImage());
		}

		// Shows the name when it is non-empty, otherwise the nickname. For example, a name of ""
		// with nickname "x" shows "x".
		holder.nameView.setText(StringUtil.isEmptyOrNull(member.getName()) ? member
				.getNickname() : member.getName());

		return convertView;
	}

	private static class ViewHolder {
		/**
		 * arrowView is looked up and held, but getView never changes it, so it keeps the state set
		 * in the layout.
		 */
		ImageView headView, arrowView;
		TextView nameView;
	}
}
