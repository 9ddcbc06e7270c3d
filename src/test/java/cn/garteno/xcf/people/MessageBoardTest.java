/*
 * Drives the message-board screen under Robolectric against a scripted backend. Each test queues a
 * canned JSON reply for a URL with backend.reply, launches the screen or clicks on it, then reads
 * back the sent parameters with params and checks the texts, toasts and started intents. setUp
 * must run first so every request carries the signed-in user id 7. The first test covers listing,
 * posting and replying, and the second covers opening senders' pages and a failed listing.
 */
package cn.garteno.xcf.people;

import static cn.garteno.xcf.people.People.json;
import static cn.garteno.xcf.Screens.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls.MessageBoardUrls;
import cn.garteno.xcf.ui.New_MessageActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message board: messages with their replies, leaving a message and answering one. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    /**
     * Scripted backend from Screens.backend(). Replies must be queued on it before the screen
     * makes the matching request, and launching already requests the list.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // User 7 is the id later expected as userId and sendUserId in the sent parameters.
        Screens.signIn(7);
    }

    @Test
    public void boardShowsTheMessagesAndTakesANewMessageAndAReply() throws Exception {
        // One message from user 8 with a single nested reply under 'info'. json() turns the single
        // quotes into double quotes.
        backend.reply(MessageBoardUrls.messageListUrl, json("{'Result':'1','data':[{'data':{'id':1,'context':'Hello',"
                + "'sendUserId':8,'sendname':'Ola','createtime':'10:00',"
                + "'info':[{'id':2,'context':'Hi back','sendUserId':9,'sendname':'Pat','createtime':'10:05'}]}}]}"));
        New_MessageActivity board = Screens.launch(New_MessageActivity.class, null);

        // The list is requested during launch, so its parameters can be read right away; the first
        // request asks for page 1.
        JSONObject sent = params(backend, MessageBoardUrls.messageListUrl);
        assertEquals("7", sent.getString("userId"));
        assertEquals("1", sent.getString("page"));
        // The top-level sender is shown with a trailing full-width colon, while the nested reply's
        // sender is shown bare.
        People.assertShows(board, "留言板", "Ola：", "Hello", "10:00", "Pat", "Hi back", "10:05", "发送");

        // Queued before the empty click, whose only checked effect is a toast, so the same reply
        // is ready for the real send.
        backend.reply(MessageBoardUrls.addMessageUrl, json("{'Result':'1'}"));
        EditText input = (EditText) board.findViewById(R.id.et_content);
        Screens.click(board, R.id.btn_send);
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        input.setText("New here");
        Screens.click(board, R.id.btn_send);
        sent = params(backend, MessageBoardUrls.addMessageUrl);
        assertEquals("7", sent.getString("sendUserId"));
        // A fresh message carries pid 0 and toUserId 0, unlike the reply below, which carries the
        // message id and its sender.
        assertEquals("0", sent.getString("pid"));
        assertEquals("0", sent.getString("toUserId"));
        assertEquals("New here", sent.getString("context"));
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the input.
        assertEquals("", input.getText().toString());

        ListView list = (ListView) board.findViewById(R.id.listView1);
        View reply = list.getChildAt(0).findViewById(R.id.reply);
        // Each row's reply button starts hidden and shows only after the row is clicked.
        assertFalse(reply.isShown());
        shadowOf(list).performItemClick(0);
        // After settling, the row view is looked up again, because the list may rebuild its
        // children.
        Screens.settle();
        reply = list.getChildAt(0).findViewById(R.id.reply);
        assertTrue(reply.isShown());
        reply.performClick();
        // Choosing reply turns the hint into a prompt naming the message sender, and the next send
        // targets that message.
        assertEquals("回复Ola：", input.getHint().toString());
        input.setText("Welcome");
        Screens.click(board, R.id.btn_send);
        sent = params(backend, MessageBoardUrls.addMessageUrl);
        // pid 1 is the message id and toUserId 8 its sender, both taken from the canned listing.
        assertEquals("1", sent.getString("pid"));
        assertEquals("8", sent.getString("toUserId"));
        assertEquals("Welcome", sent.getString("context"));
    }

    @Test
    public void sendersOpenTheirPagesAndAFailedBoardShowsTheMessage() throws Exception {
        // A listing without times and without an id on the reply; only the sender ids matter here.
        backend.reply(MessageBoardUrls.messageListUrl, json("{'Result':'1','data':[{'data':{'id':1,'context':'Hello',"
                + "'sendUserId':8,'sendname':'Ola','info':[{'sendUserId':9,'sendname':'Pat'}]}}]}"));
        New_MessageActivity board = Screens.launch(New_MessageActivity.class, null);
        View row = ((ListView) board.findViewById(R.id.listView1)).getChildAt(0);

        // The row header opens the message sender's page with id 8, and the nested reply's author
        // opens user 9.
        row.findViewById(R.id.header).performClick();
        Intent sender = shadowOf(board).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), sender.getComponent().getClassName());
        assertEquals(8, sender.getIntExtra("id", 0));
        row.findViewById(R.id.tv_sub_author).performClick();
        assertEquals(9, shadowOf(board).getNextStartedActivity().getIntExtra("id", 0));

        // A Result of '0' makes the screen toast the Msg text instead of listing.
        backend.reply(MessageBoardUrls.messageListUrl, json("{'Result':'0','Msg':'留言板已关闭'}"));
        Screens.launch(New_MessageActivity.class, null);
        assertEquals("留言板已关闭", ShadowToast.getTextOfLatestToast());
    }
}
