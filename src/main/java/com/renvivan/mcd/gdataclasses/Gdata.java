/*
 * Carries one record of string fields, all public so a JSON mapper or caller can fill them by
 * name; only PROD_ID has a getter.
 */
package com.renvivan.mcd.gdataclasses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Gdata {
    public String PROD_CODE;

    public String BASE;

    public String SHADE_CODE;

    public String SHADE_NAME;

    public String COMMENTS;

    public String HTYL;

    public String HTBL;

    public String HTGN;

    public String HTWH;

    public String HTVT;

    public String HTRO;

    public String TOT_VOL;

    public String COLORCOST;

    public String SUBPR_DESC;

    public String PRICE_GRP;

    public String FGRN;

    public String MGNT;

    public String SUBPR_CODE;

    public String FYO;

    public String EXRD;

    public String IRED;

    public String ORNG;

    public String FYEL;

    public String PROD_DESC;

    public String FULLNAME;

    public String FRO;

    public String FBLU;

    public String FBLK;

    /**
     * Jackson's JsonProperty ties this field to the JSON key PROD_ID, so renaming the Java field
     * keeps the same key.
     */
    @JsonProperty("PROD_ID")
    public String PROD_ID;

    public String SUBP_ID;


    public String getPROD_ID() {
        return PROD_ID;
    }

}
