/*
 * Pairs a code with a name; the accessors read and write the two public fields, and toString joins
 * them with one space.
 */
package com.renvivan.mcd.gdataclasses;

public class GDataGridClass {
    public String shadcode;
    public String shadname;

    public GDataGridClass() {
    }

    public GDataGridClass(String shadcode, String shadname) {
        this.shadcode = shadcode;
        this.shadname = shadname;
    }

    public String getCode() {
        return this.shadcode;
    }

    public void setCode(String shadcode) {
        this.shadcode = shadcode;
    }

    public String getName() {
        return this.shadname;
    }

    public void setName(String shadname) {
        this.shadname = shadname;
    }

    @Override
    public String toString() {
        // With code "A12" and name "Ivory" this gives "A12 Ivory"; a null field prints as "null".
        return shadcode + " " + shadname;
    }


}
