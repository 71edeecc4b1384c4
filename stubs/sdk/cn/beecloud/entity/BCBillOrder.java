// Stand-in for BeeCloud's BCBillOrder: a bill as returned by a query (the stand-in never finds one).
package cn.beecloud.entity;

public class BCBillOrder {
    /**
     * Never set here, so getters give null, 0 or false; BeeCloud fills these from query results.
     */
    private String billNum;
    private int totalFee;
    private String channel;
    private String subChannel;
    private String tradeNum;
    private String optional;
    private String messageDetail;
    private boolean payResult;
    private boolean revertResult;
    private boolean refundResult;
    private long createdTime;

    public String getBillNum() { return billNum; }
    public int getTotalFee() { return totalFee; }
    public String getChannel() { return channel; }
    public String getSubChannel() { return subChannel; }
    public String getTradeNum() { return tradeNum; }
    public String getOptional() { return optional; }
    public String getMessageDetail() { return messageDetail; }
    public boolean getPayResult() { return payResult; }
    public boolean getRevertResult() { return revertResult; }
    public boolean getRefundResult() { return refundResult; }
    public long getCreatedTime() { return createdTime; }
}
