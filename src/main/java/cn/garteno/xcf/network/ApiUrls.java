/*
 * Holds every backend endpoint as a string built from one base address, which is read from a
 * system property once, when ApiUrls is initialized. Two families grow from that base. In the
 * servlet family, the base plus "PhoneServlet?method=" gets an endpoint name appended as the query
 * value. In the remoting family, the base plus "remoting/" gets an action path that carries its
 * own "?method=" query. The nested classes group the results and read the outer private statics,
 * so the first use of any nested constant initializes ApiUrls first. Nothing is recomputed
 * afterwards, so the property must be set before any URL is first read.
 */
package cn.garteno.xcf.network;

/**
 * 所有请求地址
 *
 */
public final class ApiUrls {
    /** The system property xcf.api.base, when set, replaces the default base (runs point it at the stand-in backend). */
    private static String baseUrl = System.getProperty("xcf.api.base", "http://service.example/api/");
    /**
     * Must stay below baseUrl, because static fields are initialized in textual order; declared
     * above it, this would join a null base and start with "null". Pieces are joined with no
     * separator, so a base given through the property needs a trailing slash: a base ending in
     * "api/" yields "api/PhoneServlet?method=", while one ending in "api" would yield
     * "apiPhoneServlet?method=".
     */
    private static String phoneServletUrl = baseUrl + "PhoneServlet?method=";
    /**
     * Follows the same ordering rule. An action path such as "userAction.do?method=checkuser"
     * appended here gives the base, then "remoting/", then that path.
     */
    private static String remotingUrl = baseUrl + "remoting/";

    public static void ignore(String url) {}

    /**
     * Holds most endpoints, mixing both families, and each field is a concatenation done once when
     * ActionUrls is first initialized. Because the parts include non-final statics, these fields
     * are not compile-time constants. Callers therefore read them at run time instead of having
     * the text copied into their own classes, so a base set by the property reaches every one of
     * them.
     */
    public static class ActionUrls {
        /**
         * Prefix constants sit between remotingUrl and the method name; settingsPrefix followed by
         * "findByType" gives "tbSystemSettingsAction.do?method=findByType".
         */
        private static final String settingsPrefix = "tbSystemSettingsAction.do?method=";
        /**
         * Used by contentByIdUrl only. getTitleByUrl below writes the same action path out
         * literally, and PhoneUrls keeps its own copy under contentOtherPrefix.
         */
        private static final String contentPrefix = "contentOtherAction.do?method=";

        /**
         * XcfResponseHandler compares the configured request URL with this field using equals. On
         * a match it passes the reply on unparsed and skips the result check, so only an exact
         * text match gets that treatment.
         */
        public static final String findByTypeUrl = remotingUrl + settingsPrefix + "findByType";
        /**
         * Yields the same text as PhoneUrls.contentByIdPhoneUrl, so the two names address one
         * endpoint.
         */
        public static final String contentByIdUrl = remotingUrl + contentPrefix + "getContentById";
        /**
         * In the servlet family, "shareKuyu" is sent as the method query value rather than as a
         * path segment.
         */
        public static final String shareKuyuUrl = phoneServletUrl + "shareKuyu";
        public static final String advFindUrl = remotingUrl + "advertisingAction.do?method=findAdv";
        /**
         * From here on, most remoting fields spell the full action path inline instead of using a
         * prefix constant; the resulting text is the same either way.
         */
        public static final String vcodeUrl = remotingUrl + "phoneRegAction.do?method=getvcode";
        public static final String checkUserUrl = remotingUrl + "userAction.do?method=checkuser";
        public static final String registerUrl = remotingUrl + "phoneRegAction.do?method=register";
        /**
         * indexListUrl, listByPreferenceUrl, readPreferenceUrl and listByZtUrl all share the
         * indexAction.do path and differ only in the method value.
         */
        public static final String indexListUrl = remotingUrl + "indexAction.do?method=list";
        public static final String myDetailedUrl = remotingUrl + "userAction.do?method=getMyDetailed";
        public static final String myAllUrl = remotingUrl + "userAction.do?method=getMyall";
        public static final String rolesUrl = remotingUrl + "userAction.do?method=getRoles";
        public static final String myAndApplyFansUrl = remotingUrl + "friendsAction.do?method=MyAndApplyFans";
        /**
         * Same text as PhoneUrls.houListUrl, and touListUrl below likewise equals
         * PhoneUrls.touListUrl, so editing one copy leaves the other pointing at the old address.
         */
        public static final String houListUrl = remotingUrl + "tbUserAction.do?method=getHouList";
        public static final String touListUrl = remotingUrl + "tbUserAction.do?method=getTouList";

