/*
 * Plain public-field holder for a user's account and login values, including an int balance and a
 * token.
 */
package com.telbero.android.model;

public class OldUser {
    public String mobile;
    public int balance;
    public String confirm;
    public String password;
    public String nickname;
    public String token;
}
