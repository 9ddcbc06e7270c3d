/*
 * Shows the message board and sends new messages or replies to it. onCreate wires the list and
 * send button, then loadMessages requests every message at once; the requestId 1 callback refills
 * the shared messages list and hands it back to the adapter. A reply button sets replyTarget and
 * the input hint, and a send posts the text with requestId 2. That callback clears the input and
 * replyTarget and reloads, so the new message appears. The messages list is the same object the
 * adapter was built with, so it is changed in place, never replaced.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.MessageBoardResponseBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message board: the messages with their replies, a box to leave a message, and a reply to one
 * message. Tapping a message shows its reply button; the button makes the next message a reply
 * to it.
 */
public class New_MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private EditText contentEditText;
    private CommonAbsAdapter adapter;
    /**
     * The adapter is built over this list, and setItems is called with it after each change, so it
     * must be cleared and refilled rather than reassigned.
     */
    private List<MessageBoardResponseBean.MessageBoardItem> messages = new ArrayList<MessageBoardResponseBean.MessageBoardItem>();

    /**
     * The message being answered, or null for a new message.
     */
    private MessageBoardResponseBean.MessageBoardItem replyTarget;

    /**
     * All messages come in one page.
     */
    int page = 1;
    /**
     * No later page is ever requested, so the board shows only what this single request returns.
     */
    int pageSize = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_message_ac);
        setHeaderTitle("留言板");
        setHeaderIcons(R.drawable.btn_back, -1);

        listView = (ListView) findViewById(R.id.listView1);
        adapter = new CommonAbsAdapter(this, messages, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        contentEditText = (EditText) findViewById(R.id.et_content);
        // The send button reports to this activity's onClick, which also handles the rows' reply
        // buttons.
        findViewById(R.id.btn_send).setOnClickListener(this);

        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        RequestHelper.getEncrypted(ApiUrls.MessageBoardUrls.messageListUrl, this, params,
                MessageBoardResponseBean.class, 1);
    }

    /**
     * A new message has pid 0 and no addressee; a reply carries the answered message's id and its
     * sender.
     */
    private void sendMessage(String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sendUserId", App.getUserBean().getUserId() + "");
        params.put("toUserId", (replyTarget == null ? 0 : replyTarget.getData().getSendUserId()) + "");
        params.put("pid", (replyTarget == null ? 0 : replyTarget.getData().getId()) + "");
        params.put("context", content);
        RequestHelper.getEncrypted(ApiUrls.MessageBoardUrls.addMessageUrl, this, params, XcfResponse.class, 2);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForMessages(MessageBoardResponseBean result) {
        // Clearing before the null check means a reply without data empties the board instead of
        // keeping stale messages.
        messages.clear();
        if (result.getData() != null) {
            messages.addAll(result.getData());
        }
        adapter.setItems(messages);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForSend(XcfResponse result) {
        // Clearing the hint removes the reply prompt, and resetting replyTarget makes the next
        // send a new message; the reload picks up the message just sent.
        showToast("留言成功");
        contentEditText.setText("");
        contentEditText.setHint("");
        replyTarget = null;
        loadMessages();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped message shows its reply button; a second tap hides it.
        for (int i = 0; i < messages.size(); i++) {
            // Example: tapping row 2 checks it and unchecks all others; tapping row 2 again sets
            // it false, so no row is checked; tapping row 3 next unchecks row 2 and checks row 3.
            messages.get(i).getData().setChecked(i == position && !messages.get(i).getData().getChecked());
        }
        // Passing the same list again makes the rows redraw with the new checked flags.
        adapter.setItems(messages);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // An empty box returns early, so super.onClick is skipped for that click only.
                if (isTextEmpty(contentEditText)) {
                    showToast("请输入留言内容");
                    return;
                }
                hideKeyboard(contentEditText);
                // The text is sent trimmed, and replyTarget at this moment decides whether it goes
                // out as a reply.
                sendMessage(getTrimmedText(contentEditText));
                break;
            case R.id.reply:
                // The reply button's tag holds its message item. It stays the target until a send
                // succeeds, and tapping another reply button replaces it.
                replyTarget = (MessageBoardResponseBean.MessageBoardItem) v.getTag();
                contentEditText.requestFocus();
                // The answered message's sender name fills %1$s in the hint.
                contentEditText.setHint(String.format("回复%1$s：", replyTarget.getData().getSendname()));
                break;
            default:
                break;
        }
        super.onClick(v);
    }
}