        /**
         * Friend endpoints are spread over this class; all of them use the friendsAction.do path,
         * with the operation chosen by the method value.
         */
        public static final String deleteExistFriendsUrl = remotingUrl + "friendsAction.do?method=deleteExistFriends";
        public static final String rejectFriendsUrl = remotingUrl + "friendsAction.do?method=rejectFriends";
        public static final String myAddFansUrl = remotingUrl + "friendsAction.do?method=getMyAddFans";
        /**
         * Friend-circle endpoints share the friendsCircleAction.do path; bigRedPointUrl further
         * down belongs to the same action.
         */
        public static final String friendsCircleAllUrl = remotingUrl + "friendsCircleAction.do?method=getAll";
        public static final String addContentUrl = remotingUrl + "friendsCircleAction.do?method=addContent";
        public static final String applyVerificationUrl = remotingUrl + "userAction.do?method=applyForVerification";
        /**
         * praiseUrl and praiseUnReadListUrl share the PraiseAction.do path and differ only in the
         * method value.
         */
        public static final String praiseUrl = remotingUrl + "PraiseAction.do?method=praise";
        public static final String removeFriendArticleUrl = remotingUrl + "friendsCircleAction.do?method=removeFriendAritcle";
        public static final String praiseUnReadListUrl = remotingUrl + "PraiseAction.do?method=praiseUnReadList";
        public static final String advertisementUrl = remotingUrl + "AdvertisementAction.do?method=getAdvertisement";
        public static final String questionnaireVoteNoteUrl = remotingUrl + "questionnaireForPhoneAction.do?method=getQuestionnaireVoteNote";
        public static final String friendsCircleUrl = remotingUrl + "friendsCircleAction.do?method=getFriendsCircle";
        /**
         * Yields the same text as articleColPhoneUrl further down, so the two names address one
         * endpoint.
         */
        public static final String articleColUrl = phoneServletUrl + "articleCol";
        public static final String shareFriendsCircleUrl = remotingUrl + "friendsCircleAction.do?method=share";
        public static final String friendsCommentUrl = remotingUrl + "friendsCircleAction.do?method=friendscomment";

        public static final String myAndApplyFriendsUrl = remotingUrl + "friendsAction.do?method=MyAndApplyFriends";
        /**
         * myPageUrl, deleteJgArticleUrl and getJgArticleUrl share the myPageAction.do path.
         */
        public static final String myPageUrl = remotingUrl + "myPageAction.do?method=getMyPage";
        public static final String deleteJgArticleUrl = remotingUrl + "myPageAction.do?method=deleteJGArticle";
        public static final String addFriendsUrl = remotingUrl + "friendsAction.do?method=addFriends";
        public static final String deleteFriendsUrl = remotingUrl + "friendsAction.do?method=deleteFriends";
        public static final String getJgArticleUrl = remotingUrl + "myPageAction.do?method=getJGArticle";
        /**
         * The two keyword fields share searchKeyWordAction.do, while getKeyUserUrl uses a separate
         * searchUserAction.do path.
         */
        public static final String addKeyWordUrl = remotingUrl + "searchKeyWordAction.do?method=addKeyWord";
        public static final String getKeyWordUrl = remotingUrl + "searchKeyWordAction.do?method=getKeyWord";
        public static final String getKeyUserUrl = remotingUrl + "searchUserAction.do?method=getKeyUser";
        /**
         * Six chat endpoints follow, all on the chatAction.do path and differing only in the
         * method value.
         */
        public static final String getChatUrl = remotingUrl + "chatAction.do?method=getChat";
        public static final String showMessageUrl = remotingUrl + "chatAction.do?method=showMessage";
        public static final String getMessageUrl = remotingUrl + "chatAction.do?method=getMessage";
        public static final String noReadListUrl = remotingUrl + "chatAction.do?method=getNoReadList";
        public static final String sendMessageUrl = remotingUrl + "chatAction.do?method=sendMessage";
        public static final String shareToChatUrl = remotingUrl + "chatAction.do?method=shareToChat";
        /**
         * Both search fields share the fullTextSearchAction.do path.
         */
        public static final String fullTextSearchUrl = remotingUrl + "fullTextSearchAction.do?method=fulltextsearch";
        public static final String searchPersonUrl = remotingUrl + "fullTextSearchAction.do?method=searchperson";
        /**
         * selectTypeUrl and getListingUrl join the other userAction.do fields above, such as
         * checkUserUrl and rolesUrl.
         */
        public static final String selectTypeUrl = remotingUrl + "userAction.do?method=selectType";
        public static final String getListingUrl = remotingUrl + "userAction.do?method=getlisting";
        public static final String shareUrl = remotingUrl + "shareAction.do?method=share";

