package com.telbero.android.ticket.payment.model;

import java.io.Serializable;

/**
 * A way to pay offered by the cashier: id "1" WeChat Pay, "2" Alipay, "3" coins.
 */
public class PaymentChannel implements Serializable {
    public String id;
    public String name;
    public String icon;
    public boolean valid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isValid() {
        return valid;
    }
}
