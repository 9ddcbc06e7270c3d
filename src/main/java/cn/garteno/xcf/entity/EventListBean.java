/*
 * Carries one page of event summaries: it extends XcfPageResponse and holds a list of nested
 * EventItem records in data. EventItem repeats part of EventBean's fields with plain getters and
 * setters and no logic. Unlike EventBean, it has none of the guest, joined-user or image lists.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfPageResponse;

import java.io.Serializable;
import java.util.List;

public class EventListBean extends XcfPageResponse implements Serializable {


    /**
     * Fixed version id for Java serialization; editing it stops earlier stored instances from
     * deserializing.
     */
    private static final long serialVersionUID = 8758175421023807844L;
    /**
     * Stays null until setData runs; getData returns the stored list itself, not a copy.
     */
    private List<EventItem> data;

    public List<EventItem> getData() {
        return data;
    }

    public void setData(List<EventItem> data) {
        this.data = data;
    }


    /**
     * Static nested class, so code can create it without an enclosing EventListBean instance.
     */
    public static class EventItem {

        /**
         * Compared with EventBean, there is no charge, iso2o, multiplePurchases, hasOrder,
         * inGroup, activityStatus, ActDesc or ActImgs field here.
         */
        private String ActAddr;
        private String ActHost;
        private int ActId;
        private String ActImg;
        private int ActJoin;
        private String ActName;
        private String ActTime;
        private String ActType;
        private String Audit;
        private int Commentcounts;
        private String Content;
        private String InteractTypeName;
        private int Intersting;
        private int Sharecounts;
        private String Slogan;
        private String SmallImg;
        private int interactType;
        /**
         * Stored as a String, unlike the int field of the same name in EventBean.
         */
        private String qualificationType;
        private String shareReturnUrl;

        /**
         * Every accessor passes values through unchanged; ints read as 0 and Strings as null when
         * their setter is never called.
         */
        public String getActAddr() {

            return ActAddr;
        }

        public String getActHost() {
            return ActHost;
        }

        public int getActId() {
            return ActId;
        }

        public String getActImg() {
            return ActImg;
        }

        public int getActJoin() {
            return ActJoin;
        }

        public String getActName() {
            return ActName;
        }

        public String getActTime() {
            return ActTime;
        }

        public String getActType() {
            return ActType;
        }

        public String getAudit() {
            return Audit;
        }

        public int getCommentcounts() {
            return Commentcounts;
        }

        public String getContent() {
            return Content;
        }

        public int getInteractType() {
            return interactType;
        }

        public String getInteractTypeName() {
            return InteractTypeName;
        }

        public int getIntersting() {
            return Intersting;
        }

        public String getQualificationType() {
            return qualificationType;
        }

        public String getShareReturnUrl() {
            return shareReturnUrl;
        }

        public int getSharecounts() {
            return Sharecounts;
        }

        public String getSlogan() {
            return Slogan;
        }

        public String getSmallImg() {
            return SmallImg;
        }

        public void setActAddr(String actAddr) {
            ActAddr = actAddr;
        }

        public void setActHost(String actHost) {
            ActHost = actHost;
        }

        public void setActId(int actId) {
            ActId = actId;
        }

        public void setActImg(String actImg) {
            ActImg = actImg;
        }

        public void setActJoin(int actJoin) {
            ActJoin = actJoin;
        }

        public void setActName(String actName) {
            ActName = actName;
        }

        public void setActTime(String actTime) {
            ActTime = actTime;
        }

        public void setActType(String actType) {
            ActType = actType;
        }

        public void setAudit(String audit) {
            Audit = audit;
        }

        public void setCommentcounts(int commentcounts) {
            Commentcounts = commentcounts;
        }

        public void setContent(String content) {
            Content = content;
        }

        public void setInteractType(int interactType) {
            this.interactType = interactType;
        }

        public void setInteractTypeName(String interactTypeName) {
            InteractTypeName = interactTypeName;
        }

        public void setIntersting(int intersting) {
            Intersting = intersting;
        }

        public void setQualificationType(String qualificationType) {
            this.qualificationType = qualificationType;
        }

        public void setShareReturnUrl(String shareReturnUrl) {
            this.shareReturnUrl = shareReturnUrl;
        }

        public void setSharecounts(int sharecounts) {
            Sharecounts = sharecounts;
        }

        public void setSlogan(String slogan) {
            Slogan = slogan;
        }

        public void setSmallImg(String smallImg) {
            SmallImg = smallImg;
        }
    }


}
