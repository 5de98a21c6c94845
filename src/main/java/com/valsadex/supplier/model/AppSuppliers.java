/*
 * Supplier model that BaseModel fills from one JSON object by calling the setter that matches each
 * key and value type. Two yes/no fields arrive as strings and are read as booleans by comparing
 * them with Y. The star rating accepts either an integer or a decimal JSON value through two
 * setStar overloads.
 */
package com.valsadex.supplier.model;

import org.json.JSONObject;

public class AppSuppliers extends BaseModel {
    public static String GRADE_GOLD = "gold";
    public static String GRADE_NORMAL = "normal";
    public static String GRADE_VIP = "vip";
    private int Id;
    private String LogoImageUrl;
    private String Name;
    private String Intro;
    private String Grade;
    /**
     * Kept as the raw string; getIsCertified turns it into a boolean.
     */
    private String IsCertified;
    private String CellPhone400;
    private String HavedCellPhone400;
    /**
     * Set only from a JSON integer, because BaseModel looks up setTopDisplaySequence(int) for
     * Integer values.
     */
    private int TopDisplaySequence;
    /**
     * Needs a JSON boolean: a string such as "true" finds no matching setter, and the field stays
     * false.
     */
    private boolean OpenYunXinToken;
    private String Fright;
    /**
     * DaySum, Year and the other int fields stay 0 when the key is absent or its value is not a
     * JSON integer.
     */
    private int DaySum;
    private String GradeName;
    /**
     * Stored as a float, so a JSON double such as 4.5 is narrowed by setStar(double).
     */
    private float Star;
    private String GuaranteeGradeName;
    private int Year;
    private String GuaranteeGradeImg;
    private String BusinessCircle;
    private int IsLicense;//是否认证


    public AppSuppliers(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLogoImageUrl() {
        return LogoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        LogoImageUrl = logoImageUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    /**
     * True only for exactly Y, case-sensitive. After JSON construction a missing key leaves an
     * empty string, which gives false.
     */
    public boolean getIsCertified() {
        return IsCertified.equals("Y");
    }

    public void setIsCertified(String isCertified) {
        IsCertified = isCertified;
    }

    public String getCellPhone400() {
        return CellPhone400;
    }

    public void setCellPhone400(String cellPhone400) {
        CellPhone400 = cellPhone400;
    }

    /**
     * Same rule as getIsCertified: only the exact string Y gives true.
     */
    public boolean getHavedCellPhone400() {
        return HavedCellPhone400.equals("Y");
    }

    public void setHavedCellPhone400(String havedCellPhone400) {
        HavedCellPhone400 = havedCellPhone400;
    }

    public int getTopDisplaySequence() {
        return TopDisplaySequence;
    }

    public void setTopDisplaySequence(int topDisplaySequence) {
        TopDisplaySequence = topDisplaySequence;
    }

    public boolean isOpenYunXinToken() {
        return OpenYunXinToken;
    }

    public void setOpenYunXinToken(boolean openYunXinToken) {
        OpenYunXinToken = openYunXinToken;
    }

    public String getFright() {
        return Fright;
    }

    public void setFright(String fright) {
        Fright = fright;
    }

    public int getDaySum() {
        return DaySum;
    }

    public void setDaySum(int daySum) {
        DaySum = daySum;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public float getStar() {
        return Star;
    }

    /**
     * Takes an int so that BaseModel can match JSON integer values; a decimal star arrives as
     * Double and takes setStar(double).
     */
    public void setStar(int star) {
        Star = star;
    }

    /**
     * Chosen when the JSON value is a Double, e.g. 4.5. The float cast keeps 4.5 exactly, but
     * values a float cannot represent are rounded.
     */
    public void setStar(double star) {
        Star = (float) star;
    }

    public String getGuaranteeGradeName() {
        return GuaranteeGradeName;
    }

    public void setGuaranteeGradeName(String guaranteeGradeName) {
        GuaranteeGradeName = guaranteeGradeName;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public String getGuaranteeGradeImg() {
        return GuaranteeGradeImg;
    }

    public void setGuaranteeGradeImg(String guaranteeGradeImg) {
        GuaranteeGradeImg = guaranteeGradeImg;
    }


    public int getIsLicense() {
        return IsLicense;
    }

    public void setIsLicense(int isLicense) {
        IsLicense = isLicense;
    }

    public String getBusinessCircle() {
        return BusinessCircle;
    }

    public void setBusinessCircle(String businessCircle) {
        BusinessCircle = businessCircle;
    }
}
