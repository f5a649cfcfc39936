/*
 * Carries a dealer code, mobile number and IMEI for a request; Gson writes each private field
 * under the upper-case key in its SerializedName, so renaming a field or getter leaves the JSON
 * keys unchanged.
 */
package com.renvivan.mcd.gdataclasses;

import com.google.gson.annotations.SerializedName;

public class Generate_OTP {

    @SerializedName("DEALERCODE")

    private String dealerCode;

    @SerializedName("MOBILENO")

    private String mobileNumber;

    @SerializedName("IMEI")

    private String imeiNumber;



    /**
     * The argument order is dealer code, mobile number, IMEI; all three are Strings, so swapped
     * arguments still compile.
     */
    public Generate_OTP(String dealerCode, String mobileNumber, String imeiNumber) {
        this.dealerCode = dealerCode;
        this.mobileNumber = mobileNumber;
        this.imeiNumber = imeiNumber;
    }



    public String getDealerCode() {
        return dealerCode;
    }
    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }


    public String getMobileNumber() {
        return mobileNumber;
    }
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }


    public String getImeiNumber() {
        return imeiNumber;
    }
    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

}
