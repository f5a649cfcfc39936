/*
 * Holds two public lists, one of base rows and one of colorant rows, each readable and replaceable
 * either directly or through a getter and setter pair on the same field.
 */
package com.renvivan.mcd.gdataclasses;

import java.util.List;

/**
 * GDATA_CLASS_OBJECT
 */

public class GDATA_Classes {
    /**
     * Define the Variables
     */
    public List<Gdata_dplmpl> GDATA_BASE_DPL_MPL;

    public List<Gdata_Colorant> GDATA_COLORANT_DPL_MPL;

    /**
     * Getter setter Method
     */
    public List<Gdata_dplmpl> getdpl_mpl() {
        return GDATA_BASE_DPL_MPL;
    }

    /**
     * Stores the given reference, so later changes to that list show through the getter.
     */
    public void setdpl_mpl(List<Gdata_dplmpl> val) {
        this.GDATA_BASE_DPL_MPL = val;
    }

    public List<Gdata_Colorant> getcolorant_dpl_mpl() {
        return GDATA_COLORANT_DPL_MPL;
    }

    public void setcolorant_dpl_mpl(List<Gdata_Colorant> val) {
        this.GDATA_COLORANT_DPL_MPL = val;
    }
}