        /**
         * A servlet-family entry placed among remoting ones, so its name becomes the method query
         * value on PhoneServlet.
         */
        public static final String joinedFishUrl = phoneServletUrl + "joinedFish";
        public static final String bigRedPointUrl = remotingUrl + "friendsCircleAction.do?method=bigredpoint";
        public static final String emailCheckUrl = phoneServletUrl + "emailCheck";
        public static final String listByPreferenceUrl = remotingUrl + "indexAction.do?method=listByPrefere";
        public static final String readPreferenceUrl = remotingUrl + "indexAction.do?method=getReadPrefere";
        /**
         * activityListUrl and artiActiUrl use the same activityAction.do path that ActivityUrls
         * builds from its prefix constant.
         */
        public static final String activityListUrl = remotingUrl + "activityAction.do?method=list";
        public static final String artiActiUrl =  remotingUrl + "activityAction.do?method=artiActi";
        public static final String topicListUrl = remotingUrl + "topicAction.do?method=list";

        /**
         * Topic endpoints use topicAction.do here, at topicListUrl above, and at
         * findTopicCommentUrl and addTopicCommentUrl below. The three collect fields use
         * topicCollectAction.do instead.
         */
        public static final String topicDetailUrl =  remotingUrl + "topicAction.do?method=topicDetail";
        public static final String topicPraiseUrl =  remotingUrl + "topicAction.do?method=topicPraise";
        public static final String topicTreadUrl =  remotingUrl + "topicAction.do?method=topicTread";
        public static final String updateCommentPraiseUrl =  remotingUrl + "topicAction.do?method=updateCommentPraise";
        public static final String updateCommentTreadUrl =  remotingUrl + "topicAction.do?method=updateCommentTread";
        public static final String topicCollectListUrl =  remotingUrl + "topicCollectAction.do?method=list";
        public static final String topicCollectCancelUrl =  remotingUrl + "topicCollectAction.do?method=cancel";
        /**
         * This field uses the topicCollectAction.do path, not the servlet family used by
         * articleColUrl.
         */
        public static final String cancelArticleColUrl =  remotingUrl + "topicCollectAction.do?method=cancelArticleCol";

        public static final String findTopicCommentUrl =  remotingUrl + "topicAction.do?method=findTopicComment";
        public static final String addTopicCommentUrl =  remotingUrl + "topicAction.do?method=addTopicComment";


        /**
         * This is the only endpoint on the homePageAction.do path.
         */
        public static final String findByTotalHeatUrl =  remotingUrl + "homePageAction.do?method=findByTotalHeat";
        /**
         * Writes the contentOtherAction.do path inline; the result equals what contentPrefix would
         * give.
         */
        public static final String getTitleByUrl =  remotingUrl + "contentOtherAction.do?method=getTitleByUrl";

