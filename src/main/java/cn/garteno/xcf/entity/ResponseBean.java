/*
 * Holds a success flag, a message and an int Result, and is Serializable. It stands apart from
 * XcfResponse rather than extending it.
 */
package cn.garteno.xcf.entity;

import java.io.Serializable;

/**
 * 响应信息 entity
 */
public class ResponseBean implements Serializable{

    private static final long serialVersionUID = 5040155109890524336L;

    /**
     * If never set, success is false, msg is null and Result is 0.
     */
    private boolean success;
    private String msg;
    private int Result;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return Result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        Result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
