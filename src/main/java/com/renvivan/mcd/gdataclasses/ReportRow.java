/*
 * Holds one record as 59 string fields, each set one at a time through its setter, and renders the
 * record as a single comma-separated line through toString. Each getter returns its field
 * unchanged unless the value contains a comma. In that case it wraps the value in double quotes so
 * the comma stays inside one column. toString joins 55 of those getter results in a fixed order,
 * so each of those 55 fields must hold a non-null value before it is called. UTCOffset and column1
 * to column3 have getters and setters but are left out of that line.
 */
package com.renvivan.mcd.gdataclasses;

public class ReportRow {

    /**
     * No constructor assigns any field, so every field starts as null. A getter called before its
     * setter throws NullPointerException from its contains check, and so does toString for any of
     * the 55 fields it reads.
     */
    private String DispensingTimestamp;
    /**
     * UTCOffset is not among the values toString joins, so it may stay null without breaking
     * toString; only getUTCOffset itself depends on it being set.
     */
    private String UTCOffset;
    private String Product;
    private String Subproduct;
    private String Base;
    private String CanSize;
    private String CustomCanSize;
    /**
     * ColorKey1 to ColorKey3 fill columns 7, 8 and 9 of the toString line, directly after the two
     * can size columns.
     */
    private String ColorKey1;
    private String ColorKey2;
    private String ColorKey3;
    /**
     * NumCans is kept as text like every other field, with no parsing or range check here, so a
     * value such as "1,000" is quoted on output rather than rejected.
     */
    private String NumCans;
    /**
     * The sixteen name and quantity pairs are written name first, then quantity, from pair 1 to
     * pair 16. Pair k lands at columns 9+2k and 10+2k, so pair 1 is columns 11 and 12 and pair 16
     * is columns 41 and 42.
     */
    private String Colorantname1;
    private String Colorantquantity1;
    private String Colorantname2;
    private String Colorantquantity2;
    private String Colorantname3;
    private String Colorantquantity3;
    private String Colorantname4;
    private String Colorantquantity4;
    private String Colorantname5;
    private String Colorantquantity5;
    private String Colorantname6;
    private String Colorantquantity6;
    private String Colorantname7;
    private String Colorantquantity7;
    private String Colorantname8;
    private String Colorantquantity8;
    private String Colorantname9;
    private String Colorantquantity9;
    private String Colorantname10;
    private String Colorantquantity10;
    private String Colorantname11;
    private String Colorantquantity11;
    private String Colorantname12;
    private String Colorantquantity12;
    private String Colorantname13;
    private String Colorantquantity13;
    private String Colorantname14;
    private String Colorantquantity14;
    private String Colorantname15;
    private String Colorantquantity15;
    private String Colorantname16;
    private String Colorantquantity16;
    /**
     * Customformula, Unit, Fraction and Weightmode follow the colorant block as columns 43 to 46.
     */
    private String Customformula;
    private String Unit;
    private String Fraction;
    private String Weightmode;
    /**
     * The five POS fields fill columns 47 to 51 in the order name, address, country, mobile, type,
     * which is the order toString uses, not the order of the methods below.
     */
    private String POSName;
    private String POSAddress;
    private String POSCountry;
    private String POSMobile;
    private String POSType;
    /**
     * The two tint system fields are columns 52 and 53, code before name.
     */
    private String TintsystemCode;
    private String TintsystemName;
    /**
     * The dispenser fields are columns 54 and 55. DispenserSerial is the last value, and the line
     * ends with no trailing comma or newline.
     */
    private String DispenserFamily;
    private String DispenserSerial;
    /**
     * column1 to column3 are outside toString, so they may hold any value, including null, without
     * affecting the joined line.
     */
    private String column1;
    private String column2;
    private String column3;

    /**
     * Wraps the value in double quotes only when it contains a comma. For example, "12:30" comes
     * back as is, while "1,5" comes back as "\"1,5\"". The rest of the text is not changed, so a
     * quote character already inside passes through as it is. The field must be non-null because
     * contains is called on it directly; every getter below follows this same rule.
     */
    public String getDispensingTimestamp() {
        // An empty string has no comma, so it is returned empty and produces two adjacent commas
        // in the toString line while keeping the column count at 55.
        if (DispensingTimestamp.contains(","))
            return "\"" + DispensingTimestamp + "\"";
        else
            return DispensingTimestamp;
    }

