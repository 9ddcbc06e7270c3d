/*
 * Pairs a position id with its name; unlike the list beans, it extends nothing and is not
 * Serializable.
 */
package cn.garteno.xcf.entity;

public  class PositionBean{
    /**
     * Fields start with a capital, so setter parameters such as positionId do not shadow them and
     * need no this.
     */
    private int PositionId;
    private String PositionName;

    public int getPositionId() {
        return PositionId;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionId(int positionId) {
        PositionId = positionId;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    @Override
    public String toString() {
        return "PositionBean [PositionId=" + PositionId + ", PositionName="
                + PositionName + "]";
    }
}
