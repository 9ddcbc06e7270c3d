/*
 * Holds the app-wide values that other classes read instead of repeating literals: validation
 * regexes, key names for stored settings and passed parameters, integer request codes, type and
 * module identifier strings, and a nested set of tracking event names. The top-level members are
 * mostly final, but a few are mutable statics that act as shared process-wide state. These are the
 * three remoting value fields and agreedPrivacy, which AgreementDialog sets when the user taps
 * agree or disagree. externalXcfDir is the only field computed from the device, once, when the
 * class is initialized.
 */
package app.constants;

import android.os.Environment;

/**
 *         常量类
 */
public class AppConstants {
    /**
     * Declared final with a literal, so it is a compile-time constant: Java copies true into every
     * class that reads it, and a change only takes effect once those classes are recompiled.
     */
    public static final boolean isDebug = true;
    public static final String emailPattern = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /**
     * Unlike emailPattern this has no ^ or $ anchors. With String.matches the whole input must be
     * eleven digits starting with 1, as in 13912345678, while Matcher.find would also accept those
     * eleven digits inside a longer string.
     */
    public static final String phonePattern = "1[0-9]{10}";
    /**
     * Each remoting name constant is paired with a value field below it. The name is final, while
     * the value starts as an empty string and is non-final so code elsewhere can assign it at
     * runtime; every reader in the process then sees the same value.
     */
    public static final String remotingKeyName = "remotingkey";
    public static String remotingKeyValue = "";

    public static final String remotingAuthKeyName = "remotingAuthKey";
    public static String remotingAuthKeyValue = "";

    public static final String remotingSignatureName = "remotingSignature";
    public static String remotingSignatureValue = "";

    /**
     * The key strings from here on are plain identifiers with no logic. A value stored or passed
     * under a key can only be read back with the exact same string, so changing a string value
     * (not the field name) stops old data from being found.
     */
    public static final String userBeanKey = "userbean";
    public static final String userIdKey = "userid";
    public static final String typeKey = "type";
    public static final String versionKey = "version";
    public static final String pullingKey = "pulling";
    public static final String picModeKey = "picmode";
    public static final String fontSizeKey = "fontsize";
    public static final String qnIdKey = "qn_id";
    public static final String multiChoiceMaxNumKey = "multi_choice_maxnum";

    /**
     * Built once when AppConstants is first initialized, by appending to the external storage
     * path. For example, "/storage/emulated/0" becomes "/storage/emulated/0/xcf/". The trailing
     * slash lets callers append a file name directly.
     */
    public static final String externalXcfDir = Environment
            .getExternalStorageDirectory().getPath()
            + "/xcf/";
    /**
     * Each sp-prefixed key's value is its field name in lower snake case with the same sp_ prefix,
     * e.g. spPIdKey becomes "sp_p_id". This keeps the strings as distinct as the field names for
     * as long as new fields follow the pattern.
     */
    public static final String spQnKey = "sp_qn";
    public static final String spPartitionKey = "sp_partition";
    public static final String spPIdKey = "sp_p_id";
    public static final String spPTypeKey = "sp_p_type";
    public static final String spIsPartitionKey = "sp_is_partition";
    public static final String spIsPrizeKey = "sp_is_prize";
    public static final String spPrizeLinkKey = "sp_prize_link";
    public static final String spUserIdKey = "sp_userid";
    public static final String spFontKey = "sp_font";
    public static final String spSubmitSucKey = "sp_submit_suc";
    public static final String spSubmitFailKey = "sp_submit_fail";
    public static final String spAtNameKey = "sp_at_name";
    public static final String spAtIdKey = "sp_at_id";
    public static final String spLinkedAtNameKey = "sp_linked_at_name";
    public static final String spLinkedAtIdKey = "sp_linked_at_id";
    public static final String spJpushRegistrationIdKey = "sp_jpush_registration_id";
    public static final String spActivityTitleKey = "sp_activity_title";
    public static final String spVotingVcodeKey = "sp_voting_vcode";
    public static final String spVotingSmscodeKey = "sp_voting_smscode";
    public static final String spVotingSummaryKey = "sp_voting_summary";
    public static final String spShowcaseArticleKey = "sp_showcase_article";
    public static final String spShowcaseCommentKey = "sp_showcase_comment";
    public static final String spShowcaseKuwenKey = "sp_showcase_kuwen";
    public static final String spShowcaseMenuKey = "sp_showcase_menu";
    public static final String spShowcasePerInfoKey = "sp_showcase_per_info";
    public static final String spShowcaseSortAnswerKey = "sp_showcase_sort_answer";
    public static final String spShowcaseKuchatKey = "sp_showcase_kuchat";
    public static final String spCheckCodeTypeKey = "sp_check_code_type";
    public static final String spShareServletKey = "sp_share_servlet";
    public static final String spShowoffLinkKey = "sp_showoff_link";
    public static final String spSavePicthKey = "sp_save_picth";
    /**
     * Uses an obj_ prefix instead of sp_, so a search for sp_ keys will not find it.
     */
    public static final String objQuestionListKey = "obj_question_list";
    public static final String spNaviImgKey = "sp_navi_img";
    public static final String spIsO2oKey = "sp_is_o2o";
    public static final String userConfigKey = "userconfig";
    /**
     * AgreementDialog writes this key into the preference file named after the package: "first"
     * when the user agrees and an empty string when they decline. The choice therefore survives a
     * restart of the app.
     */
    public static final String isFirstKey = "is_first";
    /**
     * In-memory counterpart of isFirstKey, a boxed Boolean that AgreementDialog sets to true on
     * agree and false on disagree. Because it is only initialized here, it goes back to false each
     * time the process starts, unlike the stored key.
     */
    public static Boolean agreedPrivacy = false;

