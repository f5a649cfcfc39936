/*
 * Holds five public string fields for one colorant row, filled by name.
 */
package com.renvivan.mcd.gdataclasses;

public class Gdata_Colorant {
    public String DPL;
    public String MPL;
    public String PACKCODE;
    public String UNIT;

    public String BASCOLOURANTCODE;

}