    /**
     * The parameter is named Timestamp rather than matching the field, so the assignment needs no
     * this qualifier. The value is stored as given, with no format or null check.
     */
    public void setDispensingTimestamp(String Timestamp) {
        DispensingTimestamp = Timestamp;
    }

    /**
     * Uses the same comma-quoting rule as the other getters, but its result never enters toString,
     * so the offset appears in output only where a caller reads it from here.
     */
    public String getUTCOffset() {
        if (UTCOffset.contains(","))
            return "\"" + UTCOffset + "\"";
        else
            return UTCOffset;
    }

    /**
     * Accepts null; that leaves toString unaffected but makes getUTCOffset throw.
     */
    public void setUTCOffset(String UTCOffset) {
        this.UTCOffset = UTCOffset;
    }

    /**
     * Column 2 of the toString line, directly after the timestamp.
     */
    public String getProduct() {
        if (Product.contains(","))
            return "\"" + Product + "\"";
        else
            return Product;
    }

    public void setProduct(String Product) {
        this.Product = Product;
    }

    /**
     * Column 3; a subproduct such as "A, B" is written as one quoted column instead of splitting
     * into two.
     */
    public String getSubproduct() {
        if (Subproduct.contains(","))
            return "\"" + Subproduct + "\"";
        else
            return Subproduct;
    }

    public void setSubproduct(String Subproduct) {
        this.Subproduct = Subproduct;
    }

    /**
     * Column 4 of the line.
     */
    public String getBase() {
        if (Base.contains(","))
            return "\"" + Base + "\"";
        else
            return Base;
    }

    public void setBase(String Base) {
        this.Base = Base;
    }

    public String getCanSize() {
        if (CanSize.contains(","))
            return "\"" + CanSize + "\"";
        else
            return CanSize;
    }

    public void setCanSize(String CanSize) {
        this.CanSize = CanSize;
    }

    /**
     * CanSize is column 5 and CustomCanSize is column 6. Both are emitted even when one of them is
     * empty, so the positions of all later columns do not shift.
     */
    public String getCustomCanSize() {
        if (CustomCanSize.contains(","))
            return "\"" + CustomCanSize + "\"";
        else
            return CustomCanSize;
    }

    public void setCustomCanSize(String CustomCanSize) {
        this.CustomCanSize = CustomCanSize;
    }

    public String getColorKey1() {
        if (ColorKey1.contains(","))
            return "\"" + ColorKey1 + "\"";
        else
            return ColorKey1;
    }

    public void setColorKey1(String ColorKey1) {
        this.ColorKey1 = ColorKey1;
    }

    public String getColorKey2() {
        if (ColorKey2.contains(","))
            return "\"" + ColorKey2 + "\"";
        else
            return ColorKey2;
    }

    public void setColorKey2(String ColorKey2) {
        this.ColorKey2 = ColorKey2;
    }

    public String getColorKey3() {
        if (ColorKey3.contains(","))
            return "\"" + ColorKey3 + "\"";
        else
            return ColorKey3;
    }

    public void setColorKey3(String ColorKey3) {
        this.ColorKey3 = ColorKey3;
    }

    /**
     * Column 10, the last value before the colorant block.
     */
    public String getNumCans() {
        if (NumCans.contains(","))
            return "\"" + NumCans + "\"";
        else
            return NumCans;
    }

    public void setNumCans(String NumCans) {
        this.NumCans = NumCans;
    }

    /**
     * Column 11, the first of the 32 colorant columns. For pair n, the name getter is at column
     * 9+2n, so n = 1 gives 11.
     */
    public String getColorantname1() {
        if (Colorantname1.contains(","))
            return "\"" + Colorantname1 + "\"";
        else
            return Colorantname1;
    }

    public void setColorantname1(String Colorantname1) {
        this.Colorantname1 = Colorantname1;
    }

    /**
     * Column 12. Quantities are text, so a decimal comma as in "0,25" triggers the quoting and is
     * written as "\"0,25\"".
     */
    public String getColorantquantity1() {
        if (Colorantquantity1.contains(","))
            return "\"" + Colorantquantity1 + "\"";
        else
            return Colorantquantity1;
    }

