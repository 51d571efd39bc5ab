/*
 * Serializable holder of a person's real name, id number and a numeric verification code, with
 * checks that classify that code.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IdentityVerifyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The name and id number default to empty strings, so the getters return "" rather than null
     * unless null is set explicitly.
     */
    private String realName = "";
    private String sfz_no = "";
    private int idVerifyCode;

    public IdentityVerifyEntity() {
    }

    public IdentityVerifyEntity(String realName, int idVerifyCode) {
        this.realName = realName;
        this.idVerifyCode = idVerifyCode;
    }

    public String getSfz_no() {
        return sfz_no;
    }

    public void setSfz_no(String sfz_no) {
        this.sfz_no = sfz_no;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }


    public int getIdVerifyCode() {
        return idVerifyCode;
    }

    public void setIdVerifyCode(int idVerifyCode) {
        this.idVerifyCode = idVerifyCode;
    }

    /**
     * The four checks compare idVerifyCode with -1, 1, 2 and 3; the no-argument constructor leaves
     * it at 0, which matches none of them.
     */
    public boolean isNoVerify() {
        return (-1 == this.idVerifyCode);
    }

    public boolean isVerifyIng() {
        return (1 == this.idVerifyCode);
    }

    public boolean isVerifySuccess() {
        return (2 == this.idVerifyCode);
    }

    public boolean isVerifyError() {
        return (3 == this.idVerifyCode);
    }
}