        /*登陆接口*/
        public static final String doLoginUrl = phoneServletUrl + "doLogin";
        /*获取文章详情*/
        public static final String articleContentUrl = phoneServletUrl + "articleContent";
        /*文章收藏*/
        public static final String articleColPhoneUrl = phoneServletUrl + "articleCol";
        /**
         * Every field from doLoginUrl down to updatePwdUrl is in the servlet family. Several pairs
         * there hold identical text: readLoveUrl and readLoveAltUrl, articleDisUrl and
         * articleDisAltUrl, the two ListOrderByHot fields, the two ListOrderByTime fields, and the
         * two changeCommentStatue fields. Editing one field of a pair leaves its twin unchanged.
         */
        public static final String shareDetailUrl = phoneServletUrl + "shareDetail";
        /*文章评论*/
        public static final String articleDisUrl = phoneServletUrl + "articleDis";
        /*获取活动详情*/
        public static final String activitiesDetailUrl = phoneServletUrl + "activitiesDetail";
        /*获取我的活动列表*/
        public static final String myIntActivitiesUrl = phoneServletUrl + "myIntActivities";
        /*参加活动*/
        public static final String joinActivityUrl = phoneServletUrl + "joinActivity";
        /*活动购票的图片显示*/
        public static final String activitiesImgsUrl = phoneServletUrl + "activitiesImgs";
        /*编辑推荐*/
        public static final String otherWzUrl = phoneServletUrl + "wzzb";
        /*获取活动首页的数据*/
        public static final String activitiesOlineUrl = phoneServletUrl + "activitiesOline";
        /*活动下面文章的评论*/
        public static final String activitiesDisUrl = phoneServletUrl + "activitiesDis";
        /*猜你喜欢获取文章分类列表*/
        public static final String readLoveUrl = phoneServletUrl + "readLove";
        /*获取我的信息*/
        public static final String myInformationUrl = phoneServletUrl + "myInformation";
        /*机构详情*/
        public static final String jiGouUrl = phoneServletUrl + "jiGou";
        /*所有机构通知*/
        public static final String allJiGouUrl = phoneServletUrl + "allJiGou";
        /*获取所在城市*/
        public static final String positionUrl = phoneServletUrl + "Position";
        /*主页泡泡列表*/
        public static final String myPaoPaoUrl = phoneServletUrl + "myPaoPao";
        /*泡泡内容以及评论*/
        public static final String myPaoPaoDisUrl = phoneServletUrl + "myPaoPaoDis";
        /*我的活动列表*/
        public static final String myActivitiesUrl = phoneServletUrl + "myActivities";
        /*我的收藏列表*/
        public static final String myCollectUrl = phoneServletUrl + "myCollect";
        /*AZ文章分类获取评论列表*/
        public static final String azTicleDisOutUrl = phoneServletUrl + "AZticleDisOut";
        /*获取A到Z获取学号接口*/
        public static final String azAcdcUrl = phoneServletUrl + "AZacdc";
        /*A到Z猜你喜欢获取文章列表*/
        public static final String readLoveAltUrl = phoneServletUrl + "readLove";
        /*AZ首页偏好*/
        public static final String azPreferenceUrl = phoneServletUrl + "AZpreference";
        /*A到Z文章分类获取文章列表*/
        public static final String azArticleOutUrl = phoneServletUrl + "AZarticleOut";
        /*我喜欢的活动*/
        public static final String myLikeActivitiesUrl = phoneServletUrl + "myLikeActivities";
        /*我参加的活动*/
        public static final String myJoinActivitiesUrl = phoneServletUrl + "myJoinActivities";
        /*删除我的收藏*/
        public static final String myCollectDeleteUrl = phoneServletUrl + "myCollectDelete";
        /*我的活动删除*/
        public static final String myActDeleteUrl = phoneServletUrl + "myActDelete";
        /*查看机构详细信息*/
        public static final String findJiGouInfoUrl = phoneServletUrl + "findJiGouInfo";
        /*文章点赞数量*/
        public static final String arcPraiseNumUrl = phoneServletUrl + "arcPraiseNum";
        /*踩文章*/
        public static final String arcTreadNumUrl = phoneServletUrl + "arcTreadNum";
        /*活动点赞*/
        public static final String huodongPraiseNumUrl = phoneServletUrl + "huodongPraiseNum";
        /*活动踩*/
        public static final String huodongTreadNumUrl = phoneServletUrl + "huodongTreadNum";
        /*意见收集*/
        public static final String addSuggestionUrl = phoneServletUrl + "addSuggestion";
        /*获取文章详情和评论*/
        public static final String articleDisAltUrl = phoneServletUrl + "articleDis";
        /*文章评论 根据热度获取列表*/
        public static final String listOrderByHotUrl = phoneServletUrl + "ListOrderByHot";
        /*根据时间获取列表列表*/
        public static final String listOrderByTimeUrl = phoneServletUrl + "ListOrderByTime";
        /*活动评论 根据热度获取列表*/
        public static final String listOrderByHotAltUrl = phoneServletUrl + "ListOrderByHot";
        /*根据时间获取列表列表*/
        public static final String listOrderByTimeAltUrl = phoneServletUrl + "ListOrderByTime";