    public void setColorantquantity1(String Colorantquantity1) {
        this.Colorantquantity1 = Colorantquantity1;
    }

    public String getColorantname2() {
        if (Colorantname2.contains(","))
            return "\"" + Colorantname2 + "\"";
        else
            return Colorantname2;
    }

    public void setColorantname2(String Colorantname2) {
        this.Colorantname2 = Colorantname2;
    }

    public String getColorantquantity2() {
        if (Colorantquantity2.contains(","))
            return "\"" + Colorantquantity2 + "\"";
        else
            return Colorantquantity2;
    }

    public void setColorantquantity2(String Colorantquantity2) {
        this.Colorantquantity2 = Colorantquantity2;
    }

    public String getColorantname3() {
        if (Colorantname3.contains(","))
            return "\"" + Colorantname3 + "\"";
        else
            return Colorantname3;
    }

    public void setColorantname3(String Colorantname3) {
        this.Colorantname3 = Colorantname3;
    }

    public String getColorantquantity3() {
        if (Colorantquantity3.contains(","))
            return "\"" + Colorantquantity3 + "\"";
        else
            return Colorantquantity3;
    }

    public void setColorantquantity3(String Colorantquantity3) {
        this.Colorantquantity3 = Colorantquantity3;
    }

    /**
     * Pair 4 occupies columns 17 and 18, since 9+2·4 = 17.
     */
    public String getColorantname4() {
        if (Colorantname4.contains(","))
            return "\"" + Colorantname4 + "\"";
        else
            return Colorantname4;
    }

    public void setColorantname4(String Colorantname4) {
        this.Colorantname4 = Colorantname4;
    }

    public String getColorantquantity4() {
        if (Colorantquantity4.contains(","))
            return "\"" + Colorantquantity4 + "\"";
        else
            return Colorantquantity4;
    }

    public void setColorantquantity4(String Colorantquantity4) {
        this.Colorantquantity4 = Colorantquantity4;
    }

    public String getColorantname5() {
        if (Colorantname5.contains(","))
            return "\"" + Colorantname5 + "\"";
        else
            return Colorantname5;
    }

    public void setColorantname5(String Colorantname5) {
        this.Colorantname5 = Colorantname5;
    }

    public String getColorantquantity5() {
        if (Colorantquantity5.contains(","))
            return "\"" + Colorantquantity5 + "\"";
        else
            return Colorantquantity5;
    }

    public void setColorantquantity5(String Colorantquantity5) {
        this.Colorantquantity5 = Colorantquantity5;
    }

    public String getColorantname6() {
        if (Colorantname6.contains(","))
            return "\"" + Colorantname6 + "\"";
        else
            return Colorantname6;
    }

    public void setColorantname6(String Colorantname6) {
        this.Colorantname6 = Colorantname6;
    }

    public String getColorantquantity6() {
        if (Colorantquantity6.contains(","))
            return "\"" + Colorantquantity6 + "\"";
        else
            return Colorantquantity6;
    }

    public void setColorantquantity6(String Colorantquantity6) {
        this.Colorantquantity6 = Colorantquantity6;
    }

    public String getColorantname7() {
        if (Colorantname7.contains(","))
            return "\"" + Colorantname7 + "\"";
        else
            return Colorantname7;
    }

    public void setColorantname7(String Colorantname7) {
        this.Colorantname7 = Colorantname7;
    }

    public String getColorantquantity7() {
        if (Colorantquantity7.contains(","))
            return "\"" + Colorantquantity7 + "\"";
        else
            return Colorantquantity7;
    }

    public void setColorantquantity7(String Colorantquantity7) {
        this.Colorantquantity7 = Colorantquantity7;
    }

    /**
     * Pair 8 occupies columns 25 and 26.
     */
    public String getColorantname8() {
        if (Colorantname8.contains(","))
            return "\"" + Colorantname8 + "\"";
        else
            return Colorantname8;
    }

    public void setColorantname8(String Colorantname8) {
        this.Colorantname8 = Colorantname8;
    }

