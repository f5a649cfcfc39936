/*
 * Holds one row of public string fields with no checks, so numeric-looking values such as
 * FILLVOLUME or CANFACTOR stay text until a caller parses them.
 */
package com.renvivan.mcd.gdataclasses;

public class Gdata_dplmpl {

    public String B;

    public String R;

    public String G;

    public String BASE_CODE;

    public String BASE_NAME;

    public String FILLVOLUME;

    public String UNIT;

    public String PROD_CODE;

    public String PROD_ID;

    public String CAN;

    public String CAN_ID;

    public String PACKCODE;

    public String CANFACTOR;

    public String FILE;

    public String COLOR_PACKCODE;

    public String BASCOLOURANTCODE;

    public String COLOR_DPL;

    public String DPL;

    public String COLOR_MPL;

    public String MPL;

    public String DESCR;

    public String KEY;

    public String DB_URL;

    public String CHALLENGE;

    public String OLDDPL;

    public String STATUS;

}