    //请求参数
    public static final int requestCode10 = 10;
    /**
     * Each request code is named after its own value, which keeps the codes distinct. Code that
     * compares a returned code against these can only tell two requests apart if their numbers
     * differ.
     */
    public static final int requestCode17 = 17;
    public static final int requestCode18 = 18;
    public static final int requestCode19 = 19;
    public static final int requestCode20 = 20;
    public static final int requestCode21 = 21;
    public static final int requestCode22 = 22;
    public static final int requestCode23 = 23;
    public static final int requestCode25 = 25;
    public static final int requestCode180 = 180;
    public static final int requestCode307 = 307;
    public static final int requestCode375 = 375;
    public static final int requestCode377 = 377;
    public static final int requestCode392 = 392;
    public static final int requestCode393 = 393;
    public static final int requestCode409 = 409;
    public static final int requestCode1800 = 1800;
    public static final int requestCode2184 = 2184;

    //通知类型
    public final static String searchType = "Search";
    public final static String hotListByTime = "HotListByTime";
    public final static String hotListByHot = "HotListByHot";
    public final static String friendCommentType = "FriendComment";
    /**
     * Unlike its neighbours, this value is upper snake case. Any comparison against it is
     * case-sensitive, so it must be written as shown here, not derived from the field name.
     */
    public final static String pageTopicType = "PAGE_TOPIC";
    public final static String attentionType = "Attention";
    public final static String addFriendType = "AddFriend";
    public final static String friendAgreementType = "FriendAgreement";
    public final static String submitReadingPreferType = "SubmitReadingPrefer";

    //功能模块
    public final static String moduleHomePage = "ModuleHomePage";
    /**
     * Module identifiers are the field name with a capital first letter. Like the other identifier
     * strings they carry no behaviour, so anything that branches on them needs its own case for
     * each new entry.
     */
    public final static String moduleEvent = "ModuleEvent";
    public final static String moduleHot = "ModuleHot";
    public final static String moduleTopic = "ModuleTopic";
    public final static String modulePersonal = "ModulePersonal";

    //功能标识
    public final static String articleDetail = "ArticleDetail";
    /**
     * Feature identifiers pair an object (Article, Event or Topic) with an action. Not every pair
     * exists: Event has Interest and Join but no Coll or Share, while Article and Topic have Coll
     * and Share but no Interest or Join.
     */
    public final static String articleDing = "ArticleDing";
    public final static String articleCai = "ArticleCai";
    public final static String articleColl = "ArticleColl";
    public final static String articleShare = "ArticleShare";
    public final static String articleComment = "ArticleComment";
    public final static String articleListByHot = "ArticleListByHot";
    public final static String articleListByTime = "ArticleListByTime";
    public final static String eventDetail = "EventDetail";
    public final static String eventInterest = "EventInterest";
    public final static String eventJoin = "EventJoin";
    public final static String eventComment = "EventComment";
    public final static String eventDing = "EventDing";
    public final static String eventCai = "EventCai";
    public final static String eventListByHot = "EventListByHot";
    public final static String eventListByTime = "EventListByTime";
    public final static String topicDetail = "TopicDetail";
    public final static String topicDing = "TopicDing";
    public final static String topicCai = "TopicCai";
    public final static String topicColl = "TopicColl";
    public final static String topicShare = "TopicShare";
    public final static String topicComment = "TopicComment";
    public final static String topicListByHot = "TopicListByHot";
    public final static String topicListByTime = "TopicListByTime";
    public final static String myPop = "MyPop";
    public final static String receivePop = "ReceivePop";
    public final static String myEvent = "MyEvent";
    public final static String myColl = "MyColl";
    public final static String myAttention = "MyAttention";
    public final static String myFans = "MyFans";
    public final static String myFriend = "MyFriend";
    public final static String kyCircle = "KyCircle";
    public final static String privateChat = "PrivateChat";
    public final static String contact = "Contact";
    public final static String sendToKyCircle = "SendToKyCircle"; //分享到朋友圈

