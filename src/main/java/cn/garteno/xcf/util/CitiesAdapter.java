/*
 * Backs a sectioned list of options in which each row shows a name, an optional image, an info
 * line, and either a score field or a delete button. The constructor builds the position-to-title
 * index from the group array, reads a QuestionBean through PrefsHelper and computes the remaining
 * score once. Deletes and score edits then change dataMap and recompute that value from the
 * question's availableScore. Typed scores are checked against the question's inputHighestScore and
 * against the remaining score read back from the screen, so that text view also serves as shared
 * state. focusedPosition and focusedGroup carry the last touched score field across the rebinds
 * that notifyDataSetChanged causes.
 */
package cn.garteno.xcf.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.ImageLoader;
import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.ui.New_PingFenActivity;
import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sections are indexed by position. groupTitles maps a position to a title, and dataMap maps a
 * title to that section's options. The remaining score is shown in
 * New_PingFenActivity.instance.remainingScoreView, so that activity must exist.
 */
public class CitiesAdapter extends SectionedBaseAdapter {
	private static final String TAG = "CitiesAdapter";
	/** 分组标题 */
	public static HashMap<Integer, String> groupTitles = new HashMap<Integer, String>();
	public int selectedGroup = -1;

	/**
	 * Ordered copy of the group titles. A delete that empties a group removes its entry here, and
	 * groupTitles is rebuilt from what is left, so later sections shift down by one.
	 */
	@SuppressLint("UseSparseArrays")
	public ArrayList<String>  groupList = new ArrayList<String>();
	/**
	 * Maps a flat index across all sections to the parsed score, with 0 for an empty score; only
	 * updateScores fills it.
	 */
	public Map<Integer, Integer> scoreMap = new HashMap<Integer, Integer>();
	/**
	 * Ids of rows removed with the delete button, in click order; the adapter only ever appends to
	 * it.
	 */
	public ArrayList<Integer>  deletedIds = new ArrayList<Integer>();

	/** 所有条目集合 */
	ArrayList<OptionBean> flatOptions = new ArrayList<OptionBean>();
	// 所有条目的副本，用来计算分数
	ArrayList<OptionBean> flatOptionsCopy = new ArrayList<OptionBean>();
	/**
	 * The constructor and setConditions assign the caller's map itself, and rows are removed from
	 * its lists in place, so the caller's map sees every deletion.
	 */
	public HashMap<String, ArrayList<OptionBean>> dataMap = new HashMap<String, ArrayList<OptionBean>>();
	/** 输入框获取焦点的位置，-1 表示没有获取到 */
	private int focusedPosition = -1;
	/** 获取焦点的输入框所在的组，-1 表示没有 */
	private int focusedGroup = -1;


	/**
	 * Loaded once in the constructor; availableScore and inputHighestScore are parsed as integers
	 * on every recompute and every edit.
	 */
	QuestionBean question = null;
    private Context context;

	private LayoutInflater inflater;
	private String[] groups;

	/**
	 * groupTitles is reset before it is filled, so positions follow array order; for example
	 * {"A","B"} gives 0→A and 1→B. The remaining score is computed only for a non-null map, and
	 * that path needs question and New_PingFenActivity.instance to be set.
	 */
	public CitiesAdapter(Context context, HashMap<String, ArrayList<OptionBean>> dataMap , String[] groups) {
		super();
		this.context = context;
		this.dataMap = dataMap;
		this.groups = groups;
		groupTitles = new HashMap<Integer, String>();
		for (int i = 0 ;i<groups.length ; i++) {
			groupList.add(groups[i]);
			groupTitles.put(i, groups[i]);
		}
		inflater = LayoutInflater.from(context);

		question = PrefsHelper.getObject("conditionsMap", QuestionBean.class);


		if (dataMap != null)  {
			updateScores(dataMap);
		}
	}

