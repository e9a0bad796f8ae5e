package com.telbero.android.fxz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of v4/open/fxuser/beforejoinmember: the inviter already bound to the user (null when there
 * is none, and the user types an invite code), the help text for the code and the customer service
 * contact.
 */
public class BeforeJoinMember implements Serializable {

    @SerializedName("parent_info")
    public ParentInfo parentInfo;

    @SerializedName("share_code_tips")
    public String shareCodeTips;

    @SerializedName("customer_service")
    public MemberHomemodel.CustomerService customerService;

    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    public String getShareCodeTips() {
        return shareCodeTips;
    }

    public MemberHomemodel.CustomerService getCustomerService() {
        return customerService;
    }

    /**
     * The inviter: name and invite (share) code.
     */
    public static class ParentInfo implements Serializable {
        @SerializedName("username")
        public String username;

        @SerializedName("share_code")
        public String shareCode;

        public String getUsername() {
            return username;
        }

        public String getShareCode() {
            return shareCode;
        }
    }
}
