/*
 * Holds an access token in a public, mutable field that stays null until assigned.
 */
package com.syvetor.basis.componentprovider.account;

public class UserInfo {
    public String accessToken;
}