	/** 更新分数 **/
	private void updateScores(HashMap<String, ArrayList<OptionBean>> maps) {
		// 更新分数
		int sum = 0;  //分数
		// Options are flattened in section order, so scoreMap key k is the k-th option across all
		// groups. For example, groups of 2 and 3 options give keys 0–4, and key 2 is the first
		// option of group 1.
		scoreMap.clear();
		flatOptions.clear();
		flatOptionsCopy.clear();

		// Each position is looked up through groupTitles, and a title with no list in the map adds
		// nothing.
		for (int i = 0; i < maps.size(); i++) {

			if (maps.get(groupTitles.get(i)) != null) {
				flatOptions.addAll(maps.get(groupTitles.get(i)));
			}
		}

		for (int i = 0; i< flatOptions.size() ; i++) {
			flatOptionsCopy.add(flatOptions.get(i));
		}

		for (int i = 0; i < flatOptionsCopy.size() ; i++) {

			// Integer.valueOf throws NumberFormatException on non-numeric text, so a stored score
			// must hold digits only.
			if (!TextUtils.isEmpty(flatOptionsCopy.get(i).optionScore)) {
				scoreMap.put(i, Integer.valueOf(flatOptionsCopy.get(i).optionScore));
			}else{
				scoreMap.put(i, 0);
			}
		}
		  sum = 0 ;//分数
		for (int i = 0; i < scoreMap.size() ; i++) {
			 sum += scoreMap.get(i);
		}


		// For example, availableScore "100" with scores 30, empty and 20 gives 100 - 50 = 50.
		int remainingScore = Integer.valueOf(question.availableScore) - sum;

		New_PingFenActivity.instance.remainingScoreView.setText(remainingScore + "");

	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		LinearLayout header;
		// A recycled header is reused and only its title text is reset.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			header = (LinearLayout) mInflater.inflate(R.layout.item_list_header_city, null);
		} else {
			header = (LinearLayout) convertView;
		}
		((TextView) header.findViewById(R.id.text)).setText(groupTitles.get(section));
		return header;
	}

	@Override
	public int getCountForSection(int groupPosition) {
		// 每组的条目数量
		int result = 0 ;
		// Any failure, such as no title at that position or no list for the title, counts as an
		// empty section.
		try {
			result = dataMap.get(groupTitles.get(groupPosition)).size();
		}catch(Exception e) {
            return 0;
		}
		return result;
	}

	@Override
	public int getSectionCount() {
		// Counts map entries, so it matches the real sections only while groupTitles holds a title
		// for each key.
		return dataMap.size();
	}

	@Override
	public View getItemView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row and holder are inflated on every call, so listeners
		// from an earlier binding never act on a reused field.
		convertView = inflater.inflate(R.layout.item_list_city, null);
		final ViewHolder holder = new ViewHolder();
		convertView.setTag(holder);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_names);
		holder.infoView = (TextView) convertView.findViewById(R.id.tv_xz);
		holder.deleteView = (TextView) convertView.findViewById(R.id.tv_sc);
		holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_1);
		holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl_2);

		holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
		holder.scoreEdit = (EditText) convertView.findViewById(R.id.et);

		// dicMId 为空且有选项内容时隐藏图片
		int imageVisibility = (TextUtils.isEmpty(getItem(groupPosition, childPosition).getDicMId()) && !TextUtils.isEmpty(getItem(groupPosition, childPosition)
				.getOption_content())) ? View.GONE : View.VISIBLE;

        // View.VISIBLE is 0, so this branch runs when the image is shown; an empty image address
        // falls back to R.drawable.header.
        if (imageVisibility == 0){
            holder.imageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(getItem(groupPosition, childPosition).getImage())) {
                ImageLoader.display(context, holder.imageView, getItem(groupPosition, childPosition).getImage());
            }else {
                holder.imageView.setImageResource(R.drawable.header);
            }

        }else{
            holder.imageView.setVisibility(View.GONE);
        }
		// Name priority is dicMId, then option content, then goods name.
		holder.nameView.setText( !TextUtils.isEmpty(getItem(groupPosition, childPosition) .getDicMId())  //dicMId
				? (getItem(groupPosition, childPosition).getDicMId())
				: (!TextUtils.isEmpty(getItem(groupPosition, childPosition).getOption_content())
						? (getItem(groupPosition, childPosition).getOption_content())
						: getItem(groupPosition, childPosition).getGoodsName()));
		// isDelete picks the row's mode: a deletable row shows the delete button and hides the
		// score field, and any other row does the reverse.
		int showDeletedView = true == getItem(groupPosition, childPosition).isDelete ? View.VISIBLE : View.GONE;
		int showScoreView = true == getItem(groupPosition, childPosition).isDelete ? View.GONE : View.VISIBLE;
		holder.deleteView.setVisibility(showDeletedView);
		holder.scoreEdit.setVisibility(showScoreView);
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除分类集合中的条目
				deletedIds.add(dataMap.get(groupTitles.get(groupPosition)).get(childPosition).getId());
				dataMap.get(groupTitles.get(groupPosition)).remove(childPosition);
				if (dataMap.get(groupTitles.get(groupPosition)) == null || dataMap.get(groupTitles.get(groupPosition)).size() < 1)  //如果删除条目为0,则把组删除
				{
					dataMap.remove(groupTitles.get(groupPosition));

					// groupTitles is rebuilt from groupList so positions stay contiguous; for
					// example A, B, C with B emptied becomes 0→A and 1→C.
					groupTitles = new HashMap<Integer, String>();
					String[] newGroups = new String[groups.length -1 ];
					CitiesAdapter.this.groupList.remove(groupPosition);
					for (int i = 0; i< groupList.size() ;i++) {
						groupTitles.put(i , groupList.get(i));
					}

				}
				// The remaining score is recomputed before the refresh so the rebound rows and the
				// total agree.
				updateScores(dataMap);
				// 关键方法: 刷新数据
				notifyDataSetChanged();
			}
		});
        // The stored score is set before the TextWatcher is attached, so filling the field does
        // not run the checks below.
        holder.scoreEdit.setText(getItem(groupPosition, childPosition)
                .optionScore);
		// Joins both parts with a space and shows an empty part as "".
		holder.infoView.setText((TextUtils.isEmpty(getItem(groupPosition, childPosition).getDicDepid1()) ? "" : getItem(groupPosition, childPosition).getDicDepid1())
				+ " " + (TextUtils.isEmpty(getItem(groupPosition, childPosition).getDicDepid2()) ? "" : getItem(groupPosition, childPosition).getDicDepid2()));

		// Only qu_id 0 changes these layouts; other rows keep the layout's own visibility, which
		// holds because each row is freshly inflated.
		if (getItem(groupPosition, childPosition).getQu_id() == 0) {
			holder.contentLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}

		holder.scoreEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				int sum = 0;

					// 输入文字后的操作
				if (!TextUtils.isEmpty(charSequence.toString())) {
					// 把上一次输入的分数加回剩余分数
					String previousScore = getItem(groupPosition, childPosition).optionScore;
					if (!TextUtils.isEmpty(previousScore)) {
						// The stored score is taken as the previous value. For example, remaining
						// 40 and a stored 1 become 41 before the checks.
						New_PingFenActivity.instance.remainingScoreView.setText(Integer.valueOf(New_PingFenActivity.instance.remainingScoreView.getText().toString()) + Integer.valueOf(previousScore) + "");
					}
					// A score above inputHighestScore clears the field. That setText fires this
					// watcher again with empty text, which stores "" and recomputes the remaining
					// score.
					if(Integer.valueOf(question.inputHighestScore) < Integer.valueOf(charSequence.toString())) {
						Toast.makeText(context, "每次打分不能超过最大可评分", Toast.LENGTH_SHORT).show();
						holder.scoreEdit.setText("");
						return;
					}
						// Compared with the remaining score after the previous value was added
						// back, so re-entering the same score passes.
						if(Integer.valueOf(New_PingFenActivity.instance.remainingScoreView.getText().toString()) < Integer.valueOf(charSequence.toString())) {
							holder.scoreEdit.setText("");
							Toast.makeText(context, "分数不能超过剩余分数", Toast.LENGTH_SHORT).show();
							return;
						}
					getItem(groupPosition, childPosition).optionScore = holder.scoreEdit.getText().toString();
				}else {
					getItem(groupPosition, childPosition).optionScore = "";
				}


				// The remaining score is recomputed from every stored score, which replaces the
				// add-back made above. For example, availableScore 100 with stored scores 30 and
				// 25 shows 45. Every section position needs a title here.
				for (int i = 0; i < dataMap.size();i++) {

					for (int j = 0; j < dataMap.get(groupTitles.get(i)).size();j++) {

						if (!TextUtils.isEmpty(dataMap.get(groupTitles.get(i)).get(j).optionScore)) {
							sum += Integer.valueOf(dataMap.get(groupTitles.get(i)).get(j).optionScore);
						}
					}
				}
				int remainingScore = Integer.valueOf(question.availableScore) - sum;

				New_PingFenActivity.instance.remainingScoreView.setText(remainingScore + "");
						}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The group and child positions are kept, so the focus restore below matches only that row.
		holder.scoreEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Records the row only on ACTION_UP; returning false leaves the touch to the
				// EditText's own handling.
				if (e.getAction() == MotionEvent.ACTION_UP) {
					focusedPosition = childPosition;
					focusedGroup = groupPosition;
				}
				return false;
			}
		});
		// 恢复之前或默认的起始状态
		holder.scoreEdit.clearFocus();
		// 恢复之前的焦点状态
		if (focusedPosition != -1 && focusedPosition == childPosition && focusedGroup == groupPosition) {
			holder.scoreEdit.requestFocus();
		}

		// Runs for every touch event on the row, and each one refreshes the whole list. Resetting
		// focusedPosition alone is enough, because the focus restore requires it to differ from
		// -1.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent e) {
				holder.scoreEdit.clearFocus();
				focusedPosition = -1;
				CitiesAdapter.this.notifyDataSetChanged();
				return false;
			}
		});

		return convertView;
	}

	@Override
	public long getItemId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Holds the view references for one row; a new holder is made for each binding and stored as
	 * the row's tag.
	 */
	class ViewHolder {
		public TextView nameView;
		public TextView infoView;
		public ImageView imageView;
		public TextView deleteView;
		public EditText scoreEdit;
		public LinearLayout contentLayout;
		public RelativeLayout rightLayout;
	}

	@Override
	public OptionBean getItem(int position) {
		return (OptionBean) super.getItem(position);
	}

	@Override
    public OptionBean getItem(int group, int child) {
			// A section with no list yields an empty OptionBean; child must be within the list,
			// because get runs before the null check.
			if (dataMap.get(groupTitles.get(group)) == null){
				return new OptionBean();
			}
			if (dataMap.get(groupTitles.get(group)).get(child) == null ){
				return new OptionBean();
			}
			return dataMap.get(groupTitles.get(group)).get(child);
    }

	/**
	 * Swaps in the map without rebuilding groupTitles or recomputing the remaining score, so its
	 * keys must match the current titles.
	 */
	public void setConditions(HashMap<String, ArrayList<OptionBean>> maps) {
		this.dataMap = maps;
		notifyDataSetChanged();
	}

}
