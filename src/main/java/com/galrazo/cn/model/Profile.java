/*
 * Holds a user profile: a status code, contact and location strings, a list of Detail entries, a
 * remark and a code, plus signature and nonce strings and two PlayRecordReporter references for
 * cover and avatar. The contact, location, remark and code strings and the entries list follow the
 * same pattern as Detail. They have empty defaults, the constructors skip null arguments, and the
 * setters turn null into empty text or a new empty list. Signature, nonce, cover and avatar have
 * no such guard and start as null.
 */
package com.galrazo.cn.model;

import com.galrazo.radio.PlayRecordReporter;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private int status = 0;
    private String name = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    private String city = "";
    private String region = "";
    /**
     * Starts as an empty list, and neither the constructors nor setEntries store null, so
     * getEntries never returns null.
     */
    private List<Detail> entries = new ArrayList<>();
    private String remark = "";
    private String code = "";
    /**
     * Unlike the strings above, signature and nonce default to null and their setters store null
     * as given, so callers must check them before use.
     */
    private String signature;
    /**
     * cover and avatar are public as well as having accessors, so other code can assign them
     * directly without going through setCover or setAvatar.
     */
    public PlayRecordReporter cover;
    public PlayRecordReporter avatar;
    private String nonce;

    public Profile() {

    }

    /**
     * The status argument is stored as given, and each null string or null list keeps its default.
     */
    public Profile(int status, String name, String phone, String email, String address,
                   String city, String region, String remark, String code, List<Detail> entries) {
        this.status = status;
        if (name != null) {
            this.name = name;
        }
        if (phone != null) {
            this.phone = phone;
        }
        if (email != null) {
            this.email = email;
        }
        if (address != null) {
            this.address = address;
        }
        if (city != null) {
            this.city = city;
        }
        if (region != null) {
            this.region = region;
        }
        // The list is kept by reference, not copied, so changes the caller makes afterwards show
        // in getEntries.
        if (entries != null) {
            this.entries = entries;
        }

        if (remark != null) {
            this.remark = remark;
        }

        if (code != null) {
            this.code = code;
        }
    }

    /**
     * Matches the other constructor except that status stays 0. Note the argument order: remark
     * and code come after region and before entries.
     */
    public Profile(String name, String phone, String email, String address,
                   String city, String region, String remark, String code, List<Detail> entries) {
        if (name != null) {
            this.name = name;
        }
        if (phone != null) {
            this.phone = phone;
        }
        if (email != null) {
            this.email = email;
        }
        if (address != null) {
            this.address = address;
        }
        if (city != null) {
            this.city = city;
        }
        if (region != null) {
            this.region = region;
        }
        if (entries != null) {
            this.entries = entries;
        }

        if (remark != null) {
            this.remark = remark;
        }

        if (code != null) {
            this.code = code;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name != null) {
            this.name = name;
        } else {
            this.name = "";
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        if (phone != null) {
            this.phone = phone;
        } else {
            this.phone = "";
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        if (email != null) {
            this.email = email;
        } else {
            this.email = "";
        }
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        if (address != null) {
            this.address = address;
        } else {
            this.address = "";
        }
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        if (city != null) {
            this.city = city;
        } else {
            this.city = "";
        }
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        if (region != null) {
            this.region = region;
        } else {
            this.region = "";
        }
    }

    public List<Detail> getEntries() {
        return entries;
    }

    public void setEntries(List<Detail> entries) {
        if (entries != null) {
            this.entries = entries;
        } else {
            // Null is replaced by a fresh ArrayList rather than a shared one, so each profile's
            // list can be changed independently.
            this.entries = new ArrayList<Detail>();
        }
    }

    public void setRemark(String remark) {
        if (remark != null) {
            this.remark = remark;
        } else {
            this.remark = "";
        }
    }

    public String getRemark() {
        return this.remark;
    }

    public void setCode(String code) {
        if (code != null) {
            this.code = code;
        } else {
            this.code = "";
        }
    }

    public String getCode() {
        return code;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; no range is checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public PlayRecordReporter getCover() {
        return cover;
    }

    public void setCover(PlayRecordReporter cover) {
        this.cover = cover;
    }

    public PlayRecordReporter getAvatar() {
        return avatar;
    }

    public void setAvatar(PlayRecordReporter avatar) {
        this.avatar = avatar;
    }
}