        /*好友封杀*/
        public static final String changeCommentStatueUrl = phoneServletUrl + "changeCommentStatue";
        /*文章点赞*/
        public static final String arcPraiseUrl = phoneServletUrl + "arcPraise";
        /*文章踩*/
        public static final String arcTreadUrl = phoneServletUrl + "arcTread";
        /*是否是机构用户*/
        public static final String isCheckUrl = phoneServletUrl + "isCheck";
        /*实名认证*/
        public static final String isRealNameUrl = phoneServletUrl + "isRealName";
        /*消息*/
        public static final String myMessageUrl = phoneServletUrl + "MyMessage";
        /*封杀*/
        public static final String changeCommentStatueAltUrl = phoneServletUrl + "changeCommentStatue";
        /*版本*/
        public static final String versionUrl = phoneServletUrl + "version";
        /*修改密码*/
        public static final String updatePwdUrl = phoneServletUrl + "updatePwd";

        /**
         * Back in the remoting family after the servlet run above.
         */
        public static final String subjectListUrl = remotingUrl + "subjectForPhoneAction.do?method=list";
        public static final String listByZtUrl = remotingUrl + "indexAction.do?method=listByZT";
    }

    /**
     * A separate holder. Loading it initializes ApiUrls but not ActionUrls or any other sibling,
     * since each nested class is initialized only on its own first use.
     */
    public static class ActivityUrls {
        private static final String activityPrefix = "activityAction.do?method=";

        public static final String listByTypeUrl = remotingUrl + activityPrefix + "listByType";
    }

    /**
     * Holds the single third-party login endpoint, on the thirdPartyAction.do path.
     */
    public static class ThirdPartyUrls {
        private static final String thirdPartyPrefix = "thirdPartyAction.do?method=";

        public static final String thirdLoginUrl = remotingUrl + thirdPartyPrefix + "getThirdlogin";
    }

    /**
     * The two score endpoints sit on different action paths, so each has its own prefix constant.
     */
    public static class ScoreUrls {
        private static final String scoreListInfoPrefix = "tbScoreListInfoAction.do?method=";
        private static final String scorePhonePrefix = "scoreForPhoneAction.do?method=";

        public static final String scoreUrl = remotingUrl + scoreListInfoPrefix + "getScore";
        public static final String scoreInfoUrl = remotingUrl + scorePhonePrefix + "getScoreInfo";
    }

    /**
     * Ten prefix constants cover the action paths here; each field is remotingUrl, then one
     * prefix, then the method name.
     */
    public static class PhoneUrls {
        private static final String activityForPhonePrefix = "activityForPhoneAction.do?method=";
        private static final String tbUserPrefix = "tbUserAction.do?method=";
        private static final String questionnairePrefix = "questionnaireForPhoneAction.do?method=";
        private static final String votingcodesPrefix = "votingcodesForPhoneAction.do?method=";
        private static final String giftsConfirmPrefix = "tbGiftsConfirmAction.do?method=";
        private static final String prizePrefix = "prizeaction.do?method=";
        private static final String prizeConfirmPrefix = "prizeConfirmationAction.do?method=";
        private static final String contentOtherPrefix = "contentOtherAction.do?method=";
        private static final String checkResultPrefix = "checkResultForPhoneAction.do?method=";
        private static final String goodsPrefix = "goodsForPhoneAction.do?method=";

