/*
 * Holds the credentials of one login (account, password and banker_id), checked once at
 * construction and read-only afterwards, since there are no setters.
 */
package com.bravirel.commons.models;

import android.text.TextUtils;

public class Authorization {
    private String account;
    private String password;
    private String banker_id;

    public Authorization(String account, String password, String banker_id){
        // A null or empty value for any of the three arguments throws; the message names account
        // and banker_id only.
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(banker_id)){
            throw new IllegalArgumentException("account=" + account + ",banker_id=" + banker_id);
        }
        this.account = account;
        this.password = password;
        this.banker_id = banker_id;
    }

    public String getAccount() {
        return account;
    }

    public String getBanker_id() {
        return banker_id;
    }

    public String getPassword() {
        return password;
    }

}
