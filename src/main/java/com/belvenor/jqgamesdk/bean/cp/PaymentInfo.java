/*
 * Order the game places for payment: the player uid, the game's own bill number, amount, subject,
 * product, server, role, party, and free-form extra and remark text. Every field is a String, so
 * the amount is carried as text and is not checked here. The whole object can be passed through an
 * Intent or Bundle as a Parcelable.
 */
package com.belvenor.jqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏发起支付的订单信息
 */
public class PaymentInfo implements Parcelable {

    private String uid;
    private String cpBillNo;
    /**
     * Kept as text; any numeric parsing, unit or range check is left to whoever reads it.
     */
    private String orderAmount;
    private String subject;
    private String productId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String partyName;
    /**
     * extraInfo and remark are opaque strings; this class neither formats nor validates them.
     */
    private String extraInfo;
    private String remark;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public PaymentInfo() {
    }

    /**
     * Reads thirteen strings in exactly the order writeToParcel writes them, uid first and remark
     * last. A field added to one method but not the other shifts every later value; for example,
     * dropping cpBillNo here would put the amount into cpBillNo.
     */
    protected PaymentInfo(Parcel in) {
        uid = in.readString();
        cpBillNo = in.readString();
        orderAmount = in.readString();
        subject = in.readString();
        productId = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        partyName = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(cpBillNo);
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(productId);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(partyName);
        dest.writeString(extraInfo);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Static factory through which Android rebuilds instances; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
}
