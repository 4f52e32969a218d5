/*
 * Holds the state of one payment for a PayAgent and hands itself to PayManager.onPayResult when a
 * result is reported. Setters turn null strings into empty ones, and the notify methods set status
 * to 0 for success, 1 for failure or 2 for cancel before reporting.
 */
package com.lanreLio;

public class PayListener {

    public PayAgent agent = null;
    public int resultCode = -1;
    public int resultExtra = 0;
    public String resultMessage = "";
    /**
     * Stays -4 until a setter or notify method changes it.
     */
    public int status = -4;
    public String tradeNo = "";
    public String message = "";
    public String tip = "";

    public PayListener(PayAgent agent) {
        this.agent = agent;
    }

    public void setResult(int result, int extra, String msg) {
        this.resultCode = result;
        this.resultExtra = extra;
        this.resultMessage = msg == null ? "" : msg;
    }

    /**
     * Only -1, -2 and -3 get a preset user message; any other code updates status and leaves the
     * message as it was.
     */
    public void setErrorCode(int errorCode) {
        this.status = errorCode;
        if (this.status == -1) {
            this.message = "此价格的礼包已经卖完！请选择其他礼包！";
        } else if (this.status == -2) {
            this.message = "支付正在初始化，请稍后再试!";
        } else if (this.status == -3) {
            this.message = "计费点错误，请选择其他礼包！";
        }
    }

    public void setStatus(int status, String message) {
        this.status = status;
        this.message = message == null ? "" : message;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo == null ? "" : tradeNo;
    }

    public int getAgentStatus() {
        return agent.getStatus();
    }

    public PayAgent getAgent() {
        return agent;
    }

    public void setTip(String tip) {
        this.tip = tip == null ? "" : tip;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public void notifySuccess() {
        status = 0;
        notifyResult();
    }

    public void notifyFailure() {
        status = 1;
        notifyResult();
    }

    public void notifyCancel() {
        status = 2;
        notifyResult();
    }

    /**
     * Reports the fields as they stand, so message, tradeNo and tip need setting before this call.
     */
    public void notifyResult() {
        PayManager.getInstance().onPayResult(this);
    }

}
