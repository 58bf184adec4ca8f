package com.evbemex.jctrans.model;

/**
 * One entry of an SfFactorQuery list, with English and Chinese names plus Factor and Package
 * values, all kept as strings, so no numeric parsing happens here.
 */
public class SfFactorQueryData {

    /**
     * The fields begin with capitals, so each setter assigns without this. Package is set from
     * aPackage because package is a Java keyword and cannot be a parameter name.
     */
    private String NameEng;
    private String NameChn;
    private String Factor;
    private String Package;

    public String getNameEng() {
        return NameEng;
    }

    public void setNameEng(String nameEng) {
        NameEng = nameEng;
    }

    public String getNameChn() {
        return NameChn;
    }

    public void setNameChn(String nameChn) {
        NameChn = nameChn;
    }

    public String getFactor() {
        return Factor;
    }

    public void setFactor(String factor) {
        Factor = factor;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }
}
