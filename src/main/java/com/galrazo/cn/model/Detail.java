/*
 * Holds three strings, label, value and extra, and keeps each non-null. The fields start empty,
 * the constructor skips null arguments and each setter turns null into empty text.
 */
package com.galrazo.cn.model;

public class Detail {

    private String label = "";
    private String value = "";
    private String extra = "";

    public Detail() {

    }

    /**
     * A null argument leaves that field at its empty default instead of storing null.
     */
    public Detail(String label, String value, String extra) {
        if (label != null) {
            this.label = label;
        }
        if (value != null) {
            this.value = value;
        }
        if (extra != null) {
            this.extra = extra;
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        if (label != null) {
            this.label = label;
        } else {
            this.label = "";
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (value != null) {
            this.value = value;
        } else {
            this.value = "";
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        if (extra != null) {
            this.extra = extra;
        } else {
            this.extra = "";
        }
    }
}