    /**
     * These fields are static but not final, so they are not compile-time constants. They are read
     * from the class at each use, and any code can reassign one, changing the name every later
     * reader sees. Accessing them initializes this nested class without initializing AppConstants.
     */
    public static class TrackingEvents {

        //群聊会话页面
        public static String enterMsgList = "enterMsgList"; //进入消息列表
        /**
         * Each value repeats its field name exactly, except enterMyStockQues, so searching for the
         * string usually leads straight to the field.
         */
        public static String enterChat = "enterChat"; //进入聊天页面
        public static String enterSigelChat = "enterSigelChat"; //进入单聊
        public static String enterGroupChat = "enterGroupChat";//进入群聊
        public static String sigelChatPub = "sigelChatPub"; //单聊发布信息
        public static String groupChatPub = "groupChatPub";//群聊发布信息
        public static String joinFriendReq = "joinFriendReq";//加好友请求
        public static String joinGroupReq = "joinGroupReq";//加入群组请求
        public static String addGroupSub = "addGroupSub";//提交加入群组
        //搜索结果页面
        public static String enterSearch = "enterSearch";//进入搜索页面
        /**
         * Search submissions are split by target (articles, users, groups, user tags), each with
         * its own name. This lets one search screen report which kind of result was requested.
         */
        public static String searchArtSub = "searchArtSub";//搜索文章提交
        public static String searchUserSub = "searchUserSub";//搜索用户提交
        public static String searchGroupSub = "searchGroupSub";//搜索群组提交
        public static String searchUserTag = "searchUserTag";//搜索常用用户标签提交
        // 公共事件
        public static String userPageShareToFriend = "userPageShareToFriend";//个人页面分享给好友
        public static String userPageShareToGroup = "userPageShareToGroup";//个人页面分享给群组
        public static String userPageShareToFriGroup = "userPageShareToFriGroup";//个人页面分享给朋友圈
        public static String userPageShareToWeixinFri = "userPageShareToWeixinFri";//个人页面分享给微信好友
        public static String userPageShareToWeixinFriGroup = "userPageShareToWeixinFriGroup";//个人页面分享给微信朋友圈
        public static String userPageShareToQQFri = "userPageShareToQQFri";//个人页面分享给QQ好友
        public static String userPageShareToQQSpace = "userPageShareToQQSpace";//个人页面分享给QQ空间
        public static String userPageShareToSinaWeibo = "userPageShareToSinaWeibo";//个人页面分享给新浪微薄

        public static String voteFelShareToFriend = "voteFelShareToFriend";//好投点分享给好友
        public static String voteFelShareToGroup = "voteFelShareToGroup";//好投点分享给群组
        public static String voteFelShareToFriGroup = "voteFelShareToFriGroup";//好投点分享给朋友圈
        public static String voteFelShareToWeixinFri = "voteFelShareToWeixinFri";//好投点分享给微信好友
        public static String voteFelShareToWeixinFriGroup = "voteFelShareToWeixinFriGroup";//好投点分享给微信朋友圈
        public static String voteFelShareToQQFri = "voteFelShareToQQFri";//好投点分享给QQ好友
        public static String voteFelShareToQQSpace = "voteFelShareToQQSpace";//好投点分享给QQ空间
        public static String voteFelShareToSinaWeibo = "voteFelShareToSinaWeibo";//好投点分享给新浪微薄
        //买单
        public static String enterMyOrder = "enterMyOrder";//进入我的订单
        public static String enterOrderDetail = "enterOrderDetail";//进入订单详情
        public static String enterElecTicket = "enterElecTicket";//进入电子券
        public static String transferElecTicket = "transferElecTicket";//转赠电子券
        //问答
        public static String enterQuesAns = "enterQuesAns";//进入问答页面
        public static String quesAnsSearchStock = "quesAnsSearchStock";//问答搜股票代码提交
        public static String addOptionalStock = "addOptionalStock";//添加自选股
        public static String delOptionalStock = "delOptionalStock";//删除自选股
        public static String enterStockQuesAns = "enterStockQuesAns";//进入股票问答页面
        public static String pubStockQues = "pubStockQues";//发布问题
        /**
         * The string spelled here, "eneterMyStockQues", is what readers of this field get, not the
         * field name itself.
         */
        public static String enterMyStockQues = "eneterMyStockQues";//进入我的发布页面
        public static String viewStockSeniorExec = "viewStockSeniorExec";//查看股票相关高管信息
        public static String enterPubArt = "enterPubArt";//进入建议社论发布
        public static String seniorExecAns = "seniorExecAns";//高管回答问题
        public static String pubArt = "pubArt";//发布建议社
        public static String stockDiscussComment = "stockDiscussComment";//股票讨论点评
        public static String clickAutodyne = "clickAutodyne";//个人中心点堵
        public static String artShareToFriend = "artShareToFriend";//文章分享给好友
        public static String artShareToGroup = "artShareToGroup";//文章分享给群组
        public static String artShareToFriGroup = "artShareToFriGroup";//文章分享给朋友圈
        public static String artShareToWeixinFri = "artShareToWeixinFri";//文章分享给微信好友
        public static String artShareToWeixinFriGroup = "artShareToWeixinFriGroup";//文章分享给微信朋友圈
        public static String artShareToQQFri = "artShareToQQFri";//文章分享给QQ好友
        public static String artShareToQQSpace = "artShareToQQSpace";//文章分享给QQ空间
        public static String artShareToSinaWeibo = "artShareToSinaWeibo";//文章分享给新浪微薄

