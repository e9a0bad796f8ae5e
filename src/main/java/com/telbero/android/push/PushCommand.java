/*
 * Decodes a push command string into three two-character fields, group, module and action, taken
 * from its last six characters. Input that is empty or shorter than six characters leaves all
 * three at "00". The MSG_TYPE constants are the JSON "type" values that the push receiver compares
 * against. The MODULE and ACTION constants name codes for the module and action fields.
 */
package com.telbero.android.push;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * [分组][模块][事件]
 *    00
 */
public class PushCommand implements Serializable{

    public String group = "00";
    public String module = "00";
    public String action = "00";

    /**
     * 消息分类
     */
    public static final String MSG_TYPE_COMMAND = "command"; //消息
    public static final String MSG_TYPE_URL = "url"; //消息

    public static final String MODULE_USER_CACHE = "01";
    public static final String MODULE_NETWORK_PROXY = "02";

    public static final String ACTION_CLOSE = "00";
    public static final String ACTION_OPEN = "01";
    /**
     * 清除
     */
    public static final String ACTION_CLEAN = "02";
    public static final String ACTION_PULL = "03";
    public static final String ACTION_EXTAR = "04";

    /**
     * Slices relative to the input's own length, so for "12000201" (length 8) group is "00",
     * module "02" and action "01"; characters before the last six are ignored.
     */
    public static PushCommand from(String cmdContent) {
        PushCommand cmd = new PushCommand();
        if (TextUtils.isEmpty(cmdContent)){
            return cmd;
        }
        if (cmdContent.length() < 6){
            return cmd;
        }
        int length = cmdContent.length();
        String command = appendBit(cmdContent, 6);
        cmd.group = command.substring(length - 6, length - 4);
        cmd.module = command.substring(length - 4, length - 2);
        cmd.action = command.substring(length - 2, length);
        return cmd;
    }

    /**
     * Left-pads with zeros up to length, e.g. appendBit("201", 6) gives "000201"; strings already
     * at least that long come back unchanged.
     */
    public static String appendBit(String command, int length){
        int diffLength = length - command.length();
        if (diffLength > 0){
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < diffLength ; i++) {
                stringBuilder.append("0");
            }
            stringBuilder.append(command);
            return stringBuilder.toString();
        }
        return command;
    }

    public String getGroup() {
        return group;
    }

    public String getModule() {
        return module;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "PushCommand{" +
                "group='" + group + '\'' +
                ", module='" + module + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