    public String getColorantquantity8() {
        if (Colorantquantity8.contains(","))
            return "\"" + Colorantquantity8 + "\"";
        else
            return Colorantquantity8;
    }

    public void setColorantquantity8(String Colorantquantity8) {
        this.Colorantquantity8 = Colorantquantity8;
    }

    public String getColorantname9() {
        if (Colorantname9.contains(","))
            return "\"" + Colorantname9 + "\"";
        else
            return Colorantname9;
    }

    public void setColorantname9(String Colorantname9) {
        this.Colorantname9 = Colorantname9;
    }

    public String getColorantquantity9() {
        if (Colorantquantity9.contains(","))
            return "\"" + Colorantquantity9 + "\"";
        else
            return Colorantquantity9;
    }

    public void setColorantquantity9(String Colorantquantity9) {
        this.Colorantquantity9 = Colorantquantity9;
    }

    public String getColorantname10() {
        if (Colorantname10.contains(","))
            return "\"" + Colorantname10 + "\"";
        else
            return Colorantname10;
    }

    public void setColorantname10(String Colorantname10) {
        this.Colorantname10 = Colorantname10;
    }

    public String getColorantquantity10() {
        if (Colorantquantity10.contains(","))
            return "\"" + Colorantquantity10 + "\"";
        else
            return Colorantquantity10;
    }

    public void setColorantquantity10(String Colorantquantity10) {
        this.Colorantquantity10 = Colorantquantity10;
    }

    public String getColorantname11() {
        if (Colorantname11.contains(","))
            return "\"" + Colorantname11 + "\"";
        else
            return Colorantname11;
    }

    public void setColorantname11(String Colorantname11) {
        this.Colorantname11 = Colorantname11;
    }

    public String getColorantquantity11() {
        if (Colorantquantity11.contains(","))
            return "\"" + Colorantquantity11 + "\"";
        else
            return Colorantquantity11;
    }

    public void setColorantquantity11(String Colorantquantity11) {
        this.Colorantquantity11 = Colorantquantity11;
    }

    /**
     * Pair 12 occupies columns 33 and 34.
     */
    public String getColorantname12() {
        if (Colorantname12.contains(","))
            return "\"" + Colorantname12 + "\"";
        else
            return Colorantname12;
    }

    public void setColorantname12(String Colorantname12) {
        this.Colorantname12 = Colorantname12;
    }

    public String getColorantquantity12() {
        if (Colorantquantity12.contains(","))
            return "\"" + Colorantquantity12 + "\"";
        else
            return Colorantquantity12;
    }

    public void setColorantquantity12(String Colorantquantity12) {
        this.Colorantquantity12 = Colorantquantity12;
    }

    public String getColorantname13() {
        if (Colorantname13.contains(","))
            return "\"" + Colorantname13 + "\"";
        else
            return Colorantname13;
    }

    public void setColorantname13(String Colorantname13) {
        this.Colorantname13 = Colorantname13;
    }

    public String getColorantquantity13() {
        if (Colorantquantity13.contains(","))
            return "\"" + Colorantquantity13 + "\"";
        else
            return Colorantquantity13;
    }

    public void setColorantquantity13(String Colorantquantity13) {
        this.Colorantquantity13 = Colorantquantity13;
    }

    public String getColorantname14() {
        if (Colorantname14.contains(","))
            return "\"" + Colorantname14 + "\"";
        else
            return Colorantname14;
    }

    public void setColorantname14(String Colorantname14) {
        this.Colorantname14 = Colorantname14;
    }

    public String getColorantquantity14() {
        if (Colorantquantity14.contains(","))
            return "\"" + Colorantquantity14 + "\"";
        else
            return Colorantquantity14;
    }

    public void setColorantquantity14(String Colorantquantity14) {
        this.Colorantquantity14 = Colorantquantity14;
    }

    public String getColorantname15() {
        if (Colorantname15.contains(","))
            return "\"" + Colorantname15 + "\"";
        else
            return Colorantname15;
    }

    public void setColorantname15(String Colorantname15) {
        this.Colorantname15 = Colorantname15;
    }

    public String getColorantquantity15() {
        if (Colorantquantity15.contains(","))
            return "\"" + Colorantquantity15 + "\"";
        else
            return Colorantquantity15;
    }

