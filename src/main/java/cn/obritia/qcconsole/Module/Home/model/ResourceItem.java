/*
 * Mutable data holder for one resource entry, with its name, type, unit, description and count set
 * and read through plain accessors, with no checks on the values given.
 */
package cn.obritia.qcconsole.Module.Home.model;

public class ResourceItem {
    /**
     * String fields stay null until their setters are called.
     */
    private String name;
    private String type;
    private String unit;
    private String description;
    /**
     * Holds 0 until setCount is called, since int fields default to zero.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
