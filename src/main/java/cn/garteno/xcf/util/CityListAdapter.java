/*
 * Feeds a pinned-header list whose sections follow the fixed key order "brower", "HOT", then A to
 * Z. Each key picks a list of ValueHolder entries out of a map the caller supplies. Section and
 * row counts, header text and rows are all found by turning the section index into its key through
 * SECTION_LETTERS and looking that key up in the map. Missing keys and null entries give zero rows
 * or an empty ValueHolder instead of failing.
 */
package cn.garteno.xcf.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;

import java.util.ArrayList;
import java.util.HashMap;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class CityListAdapter extends SectionedBaseAdapter {

	/**
	 * Maps the section index to its map key, so the order of these puts sets the order of sections
	 * on screen.
	 */
	public static final HashMap<Integer, String> SECTION_LETTERS = new HashMap<Integer, String>() {
		{
			put(0, "brower");
			put(1, "HOT");
			put(2, "A");
			put(3, "B");
			put(4, "C");
			put(5, "D");
			put(6, "E");
			put(7, "F");
			put(8, "G");
			put(9, "H");
			put(10, "I");
			put(11, "J");
			put(12, "K");
			put(13, "L");
			put(14, "M");
			put(15, "N");
			put(16, "O");
			put(17, "P");
			put(18, "Q");
			put(19, "R");
			put(20, "S");
			put(21, "T");
			put(22, "U");
			put(23, "V");
			put(24, "W");
			put(25, "X");
			put(26, "Y");
			put(27, "Z");
		}
	};

	/**
	 * The constructor stores the caller's map itself, so the adapter reads whatever that map holds
	 * at the time it is asked.
	 */
	private HashMap<String, ArrayList<ValueHolder>> itemsByLetter = new HashMap<String, ArrayList<ValueHolder>>();

	private LayoutInflater inflater;
	private Context context;

	private int selectedPosition = -1;

	public CityListAdapter(Context context, HashMap<String, ArrayList<ValueHolder>> itemsByLetter) {
		this.context = context;
		this.itemsByLetter = itemsByLetter;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getSectionCount() {
		// Counts the map's keys, yet sections are numbered in SECTION_LETTERS order: with 3 keys
		// the list asks only for sections 0 to 2, "brower", "HOT" and "A", whatever keys the map
		// holds.
		return itemsByLetter.size();
	}

	@Override
	public int getCountForSection(int section) {
		// When a section's key has no list, get returns null and size() throws; the catch turns
		// that into 0 rows.
		try {
			return itemsByLetter.get(SECTION_LETTERS.get(section)).size();
		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the holder is always
		// filled fresh.
		convertView = inflater.inflate(R.layout.item_list_pf_sh, null);
		ViewHolder holder = new ViewHolder();
		convertView.setTag(holder);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_names);
		holder.tagView = (TextView) convertView.findViewById(R.id.tv_xz);
		holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.ll_1);
		holder.groupRelative = (RelativeLayout) convertView.findViewById(R.id.rl_2);
		holder.psView = (TextView) convertView.findViewById(R.id.tv_ps);

		// Only the code text is bound to the row. An entry whose name is exactly "TYPE" hides ll_1
		// and shows rl_2.
		holder.psView.setText(getItem(section, position).code);
		if ("TYPE".equals(getItem(section, position).name)) {
			holder.groupLayout.setVisibility(View.GONE);
			holder.groupRelative.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public ValueHolder getItem(int position) {
		return (ValueHolder) super.getItem(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(R.layout.item_list_header_city, null);
		}

		TextView headLetter = (TextView) convertView.findViewById(R.id.text);
		headLetter.setText(SECTION_LETTERS.get(section));

		return convertView;
	}

	@Override
	public ValueHolder getItem(int section, int position) {

		// An absent key or a null entry gives a new empty ValueHolder; a position past the end of
		// the list still throws IndexOutOfBoundsException from ArrayList.get.
		if (itemsByLetter.get(SECTION_LETTERS.get(section)) == null) {
			return new ValueHolder("");
		}
		if (itemsByLetter.get(SECTION_LETTERS.get(section)).get(position) == null) {
			return new ValueHolder("");
		}
		return itemsByLetter.get(SECTION_LETTERS.get(section)).get(position);

	}

	class ViewHolder {
		public TextView nameView;
		public TextView tagView;
		public TextView psView;
		public LinearLayout groupLayout;
		public RelativeLayout groupRelative;

		public ImageView iconView;
	}
}