    public void setColorantquantity15(String Colorantquantity15) {
        this.Colorantquantity15 = Colorantquantity15;
    }

    /**
     * Pair 16 occupies columns 41 and 42 and closes the colorant block.
     */
    public String getColorantname16() {
        if (Colorantname16.contains(","))
            return "\"" + Colorantname16 + "\"";
        else
            return Colorantname16;
    }

    public void setColorantname16(String Colorantname16) {
        this.Colorantname16 = Colorantname16;
    }

    /**
     * Column 42, the last colorant column; Customformula follows at column 43.
     */
    public String getColorantquantity16() {
        if (Colorantquantity16.contains(","))
            return "\"" + Colorantquantity16 + "\"";
        else
            return Colorantquantity16;
    }

    public void setColorantquantity16(String Colorantquantity16) {
        this.Colorantquantity16 = Colorantquantity16;
    }

    /**
     * Column 43, the first value after the colorant block.
     */
    public String getCustomformula() {
        if (Customformula.contains(","))
            return "\"" + Customformula + "\"";
        else
            return Customformula;
    }

    public void setCustomformula(String Customformula) {
        this.Customformula = Customformula;
    }

    /**
     * Column 44, between the formula and the fraction.
     */
    public String getUnit() {
        if (Unit.contains(","))
            return "\"" + Unit + "\"";
        else
            return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    /**
     * Column 45.
     */
    public String getFraction() {
        if (Fraction.contains(","))
            return "\"" + Fraction + "\"";
        else
            return Fraction;
    }

    public void setFraction(String Fraction) {
        this.Fraction = Fraction;
    }

    /**
     * Column 46, the last formula setting before the POS data.
     */
    public String getWeightmode() {
        if (Weightmode.contains(","))
            return "\"" + Weightmode + "\"";
        else
            return Weightmode;
    }

    public void setWeightmode(String Weightmode) {
        this.Weightmode = Weightmode;
    }

    /**
     * Column 47, the first of the five POS columns.
     */
    public String getPOSName() {
        if (POSName.contains(","))
            return "\"" + POSName + "\"";
        else
            return POSName;
    }

    public void setPOSName(String POSName) {
        this.POSName = POSName;
    }

    /**
     * Column 48; any comma in the stored text makes this getter return the whole value quoted, so
     * the address stays in a single column.
     */
    public String getPOSAddress() {
        if (POSAddress.contains(","))
            return "\"" + POSAddress + "\"";
        else
            return POSAddress;
    }

    public void setPOSAddress(String POSAddress) {
        this.POSAddress = POSAddress;
    }

    /**
     * Column 49. In toString it comes before the mobile value, even though setPOSMobile is
     * declared next.
     */
    public String getPOSCountry() {
        if (POSCountry.contains(","))
            return "\"" + POSCountry + "\"";
        else
            return POSCountry;
    }

    /**
     * setPOSMobile is declared before getPOSMobile, and setPOSCountry after it. Declaration order
     * has no effect here; the column order comes from toString alone.
     */
    public void setPOSMobile(String POSMobile) {
        this.POSMobile = POSMobile;
    }

    /**
     * Column 50, directly after the country.
     */
    public String getPOSMobile() {
        if (POSMobile.contains(","))
            return "\"" + POSMobile + "\"";
        else
            return POSMobile;
    }

    /**
     * Stored as given; a null here makes both getPOSCountry and toString throw.
     */
    public void setPOSCountry(String POSCountry) {
        this.POSCountry = POSCountry;
    }

    /**
     * Column 51, the last POS column.
     */
    public String getPOSType() {
        if (POSType.contains(","))
            return "\"" + POSType + "\"";
        else
            return POSType;
    }

    public void setPOSType(String POSType) {
        this.POSType = POSType;
    }

    /**
     * Column 52.
     */
    public String getTintsystemCode() {
        if (TintsystemCode.contains(","))
            return "\"" + TintsystemCode + "\"";
        else
            return TintsystemCode;
    }

    public void setTintsystemCode(String TintsystemCode) {
        this.TintsystemCode = TintsystemCode;
    }

    /**
     * Column 53.
     */
    public String getTintsystemName() {
        if (TintsystemName.contains(","))
            return "\"" + TintsystemName + "\"";
        else
            return TintsystemName;
    }

    public void setTintsystemName(String TintsystemName) {
        this.TintsystemName = TintsystemName;
    }

    /**
     * Column 54.
     */
    public String getDispenserFamily() {
        if (DispenserFamily.contains(","))
            return "\"" + DispenserFamily + "\"";
        else
            return DispenserFamily;
    }

    public void setDispenserFamily(String DispenserFamily) {
        this.DispenserFamily = DispenserFamily;
    }

    /**
     * Column 55, the final value of the toString line.
     */
    public String getDispenserSerial() {
        if (DispenserSerial.contains(","))
            return "\"" + DispenserSerial + "\"";
        else
            return DispenserSerial;
    }

    public void setDispenserSerial(String DispenserSerial) {
        this.DispenserSerial = DispenserSerial;
    }

    /**
     * toString does not call this getter, so a null column1 only fails when this getter itself is
     * called; column2 and column3 behave the same.
     */
    public String getColumn1() {
        if (column1.contains(","))
            return "\"" + column1 + "\"";
        else
            return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        if (column2.contains(","))
            return "\"" + column2 + "\"";
        else
            return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getColumn3() {
        if (column3.contains(","))
            return "\"" + column3 + "\"";
        else
            return column3;
    }

    public void setColumn3(String column3) {
        this.column3 = column3;
    }

    /**
     * Builds the record as one comma-separated line of 55 values by calling each getter, so values
     * that contain commas arrive already quoted. Any null among those 55 fields makes the matching
     * getter throw NullPointerException before anything is returned. Example: with Product set to
     * "A,B" and every other field set to "x", the result starts x,"A,B",x and ends with the
     * DispenserSerial value.
     */
    @Override
    public String toString() {
        // The timestamp opens the line and no UTCOffset column follows it. The join then runs
        // through product details, colorant pairs, formula settings, POS data, tint system and
        // dispenser, in that order.
        return getDispensingTimestamp() +
                "," +
                getProduct() +
                "," +
                getSubproduct() +
                "," +
                getBase() +
                "," +
                getCanSize() +
                "," +
                getCustomCanSize() +
                "," +
                getColorKey1() +
                "," +
                getColorKey2() +
                "," +
                getColorKey3() +
                "," +
                getNumCans() +
                "," +
                getColorantname1() +
                "," +
                getColorantquantity1() +
                "," +
                getColorantname2() +
                "," +
                getColorantquantity2() +
                "," +
                getColorantname3() +
                "," +
                getColorantquantity3() +
                "," +
                getColorantname4() +
                "," +
                getColorantquantity4() +
                "," +
                getColorantname5() +
                "," +
                getColorantquantity5() +
                "," +
                getColorantname6() +
                "," +
                getColorantquantity6() +
                "," +
                getColorantname7() +
                "," +
                getColorantquantity7() +
                "," +
                getColorantname8() +
                "," +
                getColorantquantity8() +
                "," +
                getColorantname9() +
                "," +
                getColorantquantity9() +
                "," +
                getColorantname10() +
                "," +
                getColorantquantity10() +
                "," +
                getColorantname11() +
                "," +
                getColorantquantity11() +
                "," +
                getColorantname12() +
                "," +
                getColorantquantity12() +
                "," +
                getColorantname13() +
                "," +
                getColorantquantity13() +
                "," +
                getColorantname14() +
                "," +
                getColorantquantity14() +
                "," +
                getColorantname15() +
                "," +
                getColorantquantity15() +
                "," +
                getColorantname16() +
                "," +
                getColorantquantity16() +
                "," +
                getCustomformula() +
                "," +
                getUnit() +
                "," +
                getFraction() +
                "," +
                getWeightmode() +
                "," +
                getPOSName() +
                "," +
                getPOSAddress() +
                "," +
                getPOSCountry() +
                "," +
                getPOSMobile() +
                "," +
                getPOSType() +
                "," +
                getTintsystemCode() +
                "," +
                getTintsystemName() +
                "," +
                getDispenserFamily() +
                "," +
                getDispenserSerial();
    }
}