        public static String actShareToFriend = "actShareToFriend";//活动分享给好友
        public static String actShareToGroup = "actShareToGroup";//活动分享给群组
        public static String actShareToFriGroup = "actShareToFriGroup";//活动分享给朋友圈
        public static String actShareToWeixinFri = "actShareToWeixinFri";//活动分享给微信好友
        public static String actShareToWeixinFriGroup = "actShareToWeixinFriGroup";//活动分享给微信朋友圈
        public static String actShareToQQFri = "actShareToQQFri";//活动分享给QQ好友
        public static String actShareToQQSpace = "actShareToQQSpace";//活动分享给QQ空间
        public static String actShareToSinaWeibo = "actShareToSinaWeibo";//活动分享给新浪微薄

        public static String voteShareToFriend = "voteShareToFriend";//邀票公共分享给好友
        public static String voteShareToGroup = "voteShareToGroup";//邀票公共分享到群组
        public static String voteShareToFriGroup = "voteShareToFriGroup";//邀票公共分享到朋友圈
        public static String voteShareToWeixinFri = "voteShareToWeixinFri";//邀票公共分享给微信好友
        public static String voteShareToWeixinFriGroup = "voteShareToWeixinFriGroup";//邀票公共分享到微信朋友圈
        public static String voteShareToQQFri = "voteShareToQQFri";//邀票公共分享给QQ好友
        public static String voteShareToQQSpace = "voteShareToQQSpace";//邀票公共分享到QQ空间
        public static String voteShareToSinaWeibo = "voteShareToSinaWeibo";//邀票公共分享到新浪微薄
        /**
         * The remaining events are single actions without the eight-target share grid.
         */
        public static String playVideo = "playVideo";//播放视频
        public static String userPageEnterComment = "userPageEnterComment";//进入个人页面评论
        public static String userPagePubComment = "userPagePubComment";//个人页面评论提交
        public static String enterVote = "enterVote";//进入邀票
        public static String startVote = "startVote";//开始投票
        public static String commitVote = "commitVote";//提交投票
        public static String jumpRelateVote = "jumpRelateVote";//跳转相关投票
        public static String viewVoteRes = "viewVoteRes";//查看邀票结果
        public static String viewImdRes = "viewImdRes";//查看立即结果
        public static String enterVoteComment = "enterVoteComment";//进入邀票评论
        public static String voteComment = "voteComment";//评论提交
        /*充值馆*/
        public static String chargeActDetail = "chargeActDetail"; //进入充值馆详情页面
        public static String chargeActFish = "chargeActFish"; //点击短信查看
        public static String chargeActComment = "chargeActComment"; //进入评论
        public static String chargeActPubComment = "chargeActPubComment"; //提交评论
        public static String chargeActEnterPurchase = "chargeActEnterPurchase"; //进入购买
        public static String chargeActPurchase = "chargeActPurchase"; //购买信息填写
        public static String chargeActPurchaseCommit = "chargeActPurchaseCommit"; //提交购买
        public static String enterMoreAct = "enterMoreAct"; //进入更多活动
        public static String enterMyAct = "enterMyAct"; //进入我的活动
        public static String enterLive = "enterLive";  //进行现场直播
        public static String livePubQus = "livePubQus"; //直播中发布问题
        public static String liveAnsQus = "liveAnsQus"; //回答问题
    }

}
