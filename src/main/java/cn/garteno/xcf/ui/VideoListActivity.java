/*
 * Lists one user's self-recorded videos and opens the player for the tapped one. The user id from
 * the intent goes into request 1. The videos list of the returned PersonalBean feeds the adapter,
 * and a tap passes that video's address as "url" to VideoPlayerActivity.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PersonalBean;
import cn.garteno.xcf.entity.VideoBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.List;

public class VideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    List<VideoBean> videos;
    CommonAbsAdapter adapter;

    private ListView listView;
    /**
     * It becomes -1 when extras exist without "id", and then nothing loads. With no extras at all
     * it stays 0, and the request goes out with UserId "0".
     */
    int userId;

    private void loadPersonalVideos() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myInformationUrl, this, params,
                PersonalBean.class, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_video_list);
        listView = (ListView) findViewById(R.id.listView1);
        setHeaderTitle("\u81ea\u62cd\u89c6\u9891\u5217\u8868");
        setHeaderIcons(R.drawable.btn_back, -1);

        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getInt("id", -1);
        }

        // The adapter starts with no items until callback 1 supplies them.
        adapter = new CommonAbsAdapter(this, null);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (userId != -1) {
            loadPersonalVideos();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bundle = new Bundle();
        // The same list backs the adapter, so position indexes videos directly.
        bundle.putString("url", videos.get(position).getVideoAddr());
        startActivityWithBundle(VideoPlayerActivity.class, bundle);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForPersonalCenter(PersonalBean result) {
        videos = result.getVideos();
        adapter.setItems(videos);
    }
}