        public static final String voteUrl = remotingUrl + activityForPhonePrefix + "getVote";
        public static final String activityInfoUrl = remotingUrl + activityForPhonePrefix + "getActivityInfo";
        /**
         * touListUrl and houListUrl repeat the text of the ActionUrls fields of the same names.
         */
        public static final String touListUrl = remotingUrl + tbUserPrefix + "getTouList";
        public static final String houListUrl = remotingUrl + tbUserPrefix + "getHouList";
        public static final String questionnaireTypeUrl = remotingUrl + activityForPhonePrefix + "getQuestionnaireType";
        /**
         * questionnairePrefix serves seven fields in this class;
         * ActionUrls.questionnaireVoteNoteUrl writes the same path out inline.
         */
        public static final String questionsUrl = remotingUrl + questionnairePrefix + "getQuestions";
        public static final String optionsUrl = remotingUrl + questionnairePrefix + "getOptions";

        public static final String checkVotingcodesUrl = remotingUrl + votingcodesPrefix + "checkVotingcodes";
        public static final String confirmAddressUrl = remotingUrl + giftsConfirmPrefix + "confirmAddress";
        public static final String prizeShowUrl = remotingUrl + prizePrefix + "getPrizeShow";
        public static final String prizeConfShowUrl = remotingUrl + prizeConfirmPrefix + "getPrizeConfShow";
        /**
         * contentByIdPhoneUrl equals ActionUrls.contentByIdUrl, and activityByIdUrl below shares
         * the same action path.
         */
        public static final String contentByIdPhoneUrl = remotingUrl + contentOtherPrefix + "getContentById";
        public static final String activityByIdUrl = remotingUrl + contentOtherPrefix + "getActivityById";

        public static final String questionSubmitUrl = remotingUrl + questionnairePrefix + "questionSubmit";
        public static final String savePicAndEmailUrl = remotingUrl + questionnairePrefix + "savePicAndEmail";
        /**
         * tbUserPrefix serves five fields here, the two list fields above and three setters or
         * updates below.
         */
        public static final String setPhoneNoUrl = remotingUrl + tbUserPrefix + "setPhoneNo";
        public static final String setRegistrationIdUrl = remotingUrl + tbUserPrefix + "setRegistrationId";
        public static final String showGoodsInfoUrl = remotingUrl + goodsPrefix + "showGoodsInfo";
        public static final String searchAllDataUrl = remotingUrl + checkResultPrefix + "searchAllData";
        public static final String updateDeviceSendTimeUrl = remotingUrl + tbUserPrefix + "updateDeviceSendTime";
        public static final String optionsGroupInfoUrl = remotingUrl + questionnairePrefix + "getOptionsGroupInfo";
        public static final String setVoteStartTimeUrl = remotingUrl + questionnairePrefix + "setVoteStartTime";
        public static final String setVoteEndTimeUrl = remotingUrl + questionnairePrefix + "setVoteEndTime";
        public static final String agreeMatterReadUrl = remotingUrl + activityForPhonePrefix + "agreeMatterRead";
    }

    /**
     * Six visit endpoints, all on the visitAction.do path and differing only in the method value.
     */
    public static class VisitUrls {
        private static final String visitPrefix = "visitAction.do?method=";

        public static final String judgeUserGuestUrl = remotingUrl + visitPrefix + "judgeUserGuest";
        public static final String guestUrl = remotingUrl + visitPrefix + "getGuest";
        public static final String visitInfoUrl = remotingUrl + visitPrefix + "getVisitInfo";
        public static final String addVisitUrl = remotingUrl + visitPrefix + "addVisit";
        public static final String myQuestionUrl = remotingUrl + visitPrefix + "getMyQuestion";
        public static final String waitQuestionUrl = remotingUrl + visitPrefix + "getWaitQuestion";
    }

    /**
     * Nine endpoints, all on the interlocutionForPhoneAction.do path.
     */
    public static class InterlocutionUrls {
        private static final String interlocutionPrefix = "interlocutionForPhoneAction.do?method=";

