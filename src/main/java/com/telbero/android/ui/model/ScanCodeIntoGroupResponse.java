/*
 * Gson model with two parts. step is a titled block holding a description, a QR code value and two
 * step texts; welfare is a title plus a list of entries, each with a title, desc and icon. Only
 * qr_code needs a SerializedName, and every other field matches its JSON key by name. The nested
 * classes are static, so unlike those in OrderTabsModel they can be created without an outer
 * instance.
 */
package com.telbero.android.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScanCodeIntoGroupResponse implements Serializable{

    /**
     * Either part is null when its key is missing from the JSON, so callers should check before
     * reading nested fields.
     */
    public StepEntity step;
    public WelfareEntity welfare;

    public void setStep(StepEntity step) {
        this.step = step;
    }

    public void setWelfare(WelfareEntity welfare) {
        this.welfare = welfare;
    }

    public StepEntity getStep() {
        return step;
    }

    public WelfareEntity getWelfare() {
        return welfare;
    }

    public static class StepEntity implements Serializable {
        public String desc;
        @SerializedName("qr_code")
        public String qrCode;
        /**
         * step1 and step2 are separate fields rather than a list, so exactly two step texts can be
         * carried.
         */
        public String step1;
        public String step2;
        public String title;

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setStep1(String step1) {
            this.step1 = step1;
        }

        public void setStep2(String step2) {
            this.step2 = step2;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getStep1() {
            return step1;
        }

        public String getStep2() {
            return step2;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class WelfareEntity implements Serializable {
        public String title;
        /**
         * Null when the key is absent and possibly empty when present; check both before reading
         * entries.
         */
        public List<ListEntity> list;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getTitle() {
            return title;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Each entry is a flat title/desc/icon triple whose keys match the field names exactly.
         */
        public static class ListEntity implements Serializable {
            public String title;
            public String desc;
            public String icon;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
