/*
 * Parses the init answer's setting object into final fields once. doInit stores the result in
 * Config, where doPay reads the pay types and showServiceCenter reads the service URL. Missing
 * string keys become empty strings through optString.
 */
package com.global.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The SDK settings sent by the server in the init answer. */
public class SettingBean {
    private final String login_type;
    private final boolean only_fast_login;
    private final List<String> pay_type = new ArrayList<>();
    private final List<DiscountPay> discount_pay = new ArrayList<>();
    private final String service_url;
    private final String agreement_url;
    private final String privacy_url;

    public SettingBean(JSONObject json) {
        login_type = json.optString("login_type");
        // optInt defaults to 0, so a missing or zero value gives false; only a value of 1 enables
        // it.
        only_fast_login = json.optInt("only_fast_login") == 1;
        JSONArray types = json.optJSONArray("pay_type");
        // The null check sits in the loop condition, so a missing array leaves the list empty.
        // doPay then shows a dialog with no rows.
        for (int i = 0; types != null && i < types.length(); i++) {
            pay_type.add(types.optString(i));
        }
        JSONArray discounts = json.optJSONArray("discount_pay");
        for (int i = 0; discounts != null && i < discounts.length(); i++) {
            JSONObject d = discounts.optJSONObject(i);
            // Each entry pairs a payment_code with its display info.
            discount_pay.add(new DiscountPay(d.optString("payment_code"), d.optString("info")));
        }
        service_url = json.optString("service_url");
        agreement_url = json.optString("agreement_url");
        privacy_url = json.optString("privacy_url");
    }

    public String getLogin_type() {
        return login_type;
    }

    public boolean isOnly_fast_login() {
        return only_fast_login;
    }

    public List<String> getPay_type() {
        return pay_type;
    }

    public List<DiscountPay> getDiscount_pay() {
        return discount_pay;
    }

    public String getService_url() {
        return service_url;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public static class DiscountPay {
        private final String payment_code;
        private final String info;

        public DiscountPay(String paymentCode, String info) {
            this.payment_code = paymentCode;
            this.info = info;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public String getInfo() {
            return info;
        }
    }
}
