// Stand-in for the host platform: a key metric a device driver supports.
package com.obviro.redcell.ddi.service.kpi;

public class KPIDataType {

    private String name;

    private boolean composite;

    private int conversionType;

    private int dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public int getConversionType() {
        return conversionType;
    }

    public void setConversionType(int conversionType) {
        this.conversionType = conversionType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    private Integer minValue;

    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    private Integer maxValue;

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }
}
