/*
 * Serializable holder for a list of message tab items, exposed through a public field and a getter
 * and setter.
 */
package com.telbero.android.ui.msg;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageTabModel implements Serializable{
    public ArrayList<MessageTabItem> list;

    public ArrayList<MessageTabItem> getList() {
        return list;
    }

    public void setList(ArrayList<MessageTabItem> list) {
        this.list = list;
    }
}
