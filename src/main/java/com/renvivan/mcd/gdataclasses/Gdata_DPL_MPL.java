/*
 * Carries a dealer code, IMEI and OTP for a request; Gson's SerializedName maps each private field
 * to the upper-case JSON key above it, so the Java names and getters can change without changing
 * the JSON.
 */
package com.renvivan.mcd.gdataclasses;

import com.google.gson.annotations.SerializedName;

public class Gdata_DPL_MPL

{

    @SerializedName("DEALERCODE")

    private String dealerCode;

    @SerializedName("IMEI")

    private String imeiNumber;

    @SerializedName("OTP")

    private String otpNumber;



    public Gdata_DPL_MPL(String dealerCode, String imeiNumber, String otpNumber) {
        this.dealerCode = dealerCode;
        this.imeiNumber = imeiNumber;
        this.otpNumber = otpNumber;
    }



    public String getDealerCode() {
        return dealerCode;
    }
    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }


    public String getIMEINumber() {
        return imeiNumber;
    }
    public void setIMEINumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }


    public String getOtpNumber() {
        return otpNumber;
    }
    public void setOtpNumber(String otpNumber) {
        this.otpNumber = otpNumber;
    }



}
