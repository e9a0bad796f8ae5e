// Plain stand-in for the OpenIM SDK's YWLoginState, written from the app's calls.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, logining, success, fail
}
