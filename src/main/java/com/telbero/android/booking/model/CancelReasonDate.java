/*
 * Holds a reply listing cancel reasons with two server totals, plus list, whose CancelReason
 * entries are filled from JSON by Gson. Each reason has a numeric id, a display name, three int
 * status fields and timestamps kept as strings. It also has a selected flag for the choice made on
 * screen.
 */
package com.telbero.android.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelReasonDate implements Serializable {

    @SerializedName("total_cnt")
    public int totalCnt;
    @SerializedName("total_page")
    public int totalPage;

    /**
     * Has no SerializedName, so it is matched to the JSON key by its field name; it is null when
     * that key is absent.
     */
    public ArrayList<CancelReason> list;

   /**
    * Being a non-static inner class, each CancelReason keeps a hidden reference to the
    * CancelReasonDate that holds it, so Java-serializing one reason also writes its enclosing
    * object.
    */
   public class CancelReason implements Serializable{

       @SerializedName("created_at")
       public String createdAt;
       /**
        * Like list, matched to its JSON key by field name alone.
        */
       public int id;
       @SerializedName("reason_name")
       public String reasonName;
       @SerializedName("reason_status")
       public int reasonStatus;
       /**
        * An int rather than a boolean; the values it can take are set by the server and are not
        * named here.
        */
       @SerializedName("required_note")
       public int requiredNote;
       @SerializedName("row_status")
       public int rowStatus;
       @SerializedName("updated_at")
       public String updatedAt;
       // 本地生成的属性，表明是否被选中
       public boolean selected;

       public boolean isSelected() {
           return selected;
       }

       public void setSelected(boolean selected) {
           this.selected = selected;
       }

       public String getCreatedAt() {
           return createdAt;
       }

       public void setCreatedAt(String createdAt) {
           this.createdAt = createdAt;
       }

       public int getId() {
           return id;
       }

       public void setId(int id) {
           this.id = id;
       }

       public String getReasonName() {
           return reasonName;
       }

       public void setReasonName(String reasonName) {
           this.reasonName = reasonName;
       }

       public int getReasonStatus() {
           return reasonStatus;
       }

       public void setReasonStatus(int reasonStatus) {
           this.reasonStatus = reasonStatus;
       }

       public int getRequiredNote() {
           return requiredNote;
       }

       public void setRequiredNote(int requiredNote) {
           this.requiredNote = requiredNote;
       }

       public int getRowStatus() {
           return rowStatus;
       }

       public void setRowStatus(int rowStatus) {
           this.rowStatus = rowStatus;
       }

       public String getUpdatedAt() {
           return updatedAt;
       }

       public void setUpdatedAt(String updatedAt) {
           this.updatedAt = updatedAt;
       }
   }


    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<CancelReason> getList() {
        return list;
    }

    public void setList(ArrayList<CancelReason> list) {
        this.list = list;
    }
}
