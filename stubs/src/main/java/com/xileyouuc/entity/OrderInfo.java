// Stand-in for the channel SDK com.xileyouuc: the order that Payment.pay is asked to charge.
package com.xileyouuc.entity;

public class OrderInfo {
    private String cpOrderID;
    private String goodsName;
    private String goodsDesc;
    private String goodsID;
    private String quantifier;
    private String extrasParams;
    private int count;
    private double price;
    private double amount;

    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public String getCpOrderID() { return cpOrderID; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setQuantifier(String quantifier) { this.quantifier = quantifier; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setCount(int count) { this.count = count; }
    public int getCount() { return count; }
    public void setPrice(double price) { this.price = price; }
    public void setAmount(double amount) { this.amount = amount; }
    public double getAmount() { return amount; }
}