        public static final String searchAllStockCodeUrl = remotingUrl + interlocutionPrefix + "searchAllStockCode";
        public static final String addInterestedCodeUrl = remotingUrl + interlocutionPrefix + "addInterestedCode";
        public static final String deleteInterestedCodeUrl = remotingUrl + interlocutionPrefix + "deleteInterestedCode";
        public static final String pageForUserQuesUrl = remotingUrl + interlocutionPrefix + "pageForUserQues";
        public static final String searchAnswerUrl = remotingUrl + interlocutionPrefix + "searchAnswer";
        public static final String pageForStockCodeUrl = remotingUrl + interlocutionPrefix + "pageForStockCode";
        public static final String pageForStockCodeArtUrl = remotingUrl + interlocutionPrefix + "pageForStockCodeArt";
        public static final String searchStockManagerUrl = remotingUrl + interlocutionPrefix + "searchStockManager";
        public static final String addQuesOrAnswerUrl = remotingUrl + interlocutionPrefix + "addQuesOrAnswer";
    }

    /**
     * Fifteen team endpoints, all on the teamForPhoneAction.do path and differing only in the
     * method value.
     */
    public static class TeamUrls {
        private static final String teamPrefix = "teamForPhoneAction.do?method=";

        public static final String teamSearchUrl = remotingUrl + teamPrefix + "teamSearch";
        public static final String addTeamUrl = remotingUrl + teamPrefix + "addTeam";
        public static final String searchUserTeamUrl = remotingUrl + teamPrefix + "searchUserTeam";
        public static final String searchTeamUserUrl = remotingUrl + teamPrefix + "searchTeamUser";
        public static final String teamQuitUrl = remotingUrl + teamPrefix + "teamQuit";
        public static final String addTeamUserUrl = remotingUrl + teamPrefix + "addTeamUser";
        public static final String teamApplyUrl = remotingUrl + teamPrefix + "teamApply";
        public static final String coolTalkUrl = remotingUrl + teamPrefix + "coolTalk";
        public static final String applyUrl = remotingUrl + teamPrefix + "apply";
        public static final String teamMessageUrl = remotingUrl + teamPrefix + "teamMessage";
        public static final String sendTeamMessageUrl = remotingUrl + teamPrefix + "sendTeamMessage";
        public static final String updateGetTimeUrl = remotingUrl + teamPrefix + "updateGetTime";
        public static final String searchHotTeamUrl = remotingUrl + teamPrefix + "searchHotTeam";
        public static final String searchFriendForPhoneUrl = remotingUrl + teamPrefix + "searchFirendForPhone";
        public static final String teamMasterDeleteUserUrl = remotingUrl + teamPrefix + "teamMasterDeleteUser";
    }

    /**
     * Two message-board endpoints on the messageBoardAction.do path.
     */
    public static class MessageBoardUrls {
        private static final String messageBoardPrefix = "messageBoardAction.do?method=";

        public static final String messageListUrl = remotingUrl + messageBoardPrefix + "list";
        public static final String addMessageUrl = remotingUrl + messageBoardPrefix + "addMessage";
    }


    /**
     * This class mixes three forms: servlet-family endpoints, remoting endpoints under
     * orderPrefix, and payServletUrl and wxBeforePayServletUrl. The last two are appended straight
     * to baseUrl with no method query at all.
     */
    public static class OrderUrls {
        /**
         * Used only by userOrderUrl and attornTicketUrl; the other order fields bypass the
         * remoting path.
         */
        private static final String orderPrefix = "orderLogForPhoneAction.do?method=";

        /*获取活动支付方式*/
        public static final String paymentTypeDetailUrl = phoneServletUrl + "paymentTypeDetail";
        /*下单*/
        public static final String generateOrdersUrl = phoneServletUrl + "generateOrders";
        /*参加活动*/
        public static final String activityGuestUrl = phoneServletUrl + "activityGuest";
        /*获取我的活动门票*/
        public static final String userOrderUrl = remotingUrl + orderPrefix + "getUserOrder";
        /*赠票接口*/
        public static final String attornTicketUrl = remotingUrl + orderPrefix + "attornTicket";
        /*进行支付*/
        public static final String payServletUrl = baseUrl + "PayServlet";
        /*微信预支付*/
        public static final String wxBeforePayServletUrl = baseUrl + "WXBeforePayServlet";
        /*获取正确的支付流水号*/
        public static final String effectiveOrdersUrl = phoneServletUrl + "effectiveOrders";
    }
}
